/*
 * Builds a MAX banner view, adds it hidden to the activity's content frame and starts loading it.
 * After that, Show, Hide and PutBannerOnTop only change its visibility or gravity.
 */
package com.talnezo.max;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

/**
 * <p>The MAX banner: 50dp high across the screen, at the bottom until PutBannerOnTop<p>
 */

public class MaxBanner {
    MaxAdView adView;

    public MaxBanner(Activity activity, String adUnitId, MaxManager maxManager) {
        adView = new MaxAdView(adUnitId, activity);
        adView.setRevenueListener(maxManager);
        // Converts 50 dp to pixels, for example 100 px at density 2.0. The cast drops fractions,
        // so density 2.625 gives 131.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        // hidden until ShowBanner
        adView.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView);
        adView.loadAd();
    }

    public void Show() {
        adView.setVisibility(View.VISIBLE);
    }

    public void Hide() {
        adView.setVisibility(View.GONE);
    }

    public void PutBannerOnTop() {
        ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity = Gravity.TOP;
        adView.requestLayout();
    }
}
