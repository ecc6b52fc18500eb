package app.core;

import android.util.Log;

/** Internal logging, all under one tag. */
public final class Log2 {

  public static final String TAG = "AdSdk";

  public static void warn(String message) {
    Log.w(TAG, message);
  }

  public static void debug(String message) {
    Log.d(TAG, message);
  }

  public static void error(String message) {
    Log.e(TAG, message);
  }

  public static void error(String message, Throwable t) {
    Log.e(TAG, message, t);
  }

  /** Returns the condition; logs the message when it is false. */
  public static boolean check(boolean condition, String message) {
    if (!condition) {
      // Logged at error level and nothing is thrown, so the caller decides how to handle the
      // failure.
      Log.e(TAG, "Check failed: " + message);
    }
    return condition;
  }

  private Log2() {
  }
}
