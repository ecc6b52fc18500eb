/*
 * Decides whether an interstitial load or offer may go ahead, using remote-config intervals and
 * sampling ratios plus timestamps kept in file preferences. `isAllowedByTiming` applies global
 * availability gates, then the interval check, then a random sample. `checkAndRecordOffer` stores
 * both timestamps when it allows an offer. One shared instance is reached through `Holder`.
 */
package app.brain.core;

import media.AdConfig;
import app.core.Dispatcher;
import app.core.FilePreferences;

public final class InterstitialTiming {
    public InterstitialTiming() {
    }

    public InterstitialTiming(byte marker) {
        this();
    }

    /**
     * Reads a whole number of seconds and converts it to milliseconds. The offerwall default of
     * 86400 s becomes 86,400,000 ms; the ratio defaults to 1.0.
     */
    public static AdConfig.Settings buildSettings(String delayKey, int delaySeconds, String ratioKey) {
        RemoteConfig.Holder.get();
        long delayMillis = RemoteConfig.getInt(delayKey, delaySeconds) * 1000L;
        double ratio = RemoteConfig.getDouble(ratioKey, 1.0d);
        return AdConfig.Settings.newBuilder().setDelayMillis(delayMillis).setRatio(ratio).build();
    }

    public static InterstitialTiming getInstance() {
        return Holder.get();
    }

    public static boolean isAllowedByTiming(String timingKey, AdConfig.Settings settings) {
        if (!AppConfig.get().isAvailable() || !com.appbrain.a.InterstitialDisplay.isAvailable()) {
            return false;
        }
        // Null settings skip both the interval and the sampling check.
        if (settings == null) {
            return true;
        }
        RemoteConfig.Holder.get();
        FilePreferences preferences = Dispatcher.getInstance().getPreferences();
        long lastTime = preferences.getLong(timingKey, 0L);
        long currentTime = System.currentTimeMillis();
        // A timestamp in the future means the clock changed; reset it
        if (lastTime > currentTime) {
            // After the reset, execution continues to the random sample rather than returning.
            Dispatcher.apply(preferences.edit().putLong(timingKey, 0L));
        } else if (lastTime > currentTime - settings.getInterval()) {
            return false;
        }
        // `Math.random()` is below 1.0, so a probability of 1.0 always passes and 0 never does.
        return Math.random() < settings.getProbability();
    }

    public static boolean canShowInterstitial(AdConfig.Settings settings) {
        return isAllowedByTiming("last_intload_time", settings);
    }

    public static AdConfig.Settings interstitialSettings() {
        return buildSettings("intldint", 0, "intldsam");
    }

    public static AdConfig.Settings offerwallSettings() {
        return buildSettings("offerwall", 86400, "intshsam");
    }

    /**
     * Synchronized so the check and the timestamp write happen as one step. The load time stored
     * here is what `canShowInterstitial` compares against later.
     */
    public final synchronized boolean checkAndRecordOffer(AdConfig.Settings settings, long lastLoadTime) {
        boolean isAllowed = isAllowedByTiming("last_offer_time", settings);
        if (isAllowed) {
            RemoteConfig.Holder.get();
            FilePreferences preferences = Dispatcher.getInstance().getPreferences();
            Dispatcher.apply(preferences.edit().putLong("last_intload_time", lastLoadTime).putLong("last_offer_time", System.currentTimeMillis()));
        }
        return isAllowed;
    }

    public static final class Holder {
        public static final InterstitialTiming INSTANCE = new InterstitialTiming((byte) 0);

        public static InterstitialTiming get() {
            return INSTANCE;
        }
    }
}
