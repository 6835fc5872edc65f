/*
 * Tests the main screen: video looping and tap-to-pause in MainFragment, the timer dialog and its
 * label, the play position across recreation, and the call-later alarm. Each test instance builds
 * and sets up its own controller, so every test begins on a resumed MainActivity. Tests first wait
 * through AppTest.mainFragment until the fragment is in place and playing.
 */
package simulator.videocallchucky.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import simulator.videocallchucky.android.persistent.AppPersistent;
import simulator.videocallchucky.android.videocall.IncomingCallActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * setup runs create, start, resume and makes the activity visible.
     */
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();

    static void tap(android.view.View view) {
        // Sends a single ACTION_UP at (0,0), with down and event times of 0, as the tap the view's
        // touch handling responds to.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void videoStartsAgainWhenCompleteAndTapsPauseAndResume() throws Exception {
        MainFragment main = AppTest.mainFragment(activity);
        // the host's player reaching the end of the clip
        main.mVideoView.pause();
        // Seeking to CLIP_MILLIS puts the view at the clip's end before completion is reported.
        main.mVideoView.seekTo(Host.CLIP_MILLIS);
        // The listener gets a null player, so it must restart through the video view alone; the
        // assertions expect playback again from 0.
        shadowOf(main.mVideoView).getOnCompletionListener().onCompletion(null);
        assertTrue(main.mVideoView.isPlaying());
        assertEquals(0, main.mVideoView.getCurrentPosition());

        // The first tap pauses and the second resumes.
        tap(main.mVideoView);
        assertFalse(main.mVideoView.isPlaying());
        tap(main.mVideoView);
        assertTrue(main.mVideoView.isPlaying());
    }

    @Test
    public void timerDialogStoresTheMinutesAndTheLabelFollows() throws Exception {
        MainFragment main = AppTest.mainFragment(activity);
        activity.findViewById(R.id.viewTimer).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(90);
        // OK stores 90 through AppPersistent.setTimer.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the preference listener's label update run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(90, AppPersistent.getTimer(activity));
        // 90 minutes is shown as 1 h plus the remaining 30 min.
        assertEquals("1 h 30 min", main.textViewTimer.getText().toString());
    }

    @Test
    public void playPositionComesBackAfterRotation() throws Exception {
        AppTest.mainFragment(activity).mVideoView.seekTo(1500);
        // recreate destroys the activity and builds it again from its saved state, as a rotation
        // does.
        controller.recreate();
        MainFragment main = AppTest.mainFragment(controller.get());
        assertEquals(1500, main.mVideoView.getCurrentPosition());
    }

    @Test
    public void callLaterOpensTheIncomingCallWhenTheAlarmGoesOff() throws Exception {
        AppTest.mainFragment(activity);
        // With 7 minutes, the alarm must sit at now + 420000 ms, give or take 1000 ms for the time
        // the click takes.
        AppPersistent.setTimer(activity, 7);
        long now = System.currentTimeMillis();
        activity.findViewById(R.id.imageViewCallTimer).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(now + 7 * 60000, alarm.getTriggerAtMs(), 1000);
        // Nothing is started before the alarm fires.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        // send fires the pending intent. The start it causes is recorded on the application's
        // shadow, which the next assertion reads.
        alarm.operation.send();
        assertEquals(IncomingCallActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
