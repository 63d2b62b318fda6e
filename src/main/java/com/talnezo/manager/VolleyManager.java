/*
 * Lazily creates one Volley RequestQueue on the first getInstance call and returns that same
 * holder afterwards, so every caller shares one queue.
 */
package com.talnezo.manager;

import android.app.Activity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * <p>Singleton holding the shared Volley request queue<p>
 */

public class VolleyManager {
    private static VolleyManager instance;
    private RequestQueue mRequestQueue;

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Synchronized, so concurrent first calls build only one queue; the context passed on later
     * calls is ignored.
     */
    public static synchronized VolleyManager getInstance(Activity context) {
        if (instance == null) {
            instance = new VolleyManager();
            instance.mRequestQueue = Volley.newRequestQueue(context);
        }
        return instance;
    }
}
