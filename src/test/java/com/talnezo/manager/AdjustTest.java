/*
 * Checks that only adjust_on true starts Adjust, which attribution networks become Firebase user
 * properties, and how level_events picks the event tracked when a level ends.
 */
package com.talnezo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnezo.adjust.AdjustManager;
import com.talnezo.example.Example;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class AdjustTest extends Host {
    @Test
    public void adjustStartsOnlyWhenRemoteConfigTurnsItOn() throws Exception {
        // isInitialized stays false until an AdjustManager is built, so both false and a missing
        // key leave Adjust off.
        start("{\"adjust_on\": false}");
        assertFalse(AdjustManager.isInitialized);
        start("{}");
        assertFalse(AdjustManager.isInitialized);
        start("{\"adjust_on\": true}");
        assertTrue(AdjustManager.isInitialized);
    }

    @Test
    public void attributionIsStoredOnceForListedNetworks() throws Exception {
        TalneZoManager manager = start("{\"adjust_on\": true}");
        // Clears what start logged, so only the calls below are compared.
        ShadowLog.clear();
        manager.OnAdjustAttribution("Unity Ads", "spring");
        manager.OnAdjustAttribution("Unity Ads", "spring");
        manager.OnAdjustAttribution("Google Ads ACI", "Spring Promo (123)");
        manager.OnAdjustAttribution("Vungle", "abc_def");
        manager.OnAdjustAttribution("Snapchat", "x");
        // The repeated call logs once. Google Ads ACI is stored as adwords without the
        // parenthesised part, Vungle keeps the text before the underscore, and Snapchat is not
        // stored at all.
        assertEquals(Arrays.asList("user property unityads=spring", "user property adwords=Spring Promo", "user property vungle=abc"),
                logs("FirebaseAnalytics"));
    }

    @Test
    public void levelEndTracksTheFirstMatchingEventOnceAdjustIsOn() throws Exception {
        TalneZoManager manager = start("{\"level_events\": \"5,lvl5_a,5,lvl5_b,7,lvl7\"}");
        Example.call(manager, "LevelEnd 5");
        assertTrue(logs("Adjust").isEmpty());

        // The pair x,bad is passed over, and the first pair for level 5 wins over the second.
        manager = start("{\"adjust_on\": true, \"level_events\": \"x,bad,5,lvl5_a,5,lvl5_b,7,lvl7\"}");
        Example.call(manager, "LevelEnd 5");
        assertEquals(Arrays.asList("event lvl5_a"), logs("Adjust"));
    }
}
