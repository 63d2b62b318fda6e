package com.applovin.sdk;

import android.content.Context;

/**
 * <p>Stand-in for AppLovin MAX's initialization settings (see AppLovinSdk).<p>
 */
public class AppLovinSdkInitializationConfiguration {
    public static Builder builder(String sdkKey, Context context) {
        return new Builder();
    }

    public static class Builder {
        /**
         * The provider is dropped here, as are the SDK key and context.
         */
        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
