// Plain stand-in for the Google Mobile Ads SDK, written from this app's calls; not the real SDK.
// It loads a placeholder ad; a blank ad unit id fails to load, as a real request would.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** Banner view: empty until loaded, then a solid placeholder reading "Ad". */
public class AdView extends TextView {
  private AdSize adSize;
  private String adUnitId;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /** Loads the placeholder on the main thread; a blank ad unit id fails. */
  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      // A null id fails via the listener here; the real loadAd throws IllegalStateException when
      // no unit id is set.
      if (adUnitId == null || adUnitId.trim().isEmpty()) {
        if (adListener != null) {
          adListener.onAdFailedToLoad(
              new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Blank ad unit id"));
        }
        return;
      }
      showPlaceholder();
      if (adListener != null) {
        adListener.onAdLoaded();
      }
    });
  }

  private void showPlaceholder() {
    float density = getResources().getDisplayMetrics().density;
    if (adSize != null) {
      setMinWidth((int) (adSize.width * density));
      setMinHeight((int) (adSize.height * density));
    }
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.LTGRAY);
    setTextColor(Color.BLACK);
    setText("Ad");
  }
}
