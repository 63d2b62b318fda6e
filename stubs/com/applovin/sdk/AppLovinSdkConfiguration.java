package com.applovin.sdk;

import java.util.Locale;

/**
 * <p>Stand-in for what AppLovin MAX knows after initialization (see AppLovinSdk).<p>
 */
public class AppLovinSdkConfiguration {
    public String getCountryCode() {
        // Taken from the device locale rather than from AppLovin, and empty when the locale has no
        // country.
        return Locale.getDefault().getCountry().toUpperCase(Locale.US);
    }
}
