// Plain stand-in for the Google Mobile Ads SDK, written from this app's calls; not the real SDK.
// It loads a placeholder ad; a blank ad unit id fails to load, as a real request would.
package com.google.android.gms.ads.initialization;

/** Handed to the listener once the SDK is initialised. */
public final class InitializationStatus {
}
