/*
 * Shows a simulated incoming call: onCreate reads the shared contact and remote config from
 * MainApplication, starts loading an interstitial, wakes the screen over the lock screen, loops a
 * ringtone and schedules a 45-second timeout. Declining or timing out stops the ringtone and tries
 * to show the interstitial, and the activity finishes right away when no ad is shown, or in
 * onAdClosed once it closes. Accepting stops the ringtone and opens VideoOnCallScreenActivity. The
 * timer and MediaPlayer fields are also used by onDestroy, which cancels and releases them.
 */
package simulator.videocallchucky.android.videocall;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

import net.hiddenscreen.AnalyticsTrackers;
import net.hiddenscreen.ads.InterstitialHelper;
import net.hiddenscreen.remoteconfig.RemoteConfig;
import net.hiddenscreen.util.Log;

import simulator.videocallchucky.android.MainApplication;
import simulator.videocallchucky.android.R;
import simulator.videocallchucky.android.model.ContactHallo;

public class IncomingCallActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Delay in milliseconds before the unanswered call ends: 45000 ms is 45 seconds.
	 */
	static final int TIMER_ENDCALL = 45000;

	private Fragment fragment;
	protected MediaPlayer mMediaPlayer;
	protected Timer endCallTimer;

	View viewDecline;

	private InterstitialAd interstitialAd;
	private InterstitialHelper interstitialHelper;

	RemoteConfig remoteConfig;
	private ContactHallo contactHallo;
	private boolean adFailedToLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactHallo = ((MainApplication)getApplication()).getContact();
		remoteConfig = ((MainApplication)getApplication()).getRemoteConfig();

		// Runs after remoteConfig is set above, because the helper is built with it, and it must
		// run before any call to displayInterstitial, which reads interstitialAd.
		initAds();
		setContentView(R.layout.fragment_incomingcall_facebook_video);
		AnalyticsTrackers.sendScreenAnalytic(getString(R.string.screen_incoming_call));

		// These flags turn the display on and show the call over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		viewDecline = findViewById(R.id.incomingDecline);
		viewDecline.setOnClickListener(this);
		
		View viewAccept = findViewById(R.id.incomingAccept);
		viewAccept.setOnClickListener(this);
		
		// Loops until the call is answered, declined, times out or the screen is destroyed;
		// stopAndReleaseRingtone releases it.
		mMediaPlayer = MediaPlayer.create(this, R.raw.call_messenger);
		mMediaPlayer.setLooping(true);
		mMediaPlayer.start();

		initRingtoneTimer();
	}

	void initAds(){
		interstitialAd =  new InterstitialAd(this);
		// When a shown ad is closed, the call screen finishes, which completes the decline or
		// timeout path that displayInterstitial started.
		interstitialHelper = new InterstitialHelper(getApplication(), interstitialAd, remoteConfig) {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				try {
					finish();
				} catch (Exception e) {
					Log.e(MainApplication.TAG, "fail to finish incoming call activity");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				adFailedToLoad = true;
			}
		};

		interstitialHelper.setBypassFrequencyCapping(true);
		interstitialHelper.setInterstitialAdId(getString(R.string.adsUnitInInterstitialId));
		interstitialHelper.loadInterstitialAd();
	}

	protected void initRingtoneTimer(){
		endCallTimer = new Timer();
		endCallTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on a background thread, so the work is posted to the view's UI
				// thread, where finish and the MediaPlayer calls run. Exceptions from
				// displayInterstitial are swallowed so the ringtone is still released.
				viewDecline.post(new Runnable() {

					@Override
					public void run() {
						try {
							displayInterstitial();
						} catch (Exception e) {
						}

						stopAndReleaseRingtone();
					}
				});
			}
		}, TIMER_ENDCALL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.incomingDecline:
			try {
				// Cancelling the timer stops the timeout from later running displayInterstitial a
				// second time.
				endCallTimer.cancel();
				stopAndReleaseRingtone();
			} catch (Exception e) {
				android.util.Log.e(MainApplication.TAG, e.getMessage(), e);
			}

			AnalyticsTrackers.sendEventAnalytic(R.string.screen_incoming_call, R.string.category_incoming_call_response, R.string.evt_incall_response_reject);
			// Finishes now, or after the ad closes if one is shown.
			displayInterstitial();
			break;
			
		case R.id.incomingAccept:
			try {
				endCallTimer.cancel();
				stopAndReleaseRingtone();
			} catch (Exception e) {
				android.util.Log.e(MainApplication.TAG, e.getMessage(), e);
			}
			// The call screen is started before this activity finishes, so it takes over directly.
			startActivity(new Intent(this, VideoOnCallScreenActivity.class));
			AnalyticsTrackers.sendEventAnalytic(R.string.screen_incoming_call, R.string.category_incoming_call_response, R.string.evt_incall_response_accept);
			finish();
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * Can be called more than once (decline, timeout and onDestroy): the field is set to null
	 * after release, so later calls skip the player.
	 */
	void stopAndReleaseRingtone() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			
			mMediaPlayer.release();
		}
		mMediaPlayer = null;
	}

	@Override
	protected void onDestroy() {
		// Timer.cancel may be repeated, so this is harmless after a decline or accept has already
		// cancelled it.
		endCallTimer.cancel();
		stopAndReleaseRingtone();
		super.onDestroy();
	}
	
	/**
	 * An empty body ignores the back button, so the call can only be answered, declined or left to
	 * time out.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * When no ad is loaded, it finishes immediately. Otherwise showAd decides: a false result
	 * finishes here, and a true one leaves finishing to onAdClosed.
	 */
	public void displayInterstitial() {
		if (!interstitialAd.isLoaded()){
			finish();
		}else {
			boolean displayed = interstitialHelper.showAd(R.string.google_api_key, R.bool.fullads_exit_call);
			if (!displayed){
				finish();
			}
		}
	}
}
