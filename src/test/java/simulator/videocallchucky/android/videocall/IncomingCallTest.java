/*
 * Tests IncomingCallActivity, reached the way a user reaches it: each test clicks call-now on a
 * fresh MainActivity and builds the call screen from the Intent it recorded. The ringtone player
 * is kept in a field before any test acts. The activity nulls mMediaPlayer on release, and the
 * checks still need the released object's state. After each test the end-call timer is cancelled
 * so it does not outlive the test.
 */
package simulator.videocallchucky.android.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import simulator.videocallchucky.android.Host;
import simulator.videocallchucky.android.MainActivity;
import simulator.videocallchucky.android.R;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    ActivityController<IncomingCallActivity> controller;
    IncomingCallActivity call;
    MediaPlayer ringtone;

    @Before
    public void callNow() throws Exception {
        Host.playableMedia();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The button belongs to the fragment, which the looper has to attach first.
        Host.await(() -> main.findViewById(R.id.imageViewCallNow) != null);
        main.findViewById(R.id.imageViewCallNow).performClick();
        // Robolectric records the started Intent instead of launching it, so the test builds the
        // activity from that Intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), intent.getComponent().getClassName());

        controller = Robolectric.buildActivity(IncomingCallActivity.class, intent).setup();
        call = controller.get();
        ringtone = call.mMediaPlayer;
    }

    @After
    public void hangUp() {
        call.endCallTimer.cancel();
    }

    void assertRingtoneReleased() {
        assertNull(call.mMediaPlayer);
        // The END state shows release() was called on the same player the activity started.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtone).getState());
    }

    @Test
    public void callNowRingsInALoopAndBackDoesNothing() {
        assertTrue(ringtone.isPlaying());
        assertTrue(ringtone.isLooping());
        // Back is ignored, so an incoming call can only be accepted, declined or left to time out.
        call.onBackPressed();
        assertFalse(call.isFinishing());
    }

    @Test
    public void acceptReleasesTheRingtoneAndOpensTheOnCallScreen() {
        call.findViewById(R.id.incomingAccept).performClick();

        assertRingtoneReleased();
        assertEquals(VideoOnCallScreenActivity.class.getName(),
                shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertTrue(call.isFinishing());
    }

    @Test
    public void declineReleasesTheRingtoneSendsItsEventAndCloses() {
        call.findViewById(R.id.incomingDecline).performClick();

        assertRingtoneReleased();
        assertNull(shadowOf(call).getNextStartedActivity());
        assertTrue(call.isFinishing());
        // The analytics class logs each event as "event screen / category / action" under its tag,
        // so the decline shows up in the log.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTrackers").stream()
                .anyMatch(log -> log.msg.endsWith("Incoming call response / Reject")));

        // Releasing a second time must leave the field null and the player in END.
        call.stopAndReleaseRingtone();
        assertRingtoneReleased();
    }

    @Test
    public void closingTheScreenUnansweredStopsTheRingtone() {
        controller.pause().stop().destroy();
        assertRingtoneReleased();
    }

    @Test
    public void unansweredCallEndsItself() throws Exception {
        // The end-call timer runs on real time. Two seconds before TIMER_ENDCALL, idling runs
        // whatever is posted, and the call must still be open.
        Thread.sleep(IncomingCallActivity.TIMER_ENDCALL - 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(call.isFinishing());
        // Host.await keeps idling the looper until the timer has closed the screen, or fails after
        // ten seconds.
        Host.await(call::isFinishing);
        assertRingtoneReleased();
    }
}
