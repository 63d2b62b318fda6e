package com.google.firebase.remoteconfig;

/**
 * <p>Stand-in for a Firebase Remote Config value (see FirebaseRemoteConfig).<p>
 */
public interface FirebaseRemoteConfigValue {
    /**
     * Only asString here; the real value also converts to other types and reports its source.
     */
    String asString();
}
