/*
 * Tests the gallery path: opening it from the main screen, the lock tags its adapter draws, and
 * what a click on an item does. A click can change the active contact, the saved index and the
 * clip the call screen plays. openGallery clicks the button, then waits for the grid, because the
 * fragment transaction runs on the looper. tag builds a new item view from the adapter and returns
 * its release-tag view.
 */
package simulator.videocallchucky.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import simulator.videocallchucky.android.persistent.AppPersistent;
import simulator.videocallchucky.android.videocall.VideoOnCallScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    static GridView openGallery(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.buttonGallery).performClick();
        Host.await(() -> activity.findViewById(R.id.gridVideo) != null);
        return activity.findViewById(R.id.gridVideo);
    }

    static View tag(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.viewReleaseTag);
    }

    @Test
    public void choosingTheFreeContactMakesItTheOneWhoCalls() throws Exception {
        // setActiveContact skips the premium check, so locked contact 2 can be the starting point,
        // and choosing 8 is a real change.
        app.setActiveContact(app.getContactHalloList().get(2));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        GridView grid = openGallery(activity);
        assertEquals(15, grid.getAdapter().getCount());
        // performItemClick with a null view still reaches the grid's item click listener for
        // position 8, id 8.
        grid.performItemClick(null, 8, 8);

        assertEquals(Host.FREE_CONTACT_VIDEO, shadowOf(AppTest.mainFragment(activity).mVideoView).getVideoURIString());
        assertEquals(8, AppPersistent.getActiveVideoIndex(app));
        // The call screen is built after the choice and must read the same active contact.
        VideoOnCallScreenActivity call = Robolectric.setupActivity(VideoOnCallScreenActivity.class);
        assertEquals(Host.FREE_CONTACT_VIDEO, shadowOf((VideoView) call.findViewById(R.id.videoView)).getVideoURIString());
        // Reloading from preferences must give contact 8 again.
        app.initContacts();
        assertSame(app.getContactHalloList().get(8), app.getContact());
    }

    @Test
    public void lockedContactsShowTheirTagAndCannotBeChosenUntilPremium() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView grid = openGallery(activity);

        // Position 0 is a ghost and 2 a vampire, both locked; the free contact at 8 shows no tag.
        assertEquals("Trapped ghost", ((TextView) tag(grid, 0).findViewById(R.id.textViewReleaseTag)).getText());
        assertEquals("Trapped vampire", ((TextView) tag(grid, 2).findViewById(R.id.textViewReleaseTag)).getText());
        assertEquals(View.GONE, tag(grid, 8).getVisibility());
        // A locked click only shows the toast: contact 2 stays inactive and 8 remains the active
        // contact.
        grid.performItemClick(null, 2, 2);
        assertEquals("Trapped vampire", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getContactHalloList().get(2).isActive());
        assertSame(app.getContactHalloList().get(8), app.getContact());

        app.setUserPremium(true);
        // The tag view is built again after the premium flag changes, so it reflects the new
        // state.
        assertEquals(View.GONE, tag(grid, 2).getVisibility());
        grid.performItemClick(null, 2, 2);
        assertSame(app.getContactHalloList().get(2), app.getContact());
        assertEquals(2, AppPersistent.getActiveVideoIndex(app));
    }
}
