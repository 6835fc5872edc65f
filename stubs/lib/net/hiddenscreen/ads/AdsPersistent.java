package net.hiddenscreen.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the maker's library (not served): the frequency cap of full-screen ads, the
 * minutes that must pass between two of them.
 */
public final class AdsPersistent {
    static final String PREF_CAPPING_MINUTES = "pref_hs_full_ads_capping";
    static final String PREF_LAST_SHOWN = "pref_hs_full_ads_last_shown";

    private AdsPersistent() {
    }

    public static void setFrequencyCappingFullAds(Context context, int minutes) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_CAPPING_MINUTES, minutes).commit();
    }

    static boolean isFullAdsCapped(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        long next = pref.getLong(PREF_LAST_SHOWN, 0) + pref.getInt(PREF_CAPPING_MINUTES, 0) * 60000L;
        return System.currentTimeMillis() < next;
    }

    static void setFullAdsShown(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(PREF_LAST_SHOWN, System.currentTimeMillis()).commit();
    }
}
