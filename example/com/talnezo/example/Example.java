/*
 * Drives the game's Java side the way the Unity engine would, inside Robolectric. start builds the
 * host activity, a WorkManager on Robolectric's clock and the manager, and call then runs one
 * script line at a time against that manager. Every path ends in idle, which drains the main
 * looper, grants whatever the activity last asked for and prints each notification not printed
 * before, so output follows the order of the script. Host and the tests reuse start, call and text
 * directly, and because the shown set is static, every run in one JVM shares it.
 */
package com.talnezo.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Unity's part, under Robolectric: it starts the host activity and the manager, then runs the file
 * that -Dcalls names, one "Method arg..." a line ("wait hours" advances the clock, "push key=value..."
 * delivers a push), and prints what a player would see.<p>
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Notifications already printed. The set is only ever added to, so each one is printed at most
     * once per JVM.
     */
    static final Set<Notification> shown = new HashSet<>();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Object manager = start();
        // Reads the whole script named by the calls system property, and a missing property makes
        // Paths.get throw NullPointerException. Lines starting with # are skipped like blank ones.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.isBlank() && !line.startsWith("#")) call(manager, line);
        }
    }

    /** The host activity, WorkManager as the game's merged manifest sets it up, then the manager, created by name. */
    public static Object start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager takes its time from ShadowSystem, the clock that the main looper's idleFor
        // advances, and runs work synchronously. That is how delayed work, such as a notification
        // due in 24 hours, fires inside a wait.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder()
                .setClock(ShadowSystem::currentTimeMillis)
                .setExecutor(new SynchronousExecutor())
                .setTaskExecutor(new SynchronousExecutor())
                .build(), WorkManagerTestInitHelper.ExecutorsMode.USE_TIME_BASED_SCHEDULING);
        // setup takes the activity through create, start and resume before the manager exists.
        Robolectric.buildActivity(MessagingUnityPlayerActivity.class).setup();
        // The manager is built by name through its public no-argument constructor. The idle that
        // follows runs whatever its construction posted to the main thread.
        Object manager = Class.forName("com.talnezo.manager.TalneZoManager").getConstructor().newInstance();
        idle();
        return manager;
    }

    /** Calls a public method by name, its arguments converted to the parameter types, as Unity does. */
    public static Object call(Object manager, String line) throws Exception {
        // The first word picks the action and rest keeps everything after the first space, so
        // "Vibrate 200" gives Vibrate and "200".
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        Object result = null;
        if (words[0].equals("wait")) {
            // Advances one hour at a time and idles after each, so permissions are granted and
            // notifications printed in the hour they appear; "wait 3" runs three such steps.
            for (int hour = 0; hour < Integer.parseInt(rest); hour++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
                idle();
            }
        } else if (words[0].equals("push")) {
            // The intent is limited to this app's package, so resolveService finds the service
            // declared in the app's own manifest; no match gives null and a NullPointerException.
            Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // A value runs lazily up to the next space followed by word= or the end, so it may
            // hold spaces: "title=My Game message=A new event!" gives title "My Game" and message
            // "A new event!".
            Matcher pair = Pattern.compile("(\\w+)=(.*?)(?= \\w+=|$)").matcher(rest);
            while (pair.find()) intent.putExtra(pair.group(1), pair.group(2));
            String service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
            Robolectric.buildService(Class.forName(service).asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
        } else {
            // Every public method with the name is invoked, overloads included, and result keeps
            // the last one's value. An unknown name calls nothing and returns null.
            for (Method method : manager.getClass().getMethods()) {
                if (!method.getName().equals(words[0])) continue;
                Class<?>[] types = method.getParameterTypes();
                // Splitting into at most as many parts as there are parameters leaves the last
                // parameter the whole remainder, spaces included. Too few words throw
                // ArrayIndexOutOfBoundsException.
                String[] texts = rest.split(" ", types.length);
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Only int and boxed Long parameters are converted; every other type receives
                    // the text as a String.
                    args[i] = types[i] == int.class ? Integer.valueOf(texts[i]) : types[i] == Long.class ? Long.valueOf(texts[i]) : texts[i];
                }
                result = method.invoke(manager, args);
                if (method.getReturnType() != void.class) System.out.println(line + " -> " + result);
            }
        }
        idle();
        return result;
    }

    /** Runs what is due on the main thread, answers a permission request with Allow and prints new notifications. */
    public static void idle() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(getMainLooper()).idle();
        // The last request stays recorded, so every idle grants all of its permissions to the
        // application again.
        ShadowActivity.PermissionsRequest request = shadowOf(UnityPlayer.currentActivity).getLastRequestedPermission();
        if (request != null) shadowOf(app).grantPermissions(request.requestedPermissions);
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (!shown.add(notification)) continue;
            // The notification's RemoteViews are inflated into a throwaway parent so that its text
            // views can be read by id.
            View view = notification.contentView.apply(app, new FrameLayout(app));
            System.out.println("Notification: title '" + text(view, "notif_title") + "', message '" + text(view, "notif_message") + "'");
        }
    }

    /**
     * Resolves the id name among the app package's resources and returns that view's text; the
     * view must be a TextView.
     */
    public static CharSequence text(View view, String id) {
        return ((TextView) view.findViewById(view.getResources().getIdentifier(id, "id", view.getContext().getPackageName()))).getText();
    }
}
