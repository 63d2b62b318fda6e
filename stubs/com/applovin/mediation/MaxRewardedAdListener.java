package com.applovin.mediation;

/**
 * <p>Stand-in for AppLovin MAX's rewarded ad listener (see MaxRewardedAd).<p>
 */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
