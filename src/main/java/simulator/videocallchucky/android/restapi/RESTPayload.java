/*
 * Volley JSON request that POSTs the given JSON body to the URL that ResourceUtil.getStringUrl
 * builds from the rest_new_payload resource, and hands the response or error to the supplied
 * listeners.
 */
package simulator.videocallchucky.android.restapi;

import android.content.Context;

import com.android.volley.Response;

import net.hiddenscreen.util.ResourceUtil;
import net.hiddenscreen.volley.CustomJsonObjectRequest;

import org.json.JSONObject;

import simulator.videocallchucky.android.R;

public class RESTPayload extends CustomJsonObjectRequest {

    public RESTPayload(Context context, JSONObject json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, Method.POST, ResourceUtil.getStringUrl(context, R.string.rest_new_payload), json, listener, errorListener);
    }
}
