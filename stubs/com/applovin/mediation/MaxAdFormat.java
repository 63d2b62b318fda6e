/*
 * Only three formats here, unlike AppLovin MAX, which also defines MREC and native.
 */
package com.applovin.mediation;

/**
 * <p>Stand-in for AppLovin MAX's ad formats (see MaxAd).<p>
 */
public class MaxAdFormat {
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("Interstitial");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("Rewarded");
    public static final MaxAdFormat BANNER = new MaxAdFormat("Banner");

    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
