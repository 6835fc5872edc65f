package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service (not rebuilt): the banner is a plain view the layouts hold.
 */
public class AdView extends View {
    /**
     * Here a plain View that loads nothing, unlike the SDK's AdView, a ViewGroup that requests and
     * shows banners.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
