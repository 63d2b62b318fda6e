/*
 * Checks the local notifications scheduled from Remote Config's notification value, and the push
 * path. Each posted notification's message is read from its inflated content view.
 */
package com.talnezo.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.work.WorkManager;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.talnezo.example.Example;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class NotificationTest extends Host {
    /**
     * Slash-separated pairs of hours and message. The pair with x for hours is skipped, which
     * leaves 24 and 48 hours.
     */
    static final String SCHEDULE = "{\"notification\": \"24/Come back!/x/Skipped/48/New levels\"}";
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    List<String> messages() {
        return shadowOf(notificationManager).getAllNotifications().stream()
                .map(notification -> Example.text(notification.contentView.apply(app, new FrameLayout(app)), "notif_message").toString())
                .collect(Collectors.toList());
    }

    @Test
    public void scheduledPairsPostAfterTheirDelays() throws Exception {
        // Granted before start, because a first launch does not ask for this permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TalneZoManager manager = start(SCHEDULE);
        // An earlier single notification, which never appears once the list is scheduled.
        manager.ScheduleLocalNotification("Old", 1);
        manager.ScheduleLocalNotifications();
        // At 23 hours nothing is due, and the 24th hour posts the first message.
        Example.call(manager, "wait 23");
        assertTrue(messages().isEmpty());
        Example.call(manager, "wait 1");
        assertEquals(Arrays.asList("Come back!"), messages());
        Example.call(manager, "wait 24");
        // Only New levels remains at 48 hours, so the second notification takes the place of the
        // first.
        assertEquals(Arrays.asList("New levels"), messages());

        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals(PushNotification.channel, notificationManager.getNotificationChannel(notification.getChannelId()).getId());
        assertEquals(MessagingUnityPlayerActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anOddListSchedulesNothing() throws Exception {
        // Three parts leave a delay without a message, and the whole list is dropped.
        start("{\"notification\": \"24/Come back!/48\"}");
        assertTrue(WorkManager.getInstance().getWorkInfosByTag(LocalNotification.class.getName()).get().isEmpty());
    }

    @Test
    public void nothingIsPostedWithoutThePermission() throws Exception {
        // Nothing is granted here, and a first launch requests nothing, so idle has nothing to
        // allow.
        Example.call(start(SCHEDULE), "wait 72");
        assertTrue(messages().isEmpty());
    }

    @Test
    public void aPushPostsItsMessageOnTheChannel() throws Exception {
        // Each value runs to the next key, so the title keeps its space.
        Example.call(start("{}"), "push title=My Game message=A new event!");
        assertEquals(Arrays.asList("A new event!"), messages());
        assertArrayEquals(PushNotification.vibration, notificationManager.getNotificationChannel(PushNotification.channel).getVibrationPattern());
    }
}
