package net.hiddenscreen.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Stand-in for the maker's library (not served): a JSON request that sends the given JSON as its
 * body and hands the JSON reply to the listener.
 */
public class CustomJsonObjectRequest extends JsonObjectRequest {

    public CustomJsonObjectRequest(Context context, int method, String url, JSONObject json,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, json, listener, errorListener);
    }
}
