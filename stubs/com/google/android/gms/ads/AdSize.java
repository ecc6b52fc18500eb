// Plain stand-in for the Google Mobile Ads SDK, written from this app's calls; not the real SDK.
// It loads a placeholder ad; a blank ad unit id fails to load, as a real request would.
package com.google.android.gms.ads;

/** Size of a banner, in dp. */
public final class AdSize {
  /** The standard banner, 320 by 50 dp. */
  public static final AdSize BANNER = new AdSize(320, 50);

  final int width;
  final int height;

  private AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
