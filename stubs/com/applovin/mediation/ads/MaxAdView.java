package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * <p>Stand-in for AppLovin MAX's banner view (an ad service, not rebuilt): a plain grey view; a load
 * pays a plain revenue on the main thread.<p>
 */
public class MaxAdView extends FrameLayout {
    private final MaxAd ad;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
        setBackgroundColor(Color.GRAY);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        // Pays revenue on every load with no load callback, and needs a revenue listener set
        // first.
        new Handler(Looper.getMainLooper()).post(() -> revenueListener.onAdRevenuePaid(ad));
    }
}
