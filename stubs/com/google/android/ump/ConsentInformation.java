package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * <p>Stand-in for Google UMP's consent information (an ad consent service, not rebuilt): an update
 * answers on the main thread, after the call returns, that consent is not required, and ads may be
 * requested from then on. The answer is kept in the app's preferences, so it holds on later launches.<p>
 */
public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        // Always succeeds, so the failure listener is never called, and it allows ads whatever the
        // region or params, unlike UMP.
        new Handler(Looper.getMainLooper()).post(() -> {
            preferences.edit().putBoolean("canRequestAds", true).apply();
            success.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return preferences.getBoolean("canRequestAds", false);
    }
}
