package net.hiddenscreen.app;

import android.content.Context;

/**
 * Stand-in for the maker's library (not served): an application that knows whether the user paid.
 */
public interface FreemiumApplication {
    boolean isUserPremium(Context context);

    void setUserPremium(Context context, boolean premium);
}
