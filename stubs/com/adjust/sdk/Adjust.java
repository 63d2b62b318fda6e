package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * <p>Stand-in for the Adjust SDK (an ad attribution service, not rebuilt): it logs each tracked event
 * token and, once started, reports an organic install on the main thread.<p>
 */
public class Adjust {
    public static void initSdk(AdjustConfig config) {
        // Always posts an organic attribution at once, whereas Adjust reports what its servers
        // attribute.
        new Handler(Looper.getMainLooper()).post(() -> config.listener.onAttributionChanged(new AdjustAttribution()));
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "event " + event.token);
    }
}
