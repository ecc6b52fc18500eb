// Plain stand-in for the Google Mobile Ads SDK, written from this app's calls; not the real SDK.
// It loads a placeholder ad; a blank ad unit id fails to load, as a real request would.
package com.google.android.gms.ads;

/** A request for an ad. */
public final class AdRequest {
  private AdRequest() {
  }

  /** Builds a request. */
  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
