/*
 * Static helpers over the default SharedPreferences that store the last update check time, the
 * last interstitial time, the active video index and a timer in minutes. Each setter writes with
 * commit, which blocks until the value is stored, and each getter supplies a default when nothing
 * was stored. The setters reject or clamp input before writing.
 */
package simulator.videocallchucky.android.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import simulator.videocallchucky.android.R;

public final class AppPersistent {
	static final String TAG = "Hallo:DB";

	static final String PREF_ACTIVE_INDEX = "pref_hallo_active_index";
    static final String PREF_INTERSTITIAL_TIME_SHOW = "pref_hallo_ads_full";

    public static final String PREF_CHECK_UPDATE_TIME = "PREF_HALLO_CHK_TIME";
	public static final String PREF_TIMER = "pref_hallo_timer";

	private AppPersistent(){}

	//    -----------------------------   last check auto update  ------------------------------------------
	public static void setLastCheckForUpdate(Context context, long lastCheckUpdateDateInMillis) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putLong(PREF_CHECK_UPDATE_TIME, lastCheckUpdateDateInMillis).commit();
	}

	public static long getLastCheckForUpdate(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getLong(PREF_CHECK_UPDATE_TIME, 0);
	}
    //    -----------------------------   ads   ------------------------------------------
    public static void setLastTimeInterstitialAdsShow(Context context, long lastTimeInMillis) {
        // A time in the future is dropped, and the previously stored value stays.
        if (lastTimeInMillis > System.currentTimeMillis()) {
            //invalid last time
            return;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putLong(PREF_INTERSTITIAL_TIME_SHOW, lastTimeInMillis).commit();
    }

    /**
     * last time the interstitial ad was shown, in unix millis
     *
     * @param context
     */
    public static long getLastTimeInterstitialAdsShow(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getLong(PREF_INTERSTITIAL_TIME_SHOW, 0);
    }

    //    -----------------------------   active video  ------------------------------------------

    public static void setActiveVideoIndex(Context context, int index) {
        // Clamps the index to the bounds of the contactPhotos array; with 4 entries, -2 becomes 0
        // and 9 becomes 3. With an empty array, any non-negative index becomes -1.
        if (index < 0) {
			index = 0;
		}else{
			int length = context.getResources().getIntArray(R.array.contactPhotos).length;
        	if (index >= length){
        		index = length-1;
        	}
        }
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putInt(PREF_ACTIVE_INDEX, index).commit();
    }

    public static int getActiveVideoIndex(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns -1 when nothing has been stored, a value the setter writes only when the
		// contactPhotos array is empty.
		return pref.getInt(PREF_ACTIVE_INDEX, -1);
	}
    //    -----------------------------   timer  ------------------------------------------

	public static void setTimer(Context context, int minute) {
		// Keeps the value within 0 to 300 minutes, so 500 is stored as 300 and -5 as 0.
		if (minute < 0){
			minute = 0;
		}else if (minute > 300){
			minute = 300;
		}
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putInt(PREF_TIMER, minute).commit();
	}
	
	public static int getTimer(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 5 minutes when no timer has been stored.
		return pref.getInt(PREF_TIMER, 5);
	}
}
