package com.applovin.mediation;

/**
 * <p>Stand-in for an AppLovin MAX ad (an ad service, not rebuilt): every impression pays a plain
 * revenue of 0.01 USD through the AppLovin network.<p>
 */
public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    /**
     * Always returns 0.01, whereas MAX reports each impression's own revenue.
     */
    public double getRevenue() {
        return 0.01;
    }
}
