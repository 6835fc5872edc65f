/*
 * Tests VideoOnCallScreenActivity built directly, without an intent. With fresh preferences the
 * active contact is the free one, so that clip plays, starts again on completion and keeps its
 * position across recreation. End call stops the video and finishes the activity, and mic and
 * camera answer with a toast.
 */
package simulator.videocallchucky.android.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import simulator.videocallchucky.android.Host;
import simulator.videocallchucky.android.R;

@RunWith(RobolectricTestRunner.class)
public class VideoOnCallScreenTest {
    ActivityController<VideoOnCallScreenActivity> controller;
    VideoView video;

    @Before
    public void accept() {
        Host.playableMedia();
        controller = Robolectric.buildActivity(VideoOnCallScreenActivity.class).setup();
        video = controller.get().findViewById(R.id.videoView);
    }

    @Test
    public void playsTheActiveContactAndStartsAgainWhenComplete() {
        assertEquals(Host.FREE_CONTACT_VIDEO, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        // the host's player at the end of the clip
        MediaPlayer player = MediaPlayer.create(controller.get(), R.raw.v4618);
        // The listener gets a player made from the free contact's clip, and the assertion expects
        // the listener to start that player again.
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        assertTrue(player.isPlaying());
    }

    @Test
    public void seeksBackAfterRotation() {
        video.seekTo(1200);
        // The rebuilt activity finds a new video view, which must seek back to 1200 and keep
        // playing.
        controller.recreate();
        VideoView again = controller.get().findViewById(R.id.videoView);
        assertEquals(1200, again.getCurrentPosition());
        assertTrue(again.isPlaying());
    }

    @Test
    public void endCallStopsTheVideoAndCloses() {
        controller.get().findViewById(R.id.imageViewEndCall).performClick();
        // The shadow's state shows stopPlayback was called, not just pause.
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void micAndCameraAreComingSoon() {
        controller.get().findViewById(R.id.imageViewMic).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next assertion check the camera's own toast.
        ShadowToast.reset();
        controller.get().findViewById(R.id.imageViewCamera).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }
}
