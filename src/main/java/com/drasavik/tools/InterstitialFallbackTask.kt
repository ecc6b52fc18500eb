/*
 * Timer task that loads a Facebook interstitial in timer mode and shows it once loaded, if
 * ApplicationStartup.canShowAd allows. It creates the ad object when MainActivity has none. On
 * error, dismissal or refusal it sets interstitialAd back to null, so a later load starts with a
 * fresh object.
 */
package com.drasavik.tools

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import java.util.TimerTask

class InterstitialFallbackTask(private val activity: MainActivity) : TimerTask() {

    override fun run() {
        // Timer tasks run on the timer's own thread, so the ad work is posted to the UI thread.
        activity.runOnUiThread { showFallbackInterstitial(activity) }
    }

    private fun showFallbackInterstitial(activity: MainActivity) {
        if (activity.interstitialAd == null) {
            activity.interstitialAd = InterstitialAd(activity, activity.interstitialAdUnitId)
        }
        // The listener is attached with this load and handles only the events of this load.
        activity.interstitialAd!!.loadAd(
            activity.interstitialAd!!
                .buildLoadAdConfig()
                .withAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad?) {
                    }

                    override fun onInterstitialDismissed(ad: Ad?) {
                        activity.interstitialAd = null
                    }

                    override fun onError(ad: Ad?, adError: AdError?) {
                        activity.interstitialAd = null
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        // This checks the activity held in MainActivity.activity, which is the
                        // last one created and may not be the activity given to this task.
                        if (ApplicationStartup.canShowAd(MainActivity.activity)) {
                            activity.interstitialAd!!.show()
                        } else {
                            activity.interstitialAd = null
                        }
                    }

                    override fun onAdClicked(ad: Ad?) {
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                    }
                })
                .build())
    }
}
