package com.google.android.ump;

/**
 * <p>Stand-in for Google UMP's consent request parameters (see UserMessagingPlatform).<p>
 */
public class ConsentRequestParameters {
    public static class Builder {
        /**
         * Ignored here; the flag changes nothing.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
