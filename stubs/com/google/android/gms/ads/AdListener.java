// Plain stand-in for the Google Mobile Ads SDK, written from this app's calls; not the real SDK.
// It loads a placeholder ad; a blank ad unit id fails to load, as a real request would.
package com.google.android.gms.ads;

/** Told on the main thread how a banner load ended. */
public class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
