// Plain stand-in for the Google Mobile Ads SDK, written from this app's calls; not the real SDK.
// It loads a placeholder ad; a blank ad unit id fails to load, as a real request would.
package com.google.android.gms.ads;

/** Why an ad did not load. */
public final class LoadAdError {
  /** The request was invalid, e.g. a blank ad unit id. */
  public static final int ERROR_CODE_INVALID_REQUEST = 1;

  private final int code;
  private final String message;

  public LoadAdError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
