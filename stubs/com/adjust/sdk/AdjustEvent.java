package com.adjust.sdk;

/**
 * <p>Stand-in for an Adjust event (see Adjust).<p>
 */
public class AdjustEvent {
    final String token;

    public AdjustEvent(String eventToken) {
        token = eventToken;
    }
}
