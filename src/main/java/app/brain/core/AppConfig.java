package app.brain.core;

import app.core.AppContext;

/** Whether the library is set up; no interstitial is allowed before. */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig get() {
        return INSTANCE;
    }

    /** True once SdkCore.init has handed over the application context. */
    public boolean isAvailable() {
        // This stays false until AppContext has been set, which SdkCore.init does.
        return AppContext.get() != null;
    }
}
