package com.google.android.gms.ads;

/**
 * Stand-in for the ad service (not rebuilt): what an ad tells its listener.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
