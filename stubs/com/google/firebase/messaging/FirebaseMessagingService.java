package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * <p>Stand-in for Firebase Messaging's service: Play services, which delivers pushes, is not here. A
 * delivered message intent becomes a RemoteMessage for onMessageReceived.<p>
 */
public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start intent counts as a message here, and then the service stops.
        onMessageReceived(new RemoteMessage(intent));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
