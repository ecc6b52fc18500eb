package com.drasavik.tools

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.appbrain.AdId
import com.appbrain.InterstitialBuilder
import com.appbrain.InterstitialListener
import org.matomo.sdk.extra.MatomoApplication

/** The application: keeps the Matomo tracker and decides when an ad may be shown. */
class ApplicationStartup : MatomoApplication() {

    /** Told when the start ad is over, or when none was shown. */
    interface StartAdCallback {
        fun onAdFinished()
    }

    /** Shows the in-house interstitial once it is loaded, when canShowAd allows; then calls cb. */
    fun showStartAd(activity: Activity, cb: StartAdCallback) {
        // A true answer already books the slot, so the 30 s gap starts even if the ad never loads.
        if (!canShowAd(activity)) {
            cb.onAdFinished()
            return
        }
        val builder = InterstitialBuilder.create().setAdId(AdId.DEFAULT)
        builder.setListener(object : InterstitialListener {
            override fun onAdLoaded() {
                // Shown only once loaded; a show that fails runs the done callback instead.
                builder.show(activity)
            }

            override fun onPresented() {
            }

            override fun onAdFailedToLoad(error: InterstitialListener.InterstitialError?) {
                cb.onAdFinished()
            }

            override fun onClick() {
            }

            override fun onDismissed(adClicked: Boolean) {
            }
        }).setDoneCallback(Runnable { cb.onAdFinished() }).preload(activity)
    }

    companion object {
        /** Least time between two ads, in ms. */
        const val MIN_AD_GAP_MS = 30000L

        private var adsInitialized = false
        /**
         * null until the first allowed ad, so the first request always passes the gap check.
         */
        private var lastAdAt: Long? = null

        /**
         * True when the activity is not finishing and no ad was allowed in the last MIN_AD_GAP_MS;
         * a true answer counts as an ad shown now.
         */
        @JvmStatic
        @Synchronized
        fun canShowAd(ctx: Context): Boolean {
            // A finishing activity is refused before the gap is checked, so it does not use up the
            // slot.
            if (ctx is Activity && ctx.isFinishing) {
                return false
            }
            // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes cannot
            // shorten or stretch the gap.
            val now = SystemClock.elapsedRealtime()
            val last = lastAdAt
            // With last at 10 000 ms, 39 999 is refused and 40 000 is allowed.
            if (last != null && now - last < MIN_AD_GAP_MS) {
                return false
            }
            // Set in the same synchronized call as the check, so two callers cannot both pass.
            lastAdAt = now
            return true
        }

        @JvmStatic
        fun setAdsInitialized(initialized: Boolean) {
            adsInitialized = initialized
        }

        @JvmStatic
        fun isAdsInitialized(): Boolean {
            return adsInitialized
        }
    }
}
