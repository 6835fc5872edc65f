/*
 * Volley JSON request that PUTs the given JSON body to the URL that ResourceUtil.getStringUrl
 * builds from the rest_update_purchase resource, and passes the reply or failure to the listener
 * and error listener it is given.
 */
package simulator.videocallchucky.android.restapi;

import android.content.Context;

import com.android.volley.Response;

import net.hiddenscreen.util.ResourceUtil;
import net.hiddenscreen.volley.CustomJsonObjectRequest;

import org.json.JSONObject;

import simulator.videocallchucky.android.R;

public class RESTPurchaseUpdate extends CustomJsonObjectRequest {

    public RESTPurchaseUpdate(Context context, JSONObject json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, Method.PUT, ResourceUtil.getStringUrl(context, R.string.rest_update_purchase), json, listener, errorListener);
    }
}
