package app.core;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Owns the library's preferences and runs work on the main or a background thread. */
public final class Dispatcher {

  /** Name of the library's preferences file. */
  public static final String PREFS_NAME = "sdk_prefs";

  public static Dispatcher getInstance() {
    return INSTANCE;
  }

  /** Returns the library's preferences, loading them on first use. */
  public FilePreferences getPreferences() {
    // Uses whatever AppContext holds at the time of the call.
    return FilePreferences.getInstance(PREFS_NAME, AppContext.get());
  }

  /** Runs the runnable on the main thread. */
  public void post(Runnable runnable) {
    MainThreadPoster.post(runnable);
  }

  /** Runs the runnable on the background thread, one at a time in order. */
  public void execute(Runnable runnable) {
    background.execute(runnable);
  }

  public static void apply(SharedPreferences.Editor editor) {
    // apply saves in the background and reports no result.
    editor.apply();
  }

  private static final Dispatcher INSTANCE = new Dispatcher();

  /**
   * A single thread means background tasks run in submission order and never concurrently.
   */
  private final ExecutorService background = Executors.newSingleThreadExecutor(
      new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          Thread t = new Thread(r, "Dispatcher");
          // Daemon, so a pending task does not keep the JVM alive.
          t.setDaemon(true);
          return t;
        }
      });

  private Dispatcher() {
  }
}
