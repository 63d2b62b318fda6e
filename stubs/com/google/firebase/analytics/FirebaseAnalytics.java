package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Stand-in for Firebase Analytics, whose backend can't be reached here: it logs each event with its
 * parameters (as JSON, so numbers and strings differ) and each user property.<p>
 */
public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        // A new object on each call, where Firebase shares one.
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) for (String key : params.keySet()) {
            try { json.put(key, params.get(key)); } catch (JSONException ignored) { }
        }
        // Logged instead of uploaded, and names are not checked against Firebase's naming rules.
        Log.i("FirebaseAnalytics", "event " + name + " " + json);
    }

    public void setUserProperty(String name, String value) {
        Log.i("FirebaseAnalytics", "user property " + name + "=" + value);
    }
}
