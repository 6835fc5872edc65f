/*
 * Plays the shared contact's raw video as an ongoing call, looping it and keeping its position
 * when the activity is recreated, with end call, mic and camera buttons. onCreate sets the layout,
 * wires the clicks, starts the video through initVideo and then starts loading an interstitial.
 * Ending the call stops playback and calls displayInterstitial. The activity finishes at once if
 * the ad failed to load or was not shown, and otherwise in onAdClosed. The adFailedToLoad flag is
 * shared between the helper's callback and displayInterstitial.
 */
package simulator.videocallchucky.android.videocall;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import net.hiddenscreen.ads.InterstitialHelper;
import net.hiddenscreen.remoteconfig.RemoteConfig;

import simulator.videocallchucky.android.MainApplication;
import simulator.videocallchucky.android.R;
import simulator.videocallchucky.android.model.ContactHallo;

public class VideoOnCallScreenActivity extends FragmentActivity implements
		View.OnClickListener, MediaPlayer.OnCompletionListener{
	static final String TAG = "Hallo:Oncall";
	boolean adFailedToLoad;
	private ContactHallo contactHallo;
	private VideoView mVideoView;

	protected InterstitialAd interstitialAd;
	protected InterstitialHelper interstitialHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_oncall_facebook_video);

		contactHallo = ((MainApplication)getApplication()).getContact();

		mVideoView = findViewById(R.id.videoView);
		findViewById(R.id.imageViewEndCall).setOnClickListener(this);
		findViewById(R.id.imageViewMic).setOnClickListener(this);
		findViewById(R.id.imageViewCamera).setOnClickListener(this);

		initVideo(savedInstanceState);
		// The ad starts loading only after the video is already playing.
		initAds();
	}

	void initAds(){
		interstitialAd = new InterstitialAd(getApplication());

		RemoteConfig remoteConfig = ((MainApplication)getApplication()).getRemoteConfig();
		interstitialHelper = new InterstitialHelper(getApplication(), interstitialAd, remoteConfig){

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				adFailedToLoad = true;
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				finish();
			}
		};

		interstitialHelper.setBypassFrequencyCapping(true);
		// The test device ids come from the adsTestDeviceIds resource array.
		interstitialHelper.setTestDeviceIds(getResources().getStringArray(R.array.adsTestDeviceIds));
		interstitialHelper.setInterstitialAdId(getResources().getString(R.string.adsUnitInInterstitialId));
		interstitialHelper.loadInterstitialAd();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the playback position in milliseconds under "seek", which initVideo reads back
		// when the activity is recreated.
		outState.putInt("seek", mVideoView.getCurrentPosition());
		super.onSaveInstanceState(outState);
	}

	void initVideo(Bundle savedInstanceState){
		// Builds a resource URI from the package name and the video's raw resource id. getVideo
		// must return a non-null video here.
		Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + contactHallo.getVideo().getRaw());


		// The metadata rotation key is available from API 17, so the layout adjustment below runs
		// only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			AssetFileDescriptor asf = getResources().openRawResourceFd(contactHallo.getVideo().getRaw());
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			// Reads metadata from the raw resource's slice of the package file, using its offset
			// and length.
			mmr.setDataSource(asf.getFileDescriptor(), asf.getStartOffset(), asf.getLength());
			int screenRotation = getWindowManager().getDefaultDisplay().getRotation();
			// Rotation in degrees as a string, such as "90"; the branches below compare it only
			// with "0" and "180".
			String videoRotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			try {
				// Only the rotation values are needed, so the retriever and descriptor are
				// released before the layout is chosen.
				mmr.release();
				asf.close();
			} catch (IOException e) {
				Log.e(TAG, "fail to release the video metadata", e);
			}

			if (savedInstanceState == null) {
				if (!"0".equals(videoRotation) && !"180".equals(videoRotation)
						&& (screenRotation == Surface.ROTATION_270 & screenRotation == Surface.ROTATION_90)) {

				}

			}else{
				// On recreation, "0" or "180" is treated as a portrait video: an upright screen
				// gets a centred full-size view, and other rotations also align the view to all
				// four parent edges.
				if ("0".equals(videoRotation) || "180".equals(videoRotation)){//portrait
						if (screenRotation == Surface.ROTATION_0){
							LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							lp.addRule(RelativeLayout.CENTER_IN_PARENT);
							mVideoView.setLayoutParams(lp);
						}else{
							LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							lp.addRule(RelativeLayout.CENTER_IN_PARENT);
							lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							mVideoView.setLayoutParams(lp);
						}
				}else{//landscape
					// A landscape video gets a centred full-size view only when the screen is at
					// 90 or 270 degrees; otherwise the layout file's params stay.
					if (screenRotation == Surface.ROTATION_90 | screenRotation == Surface.ROTATION_270) {//landscape
						LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						lp.addRule(RelativeLayout.CENTER_IN_PARENT);
						mVideoView.setLayoutParams(lp);
					}
				}

			}
		}
		mVideoView.setVideoURI(uri);
		// Places the video surface above other regular surface views in the window, while it stays
		// behind the window itself.
		mVideoView.setZOrderMediaOverlay(true);
		mVideoView.requestFocus();

		if (savedInstanceState != null){
			// Restores the saved position, or 0 if the key is absent.
			mVideoView.seekTo(savedInstanceState.getInt("seek", 0));
		}
		mVideoView.start();
		// The completion listener restarts playback, so the video loops until the call is ended.
		mVideoView.setOnCompletionListener(this);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Restarting the same player at completion makes the clip loop.
		mp.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewMic:
			// Mic and camera only show a "Coming soon" toast.
			Toast.makeText(getApplicationContext(), "Coming soon",
					Toast.LENGTH_LONG).show();
			break;

		case R.id.imageViewEndCall:
			// Playback stops first so the video does not keep playing under the ad.
			mVideoView.stopPlayback();
			
			displayInterstitial();
			break;

		case R.id.imageViewCamera:
			try {
				Toast.makeText(getApplicationContext(), "Coming soon", Toast.LENGTH_LONG).show();

				
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Save failed " + e.getMessage(), Toast.LENGTH_LONG).show();
				Log.e(TAG, "Sav failed!", e);
			}
			break;

		default:
			break;
		}

	}

	public void displayInterstitial() {
		// Only a failed load ends the screen at once; an ad still loading is left for showAd to
		// refuse.
		if (adFailedToLoad){
			finish();
		}else {
			// A false result finishes here, and a shown ad finishes the activity from onAdClosed.
			boolean displayAds = interstitialHelper.showAd(R.string.fullads_exit_call, R.bool.fullads_exit_call);
			if (!displayAds){
				finish();
			}
		}
	}
}
