// Stand-in for the Matomo analytics SDK, written from this app's calls; not the real library.
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

/** Builds a screen view and hands it to a tracker. */
public class TrackHelper {
  private TrackHelper() {
  }

  public static TrackHelper track() {
    return new TrackHelper();
  }

  /** A screen view of the given path, with no title until one is set. */
  public Screen screen(String path) {
    return new Screen(path);
  }

  /** A screen view being built. */
  public static final class Screen {
    private final String path;
    private String title;

    Screen(String path) {
      this.path = path;
    }

    /** Sets the title. */
    public Screen title(String title) {
      this.title = title;
      return this;
    }

    /** Hands the screen view to the tracker. */
    public void with(Tracker tracker) {
      tracker.track(path, title);
    }
  }
}
