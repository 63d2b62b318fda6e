package com.google.firebase.remoteconfig;

/**
 * <p>Stand-in for Firebase Remote Config's settings (see FirebaseRemoteConfig): the defaults only.<p>
 */
public class FirebaseRemoteConfigSettings {
    public static class Builder {
        /**
         * Takes no settings, so the fetch interval and timeout can't be set.
         */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
