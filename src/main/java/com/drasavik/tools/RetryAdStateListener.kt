/*
 * Used by loadGoogleInterstitialThen. It marks the AppBrain fallback ready on load, and on failure
 * clears the flag and drops the builder so Google loading is tried again.
 */
package com.drasavik.tools

import com.appbrain.InterstitialListener

class RetryAdStateListener(private val activity: MainActivity) : InterstitialListener {
    override fun onPresented() {
    }

    override fun onAdFailedToLoad(error: InterstitialListener.InterstitialError?) {
        activity.fallbackInterstitialLoaded = false
        activity.fallbackInterstitial = null
    }

    override fun onClick() {
    }

    override fun onAdLoaded() {
        activity.fallbackInterstitialLoaded = true
    }

    override fun onDismissed(adClicked: Boolean) {
    }
}
