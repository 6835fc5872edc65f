package net.hiddenscreen.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;

import net.hiddenscreen.remoteconfig.RemoteConfig;

/**
 * Stand-in for the maker's library (not served): shows a banner only where the remote config, or
 * the default when it has no value, allows it.
 */
public class BannerHelper {
    private final Context context;
    private final RemoteConfig remoteConfig;

    public BannerHelper(Context context, RemoteConfig remoteConfig) {
        this.context = context;
        this.remoteConfig = remoteConfig;
    }

    public void initBannerAdView(AdView adView, int keyId, int defaultBoolId) {
        initBannerAdView(adView, keyId, context.getResources().getBoolean(defaultBoolId));
    }

    public void initBannerAdView(AdView adView, int keyId, boolean defaultValue) {
        boolean show = remoteConfig.getBoolean(context.getString(keyId), defaultValue);
        adView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
