package app.core;

/** Flushes updates to disk in a background thread. */
public final class Flusher implements Runnable {

  public Flusher(FilePreferences prefs) {
    this.prefs = prefs;
  }

  @Override
  public void run() {
    // The flag is cleared before the write is submitted, so an edit made during the write
    // schedules a fresh flush rather than being lost.
    FilePreferences.isWriteScheduled(prefs).set(false);
    BackgroundTask.runOnExecutor(FilePreferences.getWriter(prefs));
  }

  private final FilePreferences prefs;

}
