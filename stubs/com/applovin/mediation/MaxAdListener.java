/*
 * The real MAX listener also has load, click and failure callbacks; this one has only these two.
 */
package com.applovin.mediation;

/**
 * <p>Stand-in for AppLovin MAX's full-screen ad listener (see MaxInterstitialAd).<p>
 */
public interface MaxAdListener {
    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);
}
