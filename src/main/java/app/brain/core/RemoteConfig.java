package app.brain.core;

import app.core.Dispatcher;

/**
 * Server-provided settings, read from the library preferences by key; the default is returned
 * when a key is not set. Doubles are stored as their text.
 */
public final class RemoteConfig {

    public static int getInt(String key, int defaultValue) {
        return Dispatcher.getInstance().getPreferences().getInt(key, defaultValue);
    }

    public static double getDouble(String key, double defaultValue) {
        String value = Dispatcher.getInstance().getPreferences().getString(key, null);
        // Stored text that is not a number throws NumberFormatException instead of falling back to
        // the default.
        return value == null ? defaultValue : Double.parseDouble(value);
    }

    /** Touched before reading, like SdkCore.InstanceHolder. */
    public static final class Holder {
        public static final RemoteConfig INSTANCE = new RemoteConfig();

        public static RemoteConfig get() {
            return INSTANCE;
        }
    }
}
