/*
 * Runs with no ReplacementServer started. The app must still start, and a RemoteConfig log entry
 * marks that its fetch ended. The gallery banner keeps its default, and a request's failure
 * reaches the error listener, not the response listener.
 */
package simulator.videocallchucky.android;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import simulator.videocallchucky.android.restapi.RESTPayload;

@RunWith(RobolectricTestRunner.class)
public class ServerDownTest {

    @Test
    public void appStartsOnTheDefaultsAndRequestsHearTheFailure() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Host.await(() -> !ShadowLog.getLogsForTag("RemoteConfig").isEmpty());
        GalleryTest.openGallery(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        VolleyError[] error = new VolleyError[1];
        ((MainApplication) activity.getApplication()).addToQueue(new RESTPayload(activity, new JSONObject(),
                response -> {
                    throw new AssertionError(response);
                }, failure -> error[0] = failure));
        // Host.await fails after ten seconds if no failure is delivered.
        Host.await(() -> error[0] != null);
    }
}
