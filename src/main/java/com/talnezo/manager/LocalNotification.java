/*
 * Runs as a WorkManager job that turns the "message" string from its input data into a status-bar
 * notification. doWork hands the message to ShowNotification. ShowNotification finds the launch
 * activity by class name, fills a custom RemoteViews layout looked up by resource name, and wraps
 * a one-shot PendingIntent that reopens that activity. Android version decides the PendingIntent
 * flags and title layout (the Android 12 split) and whether a channel-based builder is used (the
 * Android 8 split). The channel id and its setup come from PushNotification, so both classes post
 * to the same channel.
 */
package com.talnezo.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * <p>Local notification management<p>
 */

public class LocalNotification extends Worker {
    public LocalNotification(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Null when the enqueued input data has no "message" key; it is passed on unchanged and
        // becomes the notification body.
        String message = getInputData().getString("message");
        ShowNotification(message);
        // Success is reported even when ShowNotification returns early without posting, so
        // WorkManager does not retry this job.
        return Result.success();
    }

    /**
     * Posts nothing if the class named by TalneZoManager.mainActivity cannot be loaded, or if
     * POST_NOTIFICATIONS is not granted on Android 13 and later.
     */
    private void ShowNotification(String message) {
        Class<? extends Activity> classname = null;
        try {
            // The name comes from TalneZoManager.mainActivity; an unknown name leaves classname
            // null and the method returns below.
            classname = (Class<? extends Activity>) Class.forName(TalneZoManager.mainActivity);
        } catch (ClassNotFoundException ignored) {
        }
        if (classname == null)
            return;

        PackageManager pm = getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(getApplicationContext().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // The app label becomes the visible title only below Android 12, where it fills
        // notif_title.
        final String title = (String) pm.getApplicationLabel(ai);

        Intent notificationIntent = new Intent(getApplicationContext(), classname);
        // If the target activity is already in the task, the activities above it are finished, so
        // the tap brings that activity to the front.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        Resources resources = getApplicationContext().getResources();
        // getIdentifier looks resources up by name at run time and returns 0 when none exists, so
        // the app must ship the drawable ic_stat_small_icon, the layout custom_notification and
        // the views notif_message and notif_title.
        int iconId = resources.getIdentifier("ic_stat_small_icon", "drawable", getApplicationContext().getPackageName());

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

        RemoteViews notificationView = new RemoteViews(getApplicationContext().getPackageName(), resources.getIdentifier("custom_notification", "layout", getApplicationContext().getPackageName()));
        notificationView.setTextViewText(resources.getIdentifier("notif_message", "id", getApplicationContext().getPackageName()), message);

        PendingIntent pending;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added.
        // This branch also hides the title view and gives the message a 50 dp right margin through
        // setViewLayoutMargin, which exists only from that level.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            notificationView.setViewVisibility(resources.getIdentifier("notif_title", "id", getApplicationContext().getPackageName()), View.GONE);
            notificationView.setViewLayoutMargin(resources.getIdentifier("notif_message", "id", getApplicationContext().getPackageName()), RemoteViews.MARGIN_RIGHT, 50, TypedValue.COMPLEX_UNIT_DIP);
        }
        else {
            pending = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            notificationView.setTextViewText(resources.getIdentifier("notif_title", "id", getApplicationContext().getPackageName()), title);
        }
        // Before Android 8 there are no channels, so the legacy constructor is used, with the
        // message as ticker text and a timestamp of 0, and lights, vibration and sound come from
        // the device defaults.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Notification notification = new Notification(iconId, message, 0);
            notification.contentView = notificationView;
            notification.contentIntent = pending;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;

            // PushNotification also uses id 0, so on these versions a local notification and a
            // push notification replace each other.
            notificationManager.notify(0, notification);
        }
        else {
            // On Android 8 and later the channel must exist before anything is posted to it;
            // calling this on every post does not add a second channel with the same id.
            PushNotification.CreateNotificationChanel(getApplicationContext());
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), PushNotification.channel)
                    .setAutoCancel(true)
                    .setSmallIcon(iconId)
                    .setCustomContentView(notificationView)
                    .setContentIntent(pending)
                    .build();
            // Id 1 differs from the push id 0, so on Android 8 and later the latest local and the
            // latest push notification can show side by side, each replacing earlier ones of its
            // kind.
            notificationManager.notify(1, notification);
        }
    }
}
