/*
 * Receives Firebase Cloud Messaging messages and shows each one as a custom-layout notification
 * that reopens the app's main activity when tapped. onMessageReceived takes the "message" and
 * "title" entries from the data payload and hands them to sendNotification. sendNotification
 * follows the same version splits as LocalNotification: PendingIntent flags and title visibility
 * at Android 12, and legacy versus channel-based posting at Android 8. The static channel id, the
 * vibration pattern and CreateNotificationChanel are shared with LocalNotification, so both
 * classes post into one channel.
 */
package com.talnezo.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * <p>Push notification management<p>
 */

public class PushNotification extends FirebaseMessagingService {

    /**
     * This class and LocalNotification both use this channel id; changing it creates a separate
     * channel on devices that already have the old one.
     */
    public static String channel = "talnezo";
    /**
     * Vibration pattern in milliseconds for the channel: wait 500, then vibrate 500.
     */
    public static long[] vibration = new long[] { 500, 500 };

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the data payload is read; a missing key yields null, which is passed on as is.
        sendNotification(message.getData().get("message"), message.getData().get("title"));
    }

    private void sendNotification(String message, String strTitle) {
        Class<? extends Activity> classname = null;
        try {
            classname = (Class<? extends Activity>) Class.forName(TalneZoManager.mainActivity);
        } catch (ClassNotFoundException ignored) {
        }
        if (classname == null)
            return;

        Resources resources = getResources();

        Intent notificationIntent = new Intent(this, classname);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        int iconId = resources.getIdentifier("ic_stat_small_icon", "drawable", getPackageName());

        RemoteViews notificationView = new RemoteViews(getPackageName(), resources.getIdentifier("custom_notification", "layout", getPackageName()));

        notificationView.setTextViewText(resources.getIdentifier("notif_message", "id", getPackageName()), message);

        PendingIntent pending;
        // This is the same Android 12 split as in LocalNotification: the PendingIntent is
        // immutable, the title is hidden and the message gets a 50 dp right margin, so the
        // received title goes unused here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            notificationView.setViewVisibility(resources.getIdentifier("notif_title", "id", getPackageName()), View.GONE);
            notificationView.setViewLayoutMargin(resources.getIdentifier("notif_message", "id", getPackageName()), RemoteViews.MARGIN_RIGHT, 50, TypedValue.COMPLEX_UNIT_DIP);
        }
        else {
            pending = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            // Below Android 12 the title sent with the message fills notif_title, whereas the
            // local path uses the app label.
            notificationView.setTextViewText(resources.getIdentifier("notif_title", "id", getPackageName()), strTitle);
        }

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Notification notification = new Notification(iconId, message, 0);
            notification.contentView = notificationView;
            notification.contentIntent = pending;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;

            // A fixed id of 0 means each new push replaces the one still showing.
            notificationManager.notify(0, notification);
        }
        else {
            CreateNotificationChanel(this);
            // The framework Notification.Builder that takes a channel exists only from Android 8;
            // this branch also posts with id 0.
            notificationManager.notify(0, new Notification.Builder(this, channel)
                    .setAutoCancel(true)
                    .setSmallIcon(iconId)
                    .setCustomContentView(notificationView)
                    .setContentIntent(pending)
                    .build());
        }
    }

    /**
     * Registers the shared channel from any Context; it does nothing below Android 8, where
     * NotificationChannel does not exist.
     */
    static void CreateNotificationChanel(Context context) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Users see this name and description for the channel in the system notification settings.
        String name = "Example Games";
        String description = "We make great casual games.";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // The local variable shadows the static field, so the id has to be read as
        // PushNotification.channel.
        NotificationChannel channel = new NotificationChannel(PushNotification.channel, name, importance);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        channel.enableVibration(true);
        channel.setVibrationPattern(vibration);
        // Once a channel exists, later calls do not apply new light or vibration settings; those
        // stay as the channel was first created.
        notificationManager.createNotificationChannel(channel);
    }
}
