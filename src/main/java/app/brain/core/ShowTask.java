/*
 * Holds everything one interstitial display needs, captured when `show` posts it. When run, it
 * passes all of it unchanged to the display routine.
 */
package app.brain.core;

import android.app.Activity;
import mediation.MediatedAd;
import media.ShowParams;
import api.AdListener;

public final class ShowTask implements Runnable {
    public final Activity activity;
    public final ShowParams callback;
    /**
     * True when `show` received non-null settings.
     */
    public final boolean hasSettings;
    public final AdListener listener;
    public final MediatedAd mediatedAd;
    public final InterstitialOptions options;
    public final double value;

    public ShowTask(Activity activity, boolean hasSettings, InterstitialOptions options, AdListener listener, MediatedAd mediatedAd, double value, ShowParams callback) {
        this.activity = activity;
        this.hasSettings = hasSettings;
        this.options = options;
        this.listener = listener;
        this.mediatedAd = mediatedAd;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void run() {
        com.appbrain.a.InterstitialDisplay.show(this.activity, this.hasSettings, this.options, this.listener, this.mediatedAd, this.value, this.callback);
    }
}
