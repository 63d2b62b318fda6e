package com.applovin.mediation;

/**
 * <p>Stand-in for AppLovin MAX's revenue listener (see MaxAd).<p>
 */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
