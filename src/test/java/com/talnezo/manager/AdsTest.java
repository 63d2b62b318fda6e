/*
 * Checks MaxManager inside the running game: Remote Config values reaching its fields, the
 * interstitial cap, the first-session rules, banner placement, rewards and revenue. Ads are
 * requested through Example.call. Interstitials are counted from Firebase Analytics log lines,
 * which persist across the starts within one test.
 */
package com.talnezo.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnezo.example.Example;
import com.talnezo.max.MaxManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

public class AdsTest extends Host {
    static long interstitials() {
        // Counts Firebase Analytics lines whose ad_format is Interstitial; the tests take this as
        // the number of interstitials shown.
        return logs("FirebaseAnalytics").stream().filter(line -> line.contains("\"ad_format\":\"Interstitial\"")).count();
    }

    @Test
    public void remoteConfigOverridesReachMaxManager() throws Exception {
        // Switches arrive either as JSON booleans or as the string "false", and both forms turn
        // the rule off.
        start("{\"capping\": 60, \"show_interstitial\": false, \"show_banner\": \"false\", \"banner_first_session\": \"false\","
                + " \"interstitial_first_session\": \"false\", \"ad_delay_first_session\": 30}");
        MaxManager max = MaxManager.instance;
        assertEquals(60, max.capping);
        // A cap also sets lastAdTime to one cap ago, so the first interstitial is not held back.
        assertEquals(ShadowSystem.currentTimeMillis() / 1000 - 60, max.lastAdTime);
        assertFalse(max.show_interstitial || max.show_banner || max.bannerOnFirstSession || max.interstitialOnFirstSession);
        assertEquals(30, max.adDelayFirstSession);

        start("{\"capping\": 0, \"ad_delay_first_session\": -5}");
        max = MaxManager.instance;
        assertEquals(0, max.capping);
        assertTrue(max.show_interstitial && max.show_banner && max.bannerOnFirstSession && max.interstitialOnFirstSession);
        // A negative delay is stored as 0, and switches that are left out keep their default of
        // true.
        assertEquals(0, max.adDelayFirstSession);
    }

    @Test
    public void interstitialsKeepTheCap() throws Exception {
        TalneZoManager manager = start("{\"capping\": 60}");
        Example.call(manager, "ShowInterstitial");
        // No time has passed since the first call, so the 60 s cap holds this one back.
        Example.call(manager, "ShowInterstitial");
        assertEquals(1, interstitials());
        // Advancing the main looper moves the clock that MaxManager reads, so after 60 s the cap
        // has passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        Example.call(manager, "ShowInterstitial");
        assertEquals(2, interstitials());
    }

    @Test
    public void firstSessionSwitchesAndDelay() throws Exception {
        TalneZoManager manager = start("{\"ad_delay_first_session\": 30, \"banner_first_session\": false}");
        // This is a first launch, so the 30 s delay holds back the interstitial and
        // banner_first_session false keeps the banner hidden.
        Example.call(manager, "ShowInterstitial");
        Example.call(manager, "ShowBanner");
        assertEquals(0, interstitials());
        assertEquals(View.GONE, banner().getVisibility());
        // After 30 s, now minus startTime is 30, which is not below 30, so the interstitial shows.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        Example.call(manager, "ShowInterstitial");
        assertEquals(1, interstitials());
        MaxManager.instance.interstitialOnFirstSession = false;
        Example.call(manager, "ShowInterstitial");
        assertEquals(1, interstitials());

        // The second start is not a first launch, so both first-session switches are ignored. The
        // count reads 2 because the first start's logs remain.
        manager = start("{\"interstitial_first_session\": false, \"banner_first_session\": false}");
        Example.call(manager, "ShowInterstitial");
        Example.call(manager, "ShowBanner");
        assertEquals(2, interstitials());
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void bannerShowsHidesAndMovesToTheTop() throws Exception {
        TalneZoManager manager = start("{}");
        assertEquals(View.GONE, banner().getVisibility());
        Example.call(manager, "ShowBanner");
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        Example.call(manager, "PutBannerOnTop");
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        Example.call(manager, "HideBanner");
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void theRewardReachesUnity() throws Exception {
        TalneZoManager manager = start("{}");
        Example.call(manager, "ShowRewarded");
        assertTrue(logs("Unity").contains("TalneZoManager.RewardedCallback(1)"));
        Example.call(manager, "ShowRewarded");
        // Closing the rewarded ad reloads it, so the second call rewards again.
        assertEquals(2, logs("Unity").stream().filter(line -> line.contains("RewardedCallback")).count());
    }

    @Test
    public void revenueCountsOnceACountryIsKnown() throws Exception {
        Locale.setDefault(Locale.US);
        TalneZoManager manager = start("{}");
        // The first Unity message is the config, so the country comes second; US triggers no GDPR
        // consent.
        assertEquals(Arrays.asList("TalneZoManager.CountryCallBack(US)"), logs("Unity").subList(1, 2));
        assertFalse(logs("Unity").contains("TalneZoManager.ShowGDPRConsent()"));
        // One impression during start already counts 0.01 USD, which is 10000 micros, and the
        // interstitial adds another.
        assertEquals(10000, manager.sharedPreferences.getLong("revenue", 0));
        Example.call(manager, "ShowInterstitial");
        assertEquals(20000, manager.sharedPreferences.getLong("revenue", 0));

        manager.SetAppLovinCountryCode("US");
        assertEquals(20000, (long) manager.revenue);
        ShadowLog.clear();
        // A switch to DE shows the GDPR consent before reporting the country, and it clears the
        // revenue counted so far.
        manager.SetAppLovinCountryCode("DE");
        assertEquals(Arrays.asList("TalneZoManager.ShowGDPRConsent()", "TalneZoManager.CountryCallBack(DE)"), logs("Unity"));
        assertEquals(0, (long) manager.revenue);
        Example.call(manager, "ShowRewarded");
        assertEquals(10000, manager.sharedPreferences.getLong("revenue", 0));

        // With no country known, the interstitial's revenue is not added.
        manager.applovinCountryCode = "";
        Example.call(manager, "ShowInterstitial");
        assertEquals(10000, manager.sharedPreferences.getLong("revenue", 0));
    }

    static View banner() {
        ViewGroup content = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        // MaxBanner adds its view last to the content frame, so the banner is the last child.
        return content.getChildAt(content.getChildCount() - 1);
    }
}
