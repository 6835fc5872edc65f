/*
 * Runs against ReplacementServer, started once for the class and stopped after it. Its three tests
 * cover served remote config turning the gallery banner off, and two REST requests. The server
 * records each request body and replies with it echoed under "received". Each test instance has a
 * one-slot reply array filled by listener, and errorListener fails the test on any Volley error.
 */
package simulator.videocallchucky.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.volley.Response;

import java.util.List;

import localserver.ReplacementServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import simulator.videocallchucky.android.restapi.RESTPayload;
import simulator.videocallchucky.android.restapi.RESTPurchaseUpdate;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * A one-element array lets the lambda store the reply, since a lambda cannot assign a local or
     * replace a captured variable.
     */
    JSONObject[] reply = new JSONObject[1];
    Response.Listener<JSONObject> listener = response -> reply[0] = response;
    Response.ErrorListener errorListener = error -> {
        throw new AssertionError(error);
    };

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ReplacementServer.stop();
    }

    /**
     * Waits until a reply has arrived, then parses the last body the server recorded for the path.
     * Earlier tests in the class may have posted to the same path.
     */
    JSONObject sent(String path) throws Exception {
        Host.await(() -> reply[0] != null);
        List<String> received = ReplacementServer.received(path);
        return new JSONObject(received.get(received.size() - 1));
    }

    @Test
    public void servedConfigTurnsTheGalleryBannerOff() throws Exception {
        // The getBoolean default is true, so this waits until the served config has arrived and
        // says false.
        Host.await(() -> !app.getRemoteConfig().getBoolean("banner_video_gallery", true));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Host.await(() -> activity.findViewById(R.id.adView) != null);
        // The main screen's banner stays visible; only the gallery's follows the served flag.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        GalleryTest.openGallery(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void payloadArrivesAndTheReplyReachesTheListener() throws Exception {
        app.addToQueue(new RESTPayload(app, new JSONObject().put("device", "d-1"), listener, errorListener));
        assertEquals("d-1", sent("/payload").getString("device"));
        // The reply echoes the request, so the listener's object carries the same device under
        // "received".
        assertEquals("d-1", reply[0].getJSONObject("received").getString("device"));
    }

    @Test
    public void purchaseUpdateArrivesAndTheReplyReachesTheListener() throws Exception {
        app.addToQueue(new RESTPurchaseUpdate(app, new JSONObject().put("premium", true), listener, errorListener));
        assertTrue(sent("/purchase").getBoolean("premium"));
        assertTrue(reply[0].getJSONObject("received").getBoolean("premium"));
    }
}
