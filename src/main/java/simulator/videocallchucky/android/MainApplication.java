/*
 * Runs once per process to set build and logging flags, ad frequency capping, remote config and
 * analytics, then builds an in-memory catalogue of fifteen contacts from parallel resource arrays.
 * The contact list is static, so every caller sees the same instance. Exactly one contact is
 * normally marked active: initContacts picks it from the persisted index or the free entry, and
 * setActiveContact moves it and saves the index. getContact reads that flag and falls back to
 * entry 8. The Volley queue is made on first use, and the remote config may stay null if its setup
 * throws.
 */
package simulator.videocallchucky.android;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import net.hiddenscreen.AnalyticsTrackers;
import net.hiddenscreen.ads.AdsPersistent;
import net.hiddenscreen.app.FreemiumApplication;
import net.hiddenscreen.app.Queable;
import net.hiddenscreen.fakecalllib.Source;
import net.hiddenscreen.fakecalllib.dao.Photo;
import net.hiddenscreen.fakecalllib.dao.Video;
import net.hiddenscreen.os.BuildInfo;
import net.hiddenscreen.remoteconfig.RemoteConfig;
import net.hiddenscreen.util.Log;
import net.hiddenscreen.util.ResourceUtil;

import simulator.videocallchucky.android.model.ContactHallo;
import simulator.videocallchucky.android.model.SpiritType;
import simulator.videocallchucky.android.persistent.AppPersistent;

public class MainApplication extends Application implements Queable, FreemiumApplication {
    public static final String TAG = "Hallo";

    /**
     * Shared by the whole process; initContacts clears and refills it while holding the list's own
     * lock, and the list is handed out live through getContactHalloList.
     */
    private static List<ContactHallo> contactHalloList = new ArrayList<>();
    private final BuildInfo.type build = BuildInfo.type.release;
    private boolean userPremium;
    private RemoteConfig remoteConfig;
    private RequestQueue queue;

    public MainApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        BuildInfo.buildType = build;
        Log.setPrintLog(this, !BuildInfo.type.release.equals(build));
        // Stores a full-screen ad capping value of 3 through AdsPersistent before any ad code
        // runs.
        AdsPersistent.setFrequencyCappingFullAds(this, 3);

        // Each setup step has its own try, so a remote config failure does not stop analytics or
        // contact setup; if getInstance throws, remoteConfig stays null and getRemoteConfig
        // returns null.
        try {
            remoteConfig = RemoteConfig.getInstance(this, ResourceUtil.getRemoteConfigUrl(this));
            remoteConfig.fetch();
        } catch (Exception e) {
            Log.e(TAG, "fetch remote config error", e);
        }
        try {
            AnalyticsTrackers.initialize(getApplicationContext(), R.xml.app_tracker);
        } catch (Exception e) {
            Log.e(TAG, "init analytic error " + e.getMessage(), e);
        }

        initContacts();
    }

    /**
     * The Context overloads required by FreemiumApplication report false and ignore writes; they
     * are independent of the userPremium field used by the no-argument pair below.
     */
    @Override
    public boolean isUserPremium(Context context) {
        return false;
    }

    @Override
    public void setUserPremium(Context context, boolean premium) {
        // do nothing
    }

    @Override
    public RequestQueue getRequestQueue() {
        // Created on the first call and reused for every later request added through addToQueue.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        return queue;
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    @Override
    public <T> void addToQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * In-memory only and starts false; VideoGalleryFragment reads it through isUserPremium() to
     * decide whether to show release tags.
     */
    public void setUserPremium(boolean premium) {
        userPremium = premium;
    }

    public boolean isUserPremium() {
        return userPremium;
    }

    public void initContacts() {
        synchronized (contactHalloList) {
            contactHalloList.clear();

            // Parallel arrays where index i describes one contact, so every array must keep the
            // same order and length; the loop runs to photos.length, so any shorter array throws
            // ArrayIndexOutOfBoundsException. Only index 8 is free.
            boolean[] frees = new boolean[]{
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    true,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
            };
            SpiritType[] types = new SpiritType[]{
                    SpiritType.spirit,
                    SpiritType.spirit,
                    SpiritType.vampire,
                    SpiritType.vampire,
                    SpiritType.spirit,
                    SpiritType.spirit,
                    SpiritType.spirit,
                    SpiritType.spirit,
                    SpiritType.spirit,
                    SpiritType.vampire,
                    SpiritType.vampire,
                    SpiritType.vampire,
                    SpiritType.spirit,
                    SpiritType.vampire,
                    SpiritType.vampire,
            };
            int[] photos = new int[]{
                    R.drawable.l4634,
                    R.drawable.l4558,
                    R.drawable.l4589,
                    R.drawable.l4592,
                    R.drawable.l4593,
                    R.drawable.l4603,
                    R.drawable.l4604,
                    R.drawable.l4606,
                    R.drawable.l4618,
                    R.drawable.l4625,
                    R.drawable.l4627,
                    R.drawable.l4628,
                    R.drawable.l4629,
                    R.drawable.l4630,
                    R.drawable.l4633,
            };
            int[] photoThumbs = new int[]{
                    R.drawable.i4634,
                    R.drawable.i4558,
                    R.drawable.i4589,
                    R.drawable.i4592,
                    R.drawable.i4593,
                    R.drawable.i4603,
                    R.drawable.i4604,
                    R.drawable.i4606,
                    R.drawable.i4618,
                    R.drawable.i4625,
                    R.drawable.i4627,
                    R.drawable.i4628,
                    R.drawable.i4629,
                    R.drawable.i4630,
                    R.drawable.i4633,
            };
            int[] videos = new int[]{
                    R.raw.v4634,
                    R.raw.v4558,
                    R.raw.v4589,
                    R.raw.v4592,
                    R.raw.v4593,
                    R.raw.v4603,
                    R.raw.v4604,
                    R.raw.v4606,
                    R.raw.v4618,
                    R.raw.v4625,
                    R.raw.v4627,
                    R.raw.v4628,
                    R.raw.v4629,
                    R.raw.v4630,
                    R.raw.v4633,
            };

            // A value of -1 means no choice has been saved; setActiveContact writes the index it
            // finds with indexOf.
            int activeVideoIndex = AppPersistent.getActiveVideoIndex(this);

            for (int i = 0; i < photos.length; i++) {
                ContactHallo contact = new ContactHallo();
                // The contact uid is "v" plus the raw video resource id, while the video and photo
                // uids use the bare resource id.
                contact.setUid("v" + videos[i]);
                contact.setType(types[i]);
                contact.setFree(frees[i]);

                Video video = new Video();
                video.setUid("" + videos[i]);
                video.setRaw(videos[i]);
                Photo thumb = new Photo();
                thumb.setUid("" + photoThumbs[i]);
                thumb.setRaw(photoThumbs[i]);
                video.setPhotoThumb(thumb);
                Photo photo = new Photo();
                photo.setUid("" + photos[i]);
                photo.setRaw(photos[i]);

                contact.setSource(Source.asset);
                contact.addPhoto(photo);
                contact.addVideo(video);
                contactHalloList.add(contact);
                // Worked cases: with -1, only contact 8 becomes active because it is the only free
                // one; with 3, contact 3 is active. Any other value outside 0 to 14 marks none,
                // and getContact then falls back to entry 8.
                if (-1 == activeVideoIndex) {
                    if (frees[i]) {
                        contact.setActive(true);
                    }
                } else if (activeVideoIndex == i) {
                    contact.setActive(true);
                }
            }
        }
    }

    /**
     * Returns the first active contact in list order.
     */
    public ContactHallo getContact() {
        for (ContactHallo element : contactHalloList) {
            if (element.isActive()) {
                return element;
            }
        }

        // default: the free contact
        return contactHalloList.get(8);
    }

    /**
     * Saves the index before changing the flags. A contact that is not in the list stores -1, so
     * the next initContacts reverts to the free contact, while the passed object is still marked
     * active in memory.
     */
    public void setActiveContact(ContactHallo contactHallo) {
        AppPersistent.setActiveVideoIndex(this, contactHalloList.indexOf(contactHallo));
        for (ContactHallo element : contactHalloList) {
            element.setActive(false);
        }
        contactHallo.setActive(true);
    }

    /**
     * Returns the live static list, not a copy; gallery grid positions index straight into it.
     */
    public List<ContactHallo> getContactHalloList() {
        return contactHalloList;
    }
}
