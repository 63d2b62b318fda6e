package com.adjust.sdk;

/**
 * <p>Stand-in for Adjust's attribution listener (see Adjust).<p>
 */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
