package com.adjust.sdk;

import android.content.Context;

/**
 * <p>Stand-in for Adjust's start settings (see Adjust).<p>
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    OnAttributionChangedListener listener;

    /**
     * Ignores context, token and environment, all of which Adjust requires and uses.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.listener = listener;
    }
}
