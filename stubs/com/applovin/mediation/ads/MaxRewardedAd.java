package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * <p>Stand-in for AppLovin MAX's rewarded ad (an ad service, not rebuilt): shown like the interstitial,
 * it reports the reward before hidden.<p>
 */
public class MaxRewardedAd extends MaxInterstitialAd {
    private MaxRewardedAd(String adUnitId) {
        super(new MaxAd(adUnitId, MaxAdFormat.REWARDED));
    }

    /**
     * Gives a new ad on every call, where MAX shares one per ad unit.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    @Override
    void rewardUser(MaxAd ad) {
        ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
    }
}
