package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * <p>Stand-in for AppLovin MAX's interstitial (an ad service, not rebuilt): it loads on the main thread;
 * showing it reports displayed, a plain revenue, then hidden, on the main thread.<p>
 */
public class MaxInterstitialAd {
    private final MaxAd ad;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this(new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL));
    }

    MaxInterstitialAd(MaxAd ad) {
        this.ad = ad;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        // Only sets ready here; MAX would also call onAdLoaded or onAdLoadFailed.
        new Handler(Looper.getMainLooper()).post(() -> ready = true);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Reports the ad even when isReady is false, and needs both listeners set first.
     */
    public void showAd() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(ad);
            revenueListener.onAdRevenuePaid(ad);
            rewardUser(ad);
            listener.onAdHidden(ad);
        });
    }

    void rewardUser(MaxAd ad) {
    }
}
