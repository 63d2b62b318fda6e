/*
 * Starts AppLovin MAX, then creates and loads one interstitial, one rewarded ad and a banner, and
 * decides when each may show. Other code sets the public fields after construction, and
 * ShowInterstitial reads them together with manager.isFirstLaunch and the time this object was
 * built. The callbacks come back here: a display starts the interstitial cap, a close reloads the
 * ad, a reward goes to Unity and revenue goes to TalneZoManager.
 */
package com.talnezo.max;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.talnezo.manager.TalneZoManager;
import com.unity3d.player.UnityPlayer;

/**
 * <p>AppLovin MAX ads: interstitial, rewarded and banner, under the rules that Remote Config may set<p>
 */

public class MaxManager implements MaxRewardedAdListener, MaxAdRevenueListener {
    /**
     * Set in the constructor, so it refers to the latest MaxManager built.
     */
    public static MaxManager instance;

    // Defaults: both ad kinds on, shown in the first session too, no first-session delay, no capping.
    // Times are in seconds.
    public long capping = 0;
    /**
     * Epoch seconds of the last interstitial displayed. At 0 the gap to now is the whole epoch
     * time, so the first interstitial passes the cap.
     */
    public long lastAdTime = 0;
    public boolean show_interstitial = true;
    public boolean show_banner = true;
    public boolean bannerOnFirstSession = true;
    public boolean interstitialOnFirstSession = true;
    public int adDelayFirstSession = 0;
    public MaxBanner banner;

    TalneZoManager manager;
    /**
     * Epoch seconds when this object was built; the first-session delay counts from here.
     */
    long startTime = System.currentTimeMillis() / 1000;
    MaxInterstitialAd interstitialAd;
    MaxRewardedAd rewardedAd;

    public MaxManager(TalneZoManager manager) {
        instance = this;
        this.manager = manager;
        Activity activity = manager.unityActivity;

        AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration.builder(manager.GetStringFromXML("applovin_sdk_key"), activity)
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .build();
        // The country code arrives in the SDK's initialisation callback and is passed to
        // TalneZoManager.
        AppLovinSdk.getInstance(activity).initialize(configuration, sdkConfiguration -> manager.SetAppLovinCountryCode(sdkConfiguration.getCountryCode()));

        interstitialAd = new MaxInterstitialAd(manager.GetStringFromXML("max_interstitial_id"), activity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        interstitialAd.loadAd();

        rewardedAd = MaxRewardedAd.getInstance(manager.GetStringFromXML("max_rewarded_id"), activity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        rewardedAd.loadAd();

        banner = new MaxBanner(activity, manager.GetStringFromXML("max_banner_id"), this);
    }

    public void ShowInterstitial() {
        long now = System.currentTimeMillis() / 1000;
        if (!show_interstitial) return;
        // These rules apply only on a first launch. For example, with adDelayFirstSession 30, a
        // call 20 s after construction returns without showing.
        if (manager.isFirstLaunch && (!interstitialOnFirstSession || now - startTime < adDelayFirstSession)) return;
        // With capping 60 and lastAdTime 1000, a call at 1030 returns, while one at 1060 may show.
        if (now - lastAdTime < capping) return;
        // An ad not yet loaded is skipped, not queued.
        if (interstitialAd.isReady()) interstitialAd.showAd();
    }

    public void ShowBanner() {
        if (!show_banner) return;
        if (manager.isFirstLaunch && !bannerOnFirstSession) return;
        banner.Show();
    }

    public void HideBanner() {
        banner.Hide();
    }

    public void ShowRewarded() {
        if (rewardedAd.isReady()) rewardedAd.showAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Only interstitials restart the cap, so a rewarded ad leaves it alone.
        if (ad.getFormat() == MaxAdFormat.INTERSTITIAL) lastAdTime = System.currentTimeMillis() / 1000;
    }

    // a closed ad is loaded again
    @Override
    public void onAdHidden(MaxAd ad) {
        if (ad.getFormat() == MaxAdFormat.REWARDED) rewardedAd.loadAd();
        else interstitialAd.loadAd();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        UnityPlayer.UnitySendMessage(manager.unityGameObject, "RewardedCallback", String.valueOf(reward.getAmount()));
    }

    // revenue goes to TalneZoManager in USD, and as micros of USD to RegisterRevenue
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        manager.OnMaxAdRevenue(ad);
        // USD times a million, truncated to long, so 0.01 becomes 10000.
        manager.OnAdImpression(ad.getNetworkName(), ad.getFormat().getDisplayName(), ad.getAdUnitId(), (long) (ad.getRevenue() * 1000000));
    }
}
