package com.applovin.mediation;

/**
 * <p>Stand-in for AppLovin MAX's reward (see MaxRewardedAd): one unit, as a plain ad unit gives.<p>
 */
public class MaxReward {
    public int getAmount() {
        // Always 1 here, where MAX gives the amount set for the ad unit.
        return 1;
    }
}
