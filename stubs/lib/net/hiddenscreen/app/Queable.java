package net.hiddenscreen.app;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Stand-in for the maker's library (not served): an application that owns the Volley queue.
 */
public interface Queable {
    RequestQueue getRequestQueue();

    <T> void addToQueue(Request<T> request);
}
