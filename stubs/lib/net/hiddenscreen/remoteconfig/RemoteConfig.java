package net.hiddenscreen.remoteconfig;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import net.hiddenscreen.app.Queable;

import org.json.JSONObject;

/**
 * Stand-in for the maker's library (not served): settings fetched as one JSON object from a URL,
 * through the application's Volley queue (the application is Queable).
 */
public class RemoteConfig {
    static final String TAG = "RemoteConfig";
    private static RemoteConfig instance;

    private final Context context;
    private final String url;
    private JSONObject values;

    private RemoteConfig(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * The application's one instance; a new application (a new process) gets a new one.
     */
    public static synchronized RemoteConfig getInstance(Context context, String url) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new RemoteConfig(application, url);
        }
        return instance;
    }

    public void fetch() {
        ((Queable) context).addToQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        values = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        android.util.Log.w(TAG, "fetch " + url + " failed, defaults hold", error);
                    }
                }));
    }

    /**
     * The fetched value of the key, or the default while nothing is fetched or the key is absent.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return values == null ? defaultValue : values.optBoolean(key, defaultValue);
    }
}
