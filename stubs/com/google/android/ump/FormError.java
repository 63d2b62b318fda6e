package com.google.android.ump;

/**
 * <p>Stand-in for Google UMP's form error (see UserMessagingPlatform).<p>
 */
public interface FormError {
    int getErrorCode();

    String getMessage();
}
