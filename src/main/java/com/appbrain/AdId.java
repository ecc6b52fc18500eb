package com.appbrain;

import java.io.Serializable;

import api.AdIdentifier;

/**
 * An ad-unit id that knows whether it is a banner id or an interstitial id; its text form is
 * "banner:&lt;name&gt;" or "interstitial:&lt;name&gt;".
 */
public final class AdId implements AdIdentifier, Serializable {
    private static final String BANNER = "banner:";
    private static final String INTERSTITIAL = "interstitial:";

    /** The app's default interstitial id. */
    public static final AdId DEFAULT = new AdId(INTERSTITIAL + "default");

    /**
     * The full text including its prefix; equals and hashCode both use it.
     */
    private final String text;

    private AdId(String text) {
        this.text = text;
    }

    /** Returns null for null or for any text that is not a banner or interstitial id. */
    public static AdId parse(String text) {
        // A bare prefix such as "banner:" is accepted and gives an empty name.
        if (text == null || !(text.startsWith(BANNER) || text.startsWith(INTERSTITIAL))) {
            return null;
        }
        return new AdId(text);
    }

    /**
     * A parsed id is exactly one of banner or interstitial, since no text can start with both
     * prefixes.
     */
    public boolean isBanner() {
        return text.startsWith(BANNER);
    }

    public boolean isInterstitial() {
        return text.startsWith(INTERSTITIAL);
    }

    /** Equal text means the same id, so ids work as keys of the per-id back-off. */
    @Override
    public boolean equals(Object o) {
        return o instanceof AdId && text.equals(((AdId) o).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
