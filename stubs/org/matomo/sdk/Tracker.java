// Stand-in for the Matomo analytics SDK, written from this app's calls; not the real library.
// It sends nothing anywhere: it keeps the screen views it is given.
package org.matomo.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the screen views handed to it, in order. */
public class Tracker {
  private final List<ScreenView> screenViews = new ArrayList<>();

  /** Records one screen view. */
  public synchronized void track(String path, String title) {
    screenViews.add(new ScreenView(path, title));
  }

  /** The screen views recorded so far, oldest first. */
  public synchronized List<ScreenView> getScreenViews() {
    return Collections.unmodifiableList(new ArrayList<>(screenViews));
  }

  /** One screen view: a path and a title. */
  public static final class ScreenView {
    private final String path;
    private final String title;

    ScreenView(String path, String title) {
      this.path = path;
      this.title = title;
    }

    public String getPath() {
      return path;
    }

    public String getTitle() {
      return title;
    }
  }
}
