/*
 * Starts Adjust with the token from the app's XML resources and forwards each attribution's
 * network and campaign to TalneZoManager. Level events are then tracked by their token.
 */
package com.talnezo.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.talnezo.manager.TalneZoManager;

/**
 * <p>Adjust: install attribution and level events<p>
 */

public class AdjustManager {
    public static AdjustManager instance;
    public static boolean isInitialized;

    public AdjustManager() {
        TalneZoManager manager = TalneZoManager.instance;
        // TalneZoManager.instance must already be set, since its activity and resource strings
        // feed the config.
        AdjustConfig config = new AdjustConfig(manager.unityActivity, manager.GetStringFromXML("adjust_app_token"), AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(attribution -> TalneZoManager.instance.OnAdjustAttribution(attribution.network, attribution.campaign));
        Adjust.initSdk(config);
        instance = this;
        isInitialized = true;
    }

    public void TrackLevelEvent(String event) {
        Adjust.trackEvent(new AdjustEvent(event));
    }
}
