/*
 * Logs analytics calls under TAG; event ids resolve through the context initialize stored.
 */
package net.hiddenscreen;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service (not rebuilt): it logs what it is sent, under this tag.
 */
public final class AnalyticsTrackers {
    static final String TAG = "AnalyticsTrackers";
    private static Context context;

    private AnalyticsTrackers() {
    }

    public static void initialize(Context applicationContext, int trackerConfigId) {
        context = applicationContext;
        Log.i(TAG, "initialize " + context.getResources().getResourceEntryName(trackerConfigId));
    }

    public static void sendScreenAnalytic(String screen) {
        Log.i(TAG, "screen " + screen);
    }

    public static void sendEventAnalytic(int screenId, int categoryId, int actionId) {
        Log.i(TAG, "event " + context.getString(screenId) + " / " + context.getString(categoryId) + " / " + context.getString(actionId));
    }
}
