/*
 * Tests MainApplication's contact catalogue, the saved active index, the limits AppPersistent
 * enforces, and the first screen. Robolectric gives each test a fresh application and fresh
 * preferences. So the 15-contact catalogue starts with nothing saved and the free contact at index
 * 8 active. mainFragment is shared with the other test classes: it idles the main looper until
 * MainFragment sits in the container and its video plays.
 */
package simulator.videocallchucky.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import simulator.videocallchucky.android.model.ContactHallo;
import simulator.videocallchucky.android.persistent.AppPersistent;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Read per test instance, after Robolectric has created this test's application.
     */
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    static MainFragment mainFragment(MainActivity activity) throws InterruptedException {
        // The fragment commit runs on the main looper, so it may not have happened when setup
        // returns.
        Host.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Host.await(() -> main.mVideoView.isPlaying());
        return main;
    }

    /**
     * Walks the catalogue and returns every position whose isActive is true. An empty list means
     * no contact is marked.
     */
    List<Integer> activeIndexes() {
        List<Integer> active = new ArrayList<>();
        for (int i = 0; i < app.getContactHalloList().size(); i++) {
            if (app.getContactHalloList().get(i).isActive()) {
                active.add(i);
            }
        }
        return active;
    }

    @Test
    public void startPlaysTheFreeContactWithTheTimerLabel() throws Exception {
        MainFragment main = mainFragment(Robolectric.setupActivity(MainActivity.class));

        assertEquals(Host.FREE_CONTACT_VIDEO, shadowOf(main.mVideoView).getVideoURIString());
        // The default timer of 5 minutes gives the label "5 min".
        assertEquals("5 min", main.textViewTimer.getText().toString());
    }

    @Test
    public void activeContactFollowsTheSavedIndex() {
        assertEquals(15, app.getContactHalloList().size());
        // Nothing is saved yet (getActiveVideoIndex reads -1), so only the free contact at index 8
        // is marked.
        assertEquals(List.of(8), activeIndexes());

        AppPersistent.setActiveVideoIndex(app, 3);
        // initContacts re-reads the saved index and marks the catalogue again.
        app.initContacts();
        assertEquals(List.of(3), activeIndexes());
        assertSame(app.getContactHalloList().get(3), app.getContact());

        // an index saved by a longer catalogue marks none active; the free contact stands in
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_hallo_active_index", 20).commit();
        // 20 goes straight under the raw key, past setActiveVideoIndex, which would clamp it to
        // 14. Only this way can an out-of-range index reach initContacts.
        app.initContacts();
        assertEquals(List.of(), activeIndexes());
        assertSame(app.getContactHalloList().get(8), app.getContact());
    }

    @Test
    public void setActiveContactSavesItsIndex() {
        ContactHallo chosen = app.getContactHalloList().get(5);
        // setActiveContact both stores the index and marks the contact, and the reload after it
        // must keep the same choice.
        app.setActiveContact(chosen);

        assertEquals(5, AppPersistent.getActiveVideoIndex(app));
        assertEquals(List.of(5), activeIndexes());
        app.initContacts();
        assertEquals(List.of(5), activeIndexes());
    }

    @Test
    public void persistentValuesAreClampedWithDefaults() {
        assertEquals(5, AppPersistent.getTimer(app));
        // The timer is kept within 0 to 300: 500 reads back as 300 and -2 as 0.
        AppPersistent.setTimer(app, 500);
        assertEquals(300, AppPersistent.getTimer(app));
        AppPersistent.setTimer(app, -2);
        assertEquals(0, AppPersistent.getTimer(app));

        assertEquals(-1, AppPersistent.getActiveVideoIndex(app));
        // The index is kept within 0 to 14, the last position of the 15 contacts: 99 reads back as
        // 14 and -4 as 0.
        AppPersistent.setActiveVideoIndex(app, 99);
        assertEquals(14, AppPersistent.getActiveVideoIndex(app));
        AppPersistent.setActiveVideoIndex(app, -4);
        assertEquals(0, AppPersistent.getActiveVideoIndex(app));

        // A time a minute in the future reads back as 0, while a past time such as 1000 is kept.
        AppPersistent.setLastTimeInterstitialAdsShow(app, System.currentTimeMillis() + 60000);
        assertEquals(0, AppPersistent.getLastTimeInterstitialAdsShow(app));
        AppPersistent.setLastTimeInterstitialAdsShow(app, 1000);
        assertEquals(1000, AppPersistent.getLastTimeInterstitialAdsShow(app));
    }
}
