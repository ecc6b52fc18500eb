/*
 * Stand-in, not rebuilt: one ad load through another ad network (mediation, an ad service
 * outside this project). Nothing is mediated here: start() reports NO_FILL.
 */
package mediation;

import android.app.Activity;

import api.AdIdentifier;
import api.AdListener;
import app.core.MainThreadPoster;

public final class MediatedAd {
  private final AdListener listener;

  private MediatedAd(AdListener listener) {
    this.listener = listener;
  }

  public static MediatedAd create(Activity activity, AdIdentifier adId, AdListener listener) {
    return new MediatedAd(listener);
  }

  public void start() {
    MainThreadPoster.post(new Runnable() {
      @Override
      public void run() {
        listener.onFailedToLoad(AdListener.ErrorCode.NO_FILL);
      }
    });
  }

  public void release() {
  }
}
