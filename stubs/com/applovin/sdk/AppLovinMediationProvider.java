package com.applovin.sdk;

/**
 * <p>Stand-in for AppLovin's mediation provider names (see AppLovinSdk).<p>
 */
public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
