// Plain stand-in for the Google Mobile Ads SDK, written from this app's calls; not the real SDK.
// It loads a placeholder ad; a blank ad unit id fails to load, as a real request would.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** A loaded interstitial: shows a placeholder dialog reading "Ad". */
public final class InterstitialAd {
  private InterstitialAd() {
  }

  /** Loads an interstitial and tells the callback on the main thread; a blank ad unit id fails. */
  public static void load(Context context, String adUnitId, AdRequest request,
      InterstitialAdLoadCallback callback) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adUnitId == null || adUnitId.trim().isEmpty()) {
        callback.onAdFailedToLoad(
            new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Blank ad unit id"));
        return;
      }
      callback.onAdLoaded(new InterstitialAd());
    });
  }

  /** Shows the placeholder in a dialog over the activity, closed by its button. */
  public void show(Activity activity) {
    TextView placeholder = new TextView(activity);
    int padding = (int) (48 * activity.getResources().getDisplayMetrics().density);
    placeholder.setPadding(padding, padding, padding, padding);
    placeholder.setGravity(Gravity.CENTER);
    placeholder.setBackgroundColor(Color.LTGRAY);
    placeholder.setTextColor(Color.BLACK);
    placeholder.setText("Ad");
    // This is a plain dialog, not the full-screen ad of the real SDK, and closing it tells no one.
    new AlertDialog.Builder(activity)
        .setView(placeholder)
        .setPositiveButton("Close", null)
        .show();
  }
}
