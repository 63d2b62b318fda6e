package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * <p>Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): initialization answers on the main
 * thread with the device locale's country.<p>
 */
public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /**
     * A new object on each call, where MAX returns one shared instance.
     */
    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk();
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }
}
