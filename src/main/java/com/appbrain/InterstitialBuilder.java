package com.appbrain;

import android.content.Context;

import ads.AdOptions;
import api.AdListener;
import app.brain.core.InterstitialController;
import app.brain.core.InterstitialOptions;
import app.brain.core.InterstitialTiming;
import app.brain.core.SdkCore;

/**
 * Builds an in-house interstitial: set the id and listener, preload, then show. The
 * controller is made at the first preload or show, from the options set until then.
 */
public final class InterstitialBuilder {
    private final AdOptions options = new AdOptions();
    /**
     * Volatile so callbacks on other threads see a listener set later.
     */
    private volatile InterstitialListener listener;
    private volatile Runnable doneCallback;
    /**
     * Guarded by this; made once by controller().
     */
    private InterstitialController controller;

    /** Hands the controller's callbacks to the listener set on this builder. */
    private final AdListener adapter = new AdListener() {
        @Override
        public void onLoaded() {
            // Read once into a local, so a concurrent setListener(null) cannot clear it between
            // the check and the call.
            InterstitialListener l = listener;
            if (l != null) {
                l.onAdLoaded();
            }
        }

        @Override
        public void onDismissed(boolean userInitiated) {
            InterstitialListener l = listener;
            if (l != null) {
                l.onDismissed(userInitiated);
            }
        }

        @Override
        public void onFailedToLoad(AdListener.ErrorCode error) {
            InterstitialListener l = listener;
            if (l != null) {
                // Maps by name; a code with no InterstitialError of the same name makes valueOf
                // throw IllegalArgumentException.
                l.onAdFailedToLoad(error == null ? null : InterstitialListener.InterstitialError.valueOf(error.name()));
            }
        }

        @Override
        public void onPresented() {
            InterstitialListener l = listener;
            if (l != null) {
                l.onPresented();
            }
        }

        @Override
        public void onClick() {
            InterstitialListener l = listener;
            if (l != null) {
                l.onClick();
            }
        }
    };

    /** What the controller runs when done; it runs the done callback set last, even after preload. */
    private final Runnable doneForwarder = new Runnable() {
        @Override
        public void run() {
            Runnable r = doneCallback;
            if (r != null) {
                r.run();
            }
        }
    };

    private InterstitialBuilder() {
    }

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        options.setAdId(adId);
        return this;
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    /** Preloads the interstitial for the activity of the context. */
    public InterstitialBuilder preload(Context context) {
        controller(context).preload(context);
        return this;
    }

    /** Sets what runs once the interstitial is done: dismissed, or not shown at all. */
    public InterstitialBuilder setDoneCallback(Runnable doneCallback) {
        this.doneCallback = doneCallback;
        return this;
    }

    /**
     * Shows the interstitial; false when it could not be shown (the done callback then runs). A
     * plain show passes no settings, so only the load timing of the preload applies.
     */
    public boolean show(Context context) {
        return controller(context).show(context, null, 0.0d, null);
    }

    /**
     * Synchronized so that concurrent preload and show calls still make only one controller.
     */
    private synchronized InterstitialController controller(Context context) {
        SdkCore.init(context);
        if (controller == null) {
            // The adapter and the forwarder are passed, not the listener and callback themselves,
            // so setListener and setDoneCallback still take effect after the controller exists.
            controller = new InterstitialController(new InterstitialOptions(options), InterstitialTiming.interstitialSettings(), adapter, doneForwarder, true);
        }
        return controller;
    }
}
