/*
 * Drives one interstitial through preload and show as a state machine held in `state`. Preload
 * requests either wait out a delay on the main-looper handler, start a mediated load, or fall back
 * to `requestAd`, which only passes a timing check and marks the ad ready. `show` checks the
 * state, loads on the spot when nothing is preloaded, and then posts a `ShowTask`. Ad events come
 * back through a wrapped listener into synchronized `onInterstitial*` handlers, which drop events
 * from replaced listeners and move the state on. The two static delay stores are shared by every
 * controller and keyed by ad id.
 */
package app.brain.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import app.core.Log2;
import app.core.MainThreadPoster;
import media.AdConfig;
import api.AdListener;
import api.AdIdentifier;
import mediation.MediatedAd;
import mediation.Mediation;
import media.ShowParams;

public class InterstitialController {
    public Activity activity;
    public final AdListener externalListener;
    /**
     * Set to the current time when a preload starts and to 0 for an unpreloaded show; `show`
     * passes it to `checkAndRecordOffer`, which stores it as the last load time.
     */
    public long lastPreloadTime;
    /**
     * May be swapped for a copy with extra analytics text; each preload and each unpreloaded show
     * reset it to `initialRequest`.
     */
    public InterstitialOptions currentRequest;
    public final AdConfig.Settings settings;
    public final Runnable doneCallback;
    public MediatedAd mediatedAd;
    public AdListener wrappedListener;
    public final InterstitialOptions initialRequest;
    /**
     * When false, every preload takes the non-mediated `requestAd` path.
     */
    public final boolean preloadAllowed;
    /**
     * Runs `preloadTask` on the main looper; `setState` removes any pending post.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public State state = State.CLOSED;
    /**
     * Set by every `preloadIfNeeded` call, even ignored ones, and not cleared in this class.
     * Dismissal uses it to force a new preload after an unpreloaded show.
     */
    public boolean preloadRequested = false;
    /**
     * `showDelays` is updated by `requestAd` success and no-fill failures, `loadDelays` by
     * mediated load results. `getPreloadDelay` reads both.
     */
    public static final DelayStore showDelays = new DelayStore();
    public static final DelayStore loadDelays = new DelayStore();
    // Runs a preload that was postponed because of a pending delay
    public final Runnable preloadTask = new Runnable() {
        @Override
        public final void run() {
            InterstitialController.this.onScheduledPreload();
        }
    };

    public enum State {
        CLOSED,
        PRELOADING,
        PRELOADED,
        PRELOAD_SCHEDULED,
        SHOWING,
        SHOWING_WITHOUT_PRELOAD,
        SHOWING_WITH_PENDING_PRELOAD
    }

    public InterstitialController(InterstitialOptions options, AdConfig.Settings settings, AdListener listener, Runnable runnable, boolean preloadAllowed) {
        this.initialRequest = options;
        this.currentRequest = options;
        this.settings = settings;
        this.doneCallback = runnable;
        this.externalListener = listener;
        this.preloadAllowed = preloadAllowed;
    }

    /**
     * A second, different activity only triggers the `Log2.check` message; the field is still
     * rebound to the new activity.
     */
    public final void bindActivity(Context context) {
        Activity activity = MainThreadPoster.getActivity(context);
        Activity previous = this.activity;
        boolean sameActivity = true;
        if (previous != null && previous != activity) {
            sameActivity = false;
        }
        Log2.check(sameActivity, "InterstitialBuilder used with multiple activities");
        this.activity = activity;
    }

    public final synchronized void preload(Context context) {
        bindActivity(context);
        preloadIfNeeded();
    }

    /**
     * Each call makes a new listener object. Handlers compare by identity, so events from any
     * older listener are ignored. Replacing the listener also releases the current mediated ad,
     * and that leaves `mediatedAd` null until a new one is created.
     */
    public final void createListener() {
        this.wrappedListener = new AdListener() {
            @Override
            public final void onLoaded() {
                // The app listener hears only events that the matching handler accepts.
                if (InterstitialController.this.onInterstitialLoaded(this) && InterstitialController.this.externalListener != null) {
                    InterstitialController.this.externalListener.onLoaded();
                }
            }

            @Override
            public final void onDismissed(boolean userInitiated) {
                if (InterstitialController.this.onInterstitialDismissed(this)) {
                    if (InterstitialController.this.externalListener != null) {
                        InterstitialController.this.externalListener.onDismissed(userInitiated);
                    }
                    // The done callback runs only for an accepted dismissal.
                    InterstitialController.this.notifyDone();
                }
            }

            @Override
            public final void onFailedToLoad(AdListener.ErrorCode error) {
                if (InterstitialController.this.onInterstitialFailedToLoad(this) && InterstitialController.this.externalListener != null) {
                    InterstitialController.this.externalListener.onFailedToLoad(error);
                }
            }

            @Override
            public final void onPresented() {
                if (InterstitialController.this.onInterstitialPresented(this) && InterstitialController.this.externalListener != null) {
                    InterstitialController.this.externalListener.onPresented();
                }
            }

            @Override
            public final void onClick() {
                if (InterstitialController.this.onInterstitialClick(this) && InterstitialController.this.externalListener != null) {
                    InterstitialController.this.externalListener.onClick();
                }
            }
        };
        MediatedAd mediatedAd = this.mediatedAd;
        if (mediatedAd != null) {
            mediatedAd.release();
            this.mediatedAd = null;
        }
    }

    /**
     * Uses the larger pending delay. For example, a show delay of 0 and a load delay of 30000 give
     * 30000 ms, logged as 30.0 sec.
     */
    public final long getPreloadDelay() {
        return Math.max(showDelays.getDelay(this.currentRequest.getAdId()), loadDelays.getDelay(this.currentRequest.getAdId()));
    }

    public final boolean isShowing() {
        return this.state == State.SHOWING || this.state == State.SHOWING_WITHOUT_PRELOAD || this.state == State.SHOWING_WITH_PENDING_PRELOAD;
    }

    public final void notifyDone() {
        Runnable runnable = this.doneCallback;
        if (runnable != null) {
            MainThreadPoster.post(runnable);
        }
    }

    /**
     * Resets to CLOSED and swaps the listener so callbacks from a running load are dropped. It
     * records a show failure and posts NO_FILL to the app listener.
     */
    public final void notifyNoFill() {
        setState(State.CLOSED);
        createListener();
        showDelays.recordFailure(this.currentRequest.getAdId());
        if (this.externalListener != null) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public final void run() {
                    InterstitialController.this.externalListener.onFailedToLoad(AdListener.ErrorCode.NO_FILL);
                }
            });
        }
    }

    public final synchronized boolean onInterstitialClick(AdListener adListener) {
        // Forwarded only when the listener is current and `Log2.check` yields true for the showing
        // test.
        return adListener == this.wrappedListener && Log2.check(isShowing(), "Unexpected state in onInterstitialClick: " + this.state);
    }

    public final synchronized boolean onInterstitialDismissed(AdListener adListener) {
        State state;
        if (adListener != this.wrappedListener) {
            return false;
        } else if (!isShowing()) {
            State currentState = this.state;
            Log2.error("Unexpected state in onInterstitialDismissed: " + currentState);
            return false;
        } else {
            // The old state is read before switching to CLOSED because `preloadIfNeeded` does
            // nothing in the showing states. Calling it first would only mark the preload as
            // pending again.
            state = this.state;
            setState(State.CLOSED);
            if (state == State.SHOWING_WITH_PENDING_PRELOAD) {
                preloadIfNeeded();
                return true;
            } else {
                // A controller that once preloaded but was shown without a preload starts a fresh
                // preload as soon as it closes.
                if (state == State.SHOWING_WITHOUT_PRELOAD && this.preloadRequested) {
                    Log.println(Log.WARN, "AppBrain", "Preloaded InterstitialBuilder is being reused unpreloaded, forcing preload now.");
                    preloadIfNeeded();
                    return true;
                }
                return true;
            }
        }
    }

    public final synchronized boolean onInterstitialFailedToLoad(AdListener adListener) {
        if (adListener != this.wrappedListener) {
            return false;
        } else if (isShowing()) {
            Log.println(Log.WARN, "AppBrain", "Interstitial loading error while showing");
            return onInterstitialDismissed(adListener);
        } else if (this.state != State.PRELOADING) {
            Log2.error("Unexpected state in onInterstitialFailedToLoad: " + this.state);
            return false;
        } else {
            Log2.check(this.mediatedAd != null, "wrappedListener.onAdFailedToLoad() should only be called when mediating");
            // The failure is recorded for this ad id in `loadDelays`, so later preloads and shows
            // consult it through `getPreloadDelay`.
            loadDelays.recordFailure(this.currentRequest.getAdId());
            setState(State.CLOSED);
            return true;
        }
    }

    public final synchronized boolean onInterstitialLoaded(AdListener adListener) {
        if (adListener != this.wrappedListener) {
            return false;
        }
        // Only a running mediated load may complete; a late success in any other state is dropped.
        if (this.state != State.PRELOADING) {
            Log2.error("Unexpected state in onInterstitialLoaded: " + this.state);
            return false;
        }
        Log2.check(this.mediatedAd != null, "wrappedListener.onAdLoaded() should only be called when mediating");
        loadDelays.recordSuccess(this.currentRequest.getAdId());
        setState(State.PRELOADED);
        return true;
    }

    public final synchronized boolean onInterstitialPresented(AdListener adListener) {
        return adListener == this.wrappedListener && Log2.check(isShowing(), "Unexpected state in onInterstitialPresented: " + this.state);
    }

    public final synchronized void onScheduledPreload() {
        // Checks that the post is still expected. The state must return to CLOSED first, because
        // `preloadIfNeeded` ignores PRELOAD_SCHEDULED.
        if (this.state != State.PRELOAD_SCHEDULED) {
            Log2.error("Unexpected state in onScheduledPreload: " + this.state);
            return;
        }
        setState(State.CLOSED);
        preloadIfNeeded();
    }

    /**
     * Not synchronized itself; it is called from the synchronized `preload`, `onScheduledPreload`
     * and `onInterstitialDismissed`. While showing, it only marks a preload as pending.
     */
    public final void preloadIfNeeded() {
        this.preloadRequested = true;
        if (this.state == State.PRELOADING || this.state == State.PRELOADED || this.state == State.PRELOAD_SCHEDULED || this.state == State.SHOWING_WITH_PENDING_PRELOAD) {
            Log.println(Log.WARN, "AppBrain", "Interstitial already preloaded, ignoring preload");
        } else if (this.state == State.SHOWING || this.state == State.SHOWING_WITHOUT_PRELOAD) {
            Log.println(Log.INFO, "AppBrain", "Interstitial is showing, preload is scheduled for when interstitial is closed.");
            setState(State.SHOWING_WITH_PENDING_PRELOAD);
        } else {
            long preloadDelay = getPreloadDelay();
            if (preloadDelay > 0) {
                Log.println(Log.INFO, "AppBrain", "Scheduling preload in " + (preloadDelay / 1000.0d) + " sec.");
                // The state is set before posting because `setState` removes `preloadTask`; in the
                // reverse order the new post would be cancelled at once.
                setState(State.PRELOAD_SCHEDULED);
                this.handler.postDelayed(this.preloadTask, preloadDelay);
                return;
            }
            this.lastPreloadTime = System.currentTimeMillis();
            // The ad id is taken from the current request before it is reset to `initialRequest`.
            AdIdentifier adId = InterstitialOptions.sanitizeAdId(this.currentRequest.getAdId());
            this.currentRequest = this.initialRequest;
            if (this.preloadAllowed && Mediation.get().canMediate(adId)) {
                setState(State.PRELOADING);
                // The listener is replaced before the mediated ad is built. This releases any old
                // ad and makes the new ad report to the current listener.
                createListener();
                MediatedAd mediatedAd = MediatedAd.create(this.activity, adId, this.wrappedListener);
                this.mediatedAd = mediatedAd;
                mediatedAd.start();
                return;
            }
            // A null argument adds no analytics text.
            requestAd(null);
        }
    }

    /**
     * Loads nothing itself. If the load timing check passes, it marks the ad PRELOADED at once, so
     * `show` later goes through the offer timing check. If the check fails, it reports no fill and
     * returns false.
     */
    public final boolean requestAd(String additionalExclude) {
        InterstitialTiming.Holder.get();
        if (!InterstitialTiming.canShowInterstitial(this.settings)) {
            notifyNoFill();
            return false;
        }
        setState(State.PRELOADED);
        createListener();
        // Appends the reason to the request's extra info unless it is already there
        if (!TextUtils.isEmpty(additionalExclude) && (this.currentRequest.getCustomAnalytics() == null || !this.currentRequest.getCustomAnalytics().contains(additionalExclude))) {
            InterstitialOptions previous = this.currentRequest;
            String extra = !TextUtils.isEmpty(previous.getCustomAnalytics()) ? this.currentRequest.getCustomAnalytics() + "&" + additionalExclude : additionalExclude;
            this.currentRequest = new InterstitialOptions(previous, extra);
        }
        showDelays.recordSuccess(this.currentRequest.getAdId());
        if (this.externalListener != null) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public final void run() {
                    InterstitialController.this.externalListener.onLoaded();
                }
            });
        }
        return true;
    }

    public final void setState(State newState) {
        // Any state change cancels a scheduled preload.
        this.handler.removeCallbacks(this.preloadTask);
        this.state = newState;
    }

    /**
     * Returns true only when a ShowTask was posted; every other path calls the done callback. A
     * non-mediated ad must also pass the offer timing check, which records the load and show
     * times.
     */
    public final synchronized boolean show(Context context, AdConfig.Settings settings, double price, ShowParams callback) {
        bindActivity(context);
        boolean shown = false;
        // The early states all log only and fall through to `notifyDone` with false.
        if (this.state == State.PRELOADING || this.state == State.PRELOAD_SCHEDULED) {
            Log.println(Log.INFO, "AppBrain", "Interstitial is still preloading.");
        } else if (isShowing()) {
            Log.println(Log.INFO, "AppBrain", "Interstitial is already showing.");
        } else {
            long preloadDelay = getPreloadDelay();
            if (preloadDelay > 0) {
                Log.println(Log.INFO, "AppBrain", "Interstitial will be ready again in " + (preloadDelay / 1000.0d) + " sec.");
            } else {
                // This flag chooses between SHOWING and SHOWING_WITHOUT_PRELOAD, and that choice
                // decides whether dismissal re-preloads.
                boolean wasPreloaded = this.state == State.PRELOADED;
                boolean canShow = true;
                if (!wasPreloaded) {
                    Log.println(Log.INFO, "AppBrain", "Interstitial is not yet preloaded. Preloading now.");
                    this.currentRequest = this.initialRequest;
                    // With a zero preload time, the offer check stores 0 as the last load time.
                    this.lastPreloadTime = 0L;
                    canShow = requestAd("not_preloaded");
                }
                if (canShow) {
                    Log2.check(this.wrappedListener != null, "Wrapped listener should always be initialized");
                    // A mediated ad skips the offer timing check entirely.
                    shown = this.mediatedAd != null || InterstitialTiming.Holder.get().checkAndRecordOffer(settings, this.lastPreloadTime);
                    if (shown) {
                        setState(wasPreloaded ? State.SHOWING : State.SHOWING_WITHOUT_PRELOAD);
                        // Non-null settings are reduced to the `hasSettings` flag for the display
                        // task.
                        MainThreadPoster.post(new ShowTask(this.activity, settings != null, this.currentRequest, this.wrappedListener, this.mediatedAd, price, callback));
                    }
                }
            }
        }
        if (shown) {
            return true;
        }
        // Reached on every path where no `ShowTask` was posted.
        notifyDone();
        return false;
    }
}
