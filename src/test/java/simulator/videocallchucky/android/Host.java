package simulator.videocallchucky.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part that a device does by itself: media that plays, and a main looper that runs
 * what the network and the clock post to it.
 */
public final class Host {
    /**
     * MainScreenTest seeks to this position to reach the end of a clip.
     */
    public static final int CLIP_MILLIS = 2000;
    /** The URI the video views get for the free contact's clip. */
    public static final String FREE_CONTACT_VIDEO = "android.resource://simulator.videocallchucky.android/" + R.raw.v4618;

    private Host() {
    }

    /** Every clip and ringtone the app opens plays for CLIP_MILLIS. */
    public static void playableMedia() {
        // Each source gets a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource dataSource) -> new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // After 10 s of real time the wait fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper clock moves 20 ms per pass, and the sleep lets network threads post in
            // between, so looper time roughly keeps up with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
