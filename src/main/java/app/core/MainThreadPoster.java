package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/** Posts work to the main thread and finds an activity's views. */
public final class MainThreadPoster {

  /**
   * Bound to the main looper, so posted runnables run on the main thread whichever thread posts
   * them.
   */
  public static final Handler handler = new Handler(Looper.getMainLooper());

  public static void post(Runnable runnable) {
    handler.post(runnable);
  }

  public static void postDelayed(Runnable runnable, long delayMillis) {
    // The delay is measured on the uptime clock, which stops during deep sleep.
    handler.postDelayed(runnable, delayMillis);
  }

  /** Returns the activity's content frame, or null if it has none. */
  public static FrameLayout findRootLayout(Activity activity) {
    View content = activity.findViewById(android.R.id.content);
    // If the content view is not a FrameLayout, null is returned instead of a failed cast.
    return content instanceof FrameLayout ? (FrameLayout) content : null;
  }

  /** Unwraps the context to its activity; null if there is none. */
  public static Activity getActivity(Context context) {
    // Stops at the first Activity. A context that is not a wrapper, or a null base, ends the
    // search with null.
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  private MainThreadPoster() {
  }
}
