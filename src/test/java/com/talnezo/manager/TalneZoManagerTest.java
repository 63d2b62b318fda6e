/*
 * Checks TalneZoManager's start-up and the calls Unity makes: session counting, the config sent to
 * Unity, consent and ads, analytics, device services and the shared Volley queue. Calls go through
 * Example.call, so their arguments are converted from text. Results are read from Robolectric's
 * logs and shadows.
 */
package com.talnezo.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Vibrator;

import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;
import com.talnezo.example.Example;
import com.talnezo.max.MaxManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

public class TalneZoManagerTest extends Host {
    @Test
    public void startCountsSessionsAndSendsTheConfigToUnity() throws Exception {
        // A fresh test has no stored sessions, so this start is the first launch.
        TalneZoManager manager = start("{\"level_events\": \"5,a\"}");
        assertEquals(1, manager.session);
        assertTrue(manager.isFirstLaunch);
        assertEquals("TalneZoManager.RemoteConfigCallback({\"level_events\":\"5,a\"})", logs("Unity").get(0));
        // level_events is split on commas.
        assertTrue(Arrays.equals(new String[]{"5", "a"}, manager.level_events));
        assertNull(shadowOf(UnityPlayer.currentActivity).getLastRequestedPermission());

        manager = start("{}");
        assertEquals(2, manager.session);
        assertFalse(manager.isFirstLaunch);
        // yoogo_first_open is logged only on the first launch, so two starts give one.
        assertEquals(1, logs("FirebaseAnalytics").stream().filter(line -> line.startsWith("event yoogo_first_open")).count());
        // From the second launch on, a permission is requested at start, with request code 101.
        assertEquals(101, shadowOf(UnityPlayer.currentActivity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void anUnreachableRemoteConfigStillAnswersUnityAndStartsAds() throws Exception {
        // A path that does not exist leaves no config to read, yet Unity still gets an empty
        // object and MAX still starts.
        System.setProperty("remoteconfig.template", "missing.json");
        Example.start();
        assertTrue(logs("Unity").contains("TalneZoManager.RemoteConfigCallback({})"));
        assertTrue(logs("FirebaseAnalytics").contains("user property mediation=max"));
        assertNotNull(MaxManager.instance);
    }

    @Test
    public void consentStartsAdsOnceItAllowsThem() throws Exception {
        start("{\"google_cmp\": true}");
        // The first launch has no consent yet, so ads wait for the update, which answers after the config reaches Unity.
        List<String> all = ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.toList());
        assertTrue(all.indexOf("TalneZoManager.RemoteConfigCallback({\"google_cmp\":\"true\"})") < all.indexOf("user property mediation=max"));
        // A later launch preloads ads with the consent kept, and the update starts them no second time.
        start("{\"google_cmp\": true}");
        // CountryCallBack comes once per start, so the second start started its ads only once.
        assertEquals(2, logs("Unity").stream().filter("TalneZoManager.CountryCallBack(US)"::equals).count());
    }

    @Test
    public void analyticsFromUnity() throws Exception {
        TalneZoManager manager = start("{}");
        // Example.call passes level_up as the first argument and all the pairs together as one
        // string.
        Example.call(manager, "LogFirebaseEventWithParameters level_up level=5 mode=hard bad=a=b big=99999999999");
        Example.call(manager, "LogFirebaseEvent tutorial_done");
        Example.call(manager, "SetFirebaseUserProperty favourite_mode hard");
        Example.call(manager, "IAP order-1");
        // substring(15) cuts off "event level_up ", which is 6 + 8 + 1 characters, and leaves the
        // JSON.
        JSONObject params = new JSONObject(logs("FirebaseAnalytics").stream().filter(line -> line.startsWith("event level_up ")).findFirst().get().substring(15));
        // 5 comes back as a number and 99999999999 as text, while bad=a=b, with its two equals
        // signs, is left out.
        assertEquals(5, params.get("level"));
        assertEquals("hard", params.get("mode"));
        assertEquals("99999999999", params.get("big"));
        assertFalse(params.has("bad"));
        assertTrue(logs("FirebaseAnalytics").containsAll(Arrays.asList(
                "event tutorial_done {}",
                "user property favourite_mode=hard",
                "event custom_iap {\"transactionId\":\"order-1\"}")));
    }

    @Test
    public void deviceCallsFromUnity() throws Exception {
        TalneZoManager manager = start("{}");
        Example.call(manager, "Vibrate 200");
        // The int argument reaches the vibrator as a duration in milliseconds.
        assertEquals(200, shadowOf((Vibrator) manager.unityActivity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        Locale.setDefault(Locale.FRANCE);
        // The locale is read at call time, so a default changed after start shows up: language and
        // country joined by an underscore.
        assertEquals("fr_FR", Example.call(manager, "getLocale"));
        // The asset's text comes back whole, final newline included, and a missing asset gives
        // null.
        assertEquals("{\"levels\": [1, 2, 3]}\n", Example.call(manager, "loadJSONFromAsset levels.json"));
        assertNull(Example.call(manager, "loadJSONFromAsset missing.json"));

        Example.call(manager, "AskForNotificationPermission");
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(manager.unityActivity).getLastRequestedPermission().requestedPermissions[0]);

        Example.call(manager, "ShowNativeReview");
        assertEquals("review flow launched", logs("PlayReview").get(0));
    }

    @Test
    public void theSharedQueueServesRequests() throws Exception {
        TalneZoManager manager = start("{}");
        assertSame(manager.queue, VolleyManager.getInstance(manager.unityActivity).getRequestQueue());

        // Port 0 lets the system pick a free port, which getAddress then reports.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Status 200 with a body length of 4, the bytes of pong.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("pong".getBytes());
            exchange.close();
        });
        server.start();
        AtomicReference<String> answer = new AtomicReference<>();
        // The error listener stores the error text, so a failure shows up in the assertion instead
        // of a null.
        manager.queue.add(new StringRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/", answer::set, error -> answer.set(error.toString())));
        // Volley delivers responses on the main looper, so each 50 ms sleep is followed by an
        // idle. The loop gives up after 100 rounds, about 5 s.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        server.stop(0);
        assertEquals("pong", answer.get());
    }
}
