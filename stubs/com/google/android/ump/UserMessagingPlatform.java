package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * <p>Stand-in for Google UMP (an ad consent service, not rebuilt): no consent form is required, so
 * loadAndShowConsentFormIfRequired shows nothing and reports no error on the main thread.<p>
 */
public class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    /**
     * A new object on each call, where UMP shares one; these objects agree only through the "ump"
     * preferences.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
