/*
 * Shows the active contact's bundled video in a full-screen VideoView that loops, pauses or
 * resumes on tap, and pauses with the fragment. A timer label is filled from AppPersistent when
 * the view is built and refreshed by a shared-preference listener, which is registered in onCreate
 * and removed in onDestroy. The three call buttons forward clicks to the host MainActivity.
 * Playback starts 100 ms after the view is created and seeks to the position saved in the instance
 * state, if there is one.
 */
package simulator.videocallchucky.android;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

import net.hiddenscreen.ads.BannerHelper;
import net.hiddenscreen.remoteconfig.RemoteConfig;
import net.hiddenscreen.util.Log;
import net.hiddenscreen.util.TimerFormat;

import simulator.videocallchucky.android.model.ContactHallo;
import simulator.videocallchucky.android.persistent.AppPersistent;

public class MainFragment extends Fragment implements MediaPlayer.OnCompletionListener, SharedPreferences.OnSharedPreferenceChangeListener {
    static final String TAG = "Hallo:MAINFG";

    VideoView mVideoView;
    Uri uri;
    ContactHallo contactHallo;
    TextView textViewTimer;
    int time;

    RemoteConfig remoteConfig;
    private BannerHelper bannerHelper;

    View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);

        // The contact is read once, so a later change of active contact only affects a newly
        // created fragment.
        contactHallo = ((MainApplication) getActivity().getApplication()).getContact();
        // Builds an android.resource URI whose path is the raw resource id of the contact's video,
        // letting VideoView play it from the app package.
        uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + contactHallo.getVideo().getRaw());

        remoteConfig = RemoteConfig.getInstance(getActivity(), getString(R.string.rest_remoteconfig));
        bannerHelper = new BannerHelper(getActivity(), remoteConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_content_main, container, false);

        mVideoView = view.findViewById(R.id.videoView);
        textViewTimer = view.findViewById(R.id.textViewTimer);

        // The cast requires the host activity to be MainActivity acting as a click listener; any
        // other host throws ClassCastException here.
        View.OnClickListener listener = (MainActivity) getActivity();
        view.findViewById(R.id.imageViewCallNow).setOnClickListener(listener);
        view.findViewById(R.id.imageViewCallTimer).setOnClickListener(listener);
        view.findViewById(R.id.viewTimer).setOnClickListener(listener);

        AdView adView = view.findViewById(R.id.adView);
        // A new helper is made for each inflated view and replaces the one from onCreate.
        bannerHelper = new BannerHelper(getActivity(), remoteConfig);
        bannerHelper.initBannerAdView(adView, R.string.banner_main, R.bool.banner_main);

        // The params are replaced, so the video fills the parent whatever the layout declared.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mVideoView.setLayoutParams(lp);

        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts only on ACTION_UP, so one tap toggles once; returning true consumes every
                // touch event on the video.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                    } else {
                        mVideoView.start();
                    }
                }
                return true;
            }
        });

        // Same read-and-format step as onSharedPreferenceChanged, so the label is correct before
        // any change arrives.
        time = AppPersistent.getTimer(getActivity());
        textViewTimer.setText(TimerFormat.format(time));

        // Deferred by 100 ms through the view's message queue; the runnable reads
        // savedInstanceState from the enclosing call.
        mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoView.setVideoURI(uri);
                mVideoView.setZOrderMediaOverlay(true);
                mVideoView.requestFocus();
                if (savedInstanceState != null) {
                    // Resumes from the position stored in onSaveInstanceState.
                    mVideoView.seekTo(savedInstanceState.getInt("seek", 0));
                }
                mVideoView.start();
            }
        }, 100);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the position under "seek"; onCreateView seeks back to it when the view is made
        // again.
        outState.putInt("seek", mVideoView.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; in this class only a tap or a newly created view starts playback again.
        mVideoView.pause();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds and restarts, which makes the video loop without end.
        mVideoView.seekTo(0);
        mVideoView.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onCreateView never ran, mVideoView is null; the exception is logged instead of
        // thrown, after the listener has already been removed.
        try {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
            mVideoView.stopPlayback();
            mVideoView.setVideoURI(null);
        } catch (Exception e) {
            Log.e(TAG, "destroy main fragment error " + e.getMessage(), e);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other preference keys are ignored; only the timer key updates the label.
        if (AppPersistent.PREF_TIMER.equals(key)) {
            time = AppPersistent.getTimer(getActivity());
            textViewTimer.setText(TimerFormat.format(time));
        }
    }
}
