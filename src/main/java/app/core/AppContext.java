package app.core;

import android.content.Context;

/** Keeps the application context. */
public final class AppContext {

  public static Context get() {
    return context;
  }

  /** Keeps the application context of the given context. */
  public static void set(Context ctx) {
    Context app = ctx.getApplicationContext();
    // Falls back to the given context when it has no application context. ctx must not be null.
    context = app != null ? app : ctx;
  }

  private static volatile Context context;

  private AppContext() {
  }
}
