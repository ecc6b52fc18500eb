/*
 * Holds an immutable, serializable snapshot of interstitial ad settings taken from an AdOptions,
 * plus a copy constructor that replaces only the custom analytics string. getValidAdId passes the
 * stored ad id through sanitizeAdId on each call, so an id that is not an interstitial id is
 * reported and read back as null.
 */
package app.brain.core;

import android.util.Log;

import java.io.Serializable;

import com.appbrain.AdId;
import ads.AdOptions;
import ads.AdOptions.ScreenType;
import ads.AdOptions.Theme;
import ads.AdOptions.Type;
import app.core.Log2;

public final class InterstitialOptions implements Serializable {
    public final String customAnalytics;
    public final Type type;
    public final Theme theme;
    public final ScreenType screenType;
    public final AdId adId;

    public InterstitialOptions() {
        this(null);
    }

    public InterstitialOptions(AdOptions options) {
        // A null options falls back to a fresh AdOptions, so every field takes that class's
        // defaults.
        if (options == null) {
            options = new AdOptions();
        }
        customAnalytics = options.getCustomAnalytics();
        type = options.getType();
        theme = options.getTheme();
        screenType = options.getScreenType();
        adId = options.getAdId();
    }

    /**
     * Returns null in place of an id that is not an interstitial id, logging the same warning to
     * Log2 and to the platform log at error level; null and interstitial ids pass through
     * unchanged.
     */
    public static AdId sanitizeAdId(AdId adId) {
        if (adId != null && !adId.isInterstitial()) {
            String msg =
                    "Ad id '" + adId + "' is not an interstitial id. Using no ad id instead.";
            Log2.warn(msg);
            Log.println(Log.ERROR, "AppBrain", msg);
            adId = null;
        }
        return adId;
    }

    /**
     * Copies every field from o except customAnalytics, which is taken from the argument.
     */
    public InterstitialOptions(
            InterstitialOptions o,
            String customAnalytics) {
        this.customAnalytics = customAnalytics;
        this.type = o.type;
        this.theme = o.theme;
        this.screenType = o.screenType;
        this.adId = o.adId;
    }

    public final Type getType() {
        return type;
    }

    public final Theme getTheme() {
        return theme;
    }

    /**
     * True only when both the type and the theme are SMART.
     */
    public final boolean isSmart() {
        return type == Type.SMART && theme == Theme.SMART;
    }

    public final String getCustomAnalytics() {
        return customAnalytics;
    }

    public final ScreenType getScreenType() {
        return screenType;
    }

    public final AdId getAdId() {
        return adId;
    }

    /**
     * Unlike getAdId, this returns null for a stored id that is not an interstitial one, and it
     * logs the warning again on each call.
     */
    public final AdId getValidAdId() {
        return sanitizeAdId(adId);
    }

    @Override
    public final String toString() {
        return "InterstitialOptions{"
                + "customAnalytics='" + customAnalytics + '\''
                + ", type=" + type
                + ", theme=" + theme
                + ", screenType=" + screenType
                + ", adId=" + adId
                + '}';
    }
}
