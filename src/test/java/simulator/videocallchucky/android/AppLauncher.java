/*
 * Drives one Robolectric run and reports the state the main screen reaches. Host.playableMedia
 * runs before the activity is set up, so the clips it opens have media info. AppTest.mainFragment
 * then waits until MainFragment is in the container and its video is playing. The test reads the
 * fragment's fields directly and draws the decor view into a bitmap.
 */
package simulator.videocallchucky.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import localserver.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import simulator.videocallchucky.android.model.ContactHallo;

/**
 * Starts the app as Android would, with Robolectric as the host: the replacement server first,
 * then MainApplication and the launcher activity. Prints what the main screen shows and saves
 * target/main-screen.png. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @BeforeClass
    public static void startServer() throws IOException {
        ReplacementServer.start();
    }

    @Test
    public void start() throws Exception {
        Host.playableMedia();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainFragment main = AppTest.mainFragment(activity);
        ContactHallo contact = main.contactHallo;
        // indexOf gives the contact's position in the catalogue, or -1 if the list does not hold
        // it. getResourceEntryName turns the raw clip id into its resource name.
        System.out.println("active contact: " + ((MainApplication) activity.getApplication()).getContactHalloList().indexOf(contact)
                + " " + contact + " " + activity.getResources().getResourceEntryName(contact.getVideo().getRaw()));
        System.out.println("timer label: " + main.textViewTimer.getText());
        System.out.println("video: " + main.uri + (main.mVideoView.isPlaying() ? " playing" : " stopped"));
        System.out.println("banner: " + (main.view.findViewById(R.id.adView).getVisibility() == View.VISIBLE ? "shown" : "gone"));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what makes draw
        // produce real pixels, and a width or height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // because FileOutputStream does not create it. Try-with-resources closes the file even if
        // compress fails.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/main-screen.png");
    }
}
