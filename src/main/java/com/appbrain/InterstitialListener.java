package com.appbrain;

/** What an app hears about its interstitial. */
public interface InterstitialListener {
    /** The interstitial is loaded and can be shown. */
    void onAdLoaded();

    /** The interstitial is on screen. */
    void onPresented();

    /**
     * error is null when the controller reported no code.
     */
    void onAdFailedToLoad(InterstitialError error);

    void onClick();

    /**
     * adClicked receives the controller's userInitiated flag.
     */
    void onDismissed(boolean adClicked);

    /** Why no interstitial could be loaded; mirrors api.AdListener.ErrorCode by name. */
    enum InterstitialError {
        NO_FILL
    }
}
