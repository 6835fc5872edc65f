package net.hiddenscreen.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import net.hiddenscreen.remoteconfig.RemoteConfig;

/**
 * Stand-in for the maker's library (not served): loads an interstitial and shows it when the
 * remote config allows it and the frequency cap lets it through; subclasses hear the ad's events.
 */
public class InterstitialHelper extends AdListener {
    private final Context context;
    private final InterstitialAd interstitialAd;
    private final RemoteConfig remoteConfig;
    private boolean bypassFrequencyCapping;
    private String interstitialAdId;

    public InterstitialHelper(Context context, InterstitialAd interstitialAd, RemoteConfig remoteConfig) {
        this.context = context;
        this.interstitialAd = interstitialAd;
        this.remoteConfig = remoteConfig;
    }

    public void setBypassFrequencyCapping(boolean bypassFrequencyCapping) {
        this.bypassFrequencyCapping = bypassFrequencyCapping;
    }

    public void setInterstitialAdId(String interstitialAdId) {
        this.interstitialAdId = interstitialAdId;
    }

    /**
     * The ad service stand-in serves no ads, to test devices or others.
     */
    public void setTestDeviceIds(String[] testDeviceIds) {
    }

    public void loadInterstitialAd() {
        interstitialAd.setAdUnitId(interstitialAdId);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Shows the loaded ad if the config value of the key (else the default) is true and the cap,
     * unless bypassed, lets it through; says whether it showed.
     */
    public boolean showAd(int keyId, int defaultBoolId) {
        boolean allowed = remoteConfig.getBoolean(context.getString(keyId), context.getResources().getBoolean(defaultBoolId));
        if (!interstitialAd.isLoaded() || !allowed || (!bypassFrequencyCapping && AdsPersistent.isFullAdsCapped(context))) {
            return false;
        }
        AdsPersistent.setFullAdsShown(context);
        interstitialAd.show();
        return true;
    }
}
