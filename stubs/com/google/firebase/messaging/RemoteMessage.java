package com.google.firebase.messaging;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Stand-in for a Firebase push message (see FirebaseMessagingService): the delivered intent's string
 * extras are its data.<p>
 */
public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    RemoteMessage(Intent intent) {
        if (intent.getExtras() != null) for (String key : intent.getExtras().keySet()) {
            // Extras that are not strings are left out of the data.
            String value = intent.getStringExtra(key);
            if (value != null) data.put(key, value);
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
