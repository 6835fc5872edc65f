package simulator.videocallchucky.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part that a device does by itself: media that plays, and a main looper that runs
 * what the network and the clock post to it.
 */
final class Host {
    static final int CLIP_MILLIS = 2000;

    private Host() {
    }

    /** Every clip and ringtone the app opens plays for CLIP_MILLIS. */
    static void playableMedia() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource dataSource) -> new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
