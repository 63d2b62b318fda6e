package com.adjust.sdk;

/**
 * <p>Stand-in for Adjust's attribution (see Adjust): an organic install.<p>
 */
public class AdjustAttribution {
    public String network = "Organic";
    public String campaign = "";
}
