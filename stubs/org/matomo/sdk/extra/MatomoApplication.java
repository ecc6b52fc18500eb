// Stand-in for the Matomo analytics SDK, written from this app's calls; not the real library.
package org.matomo.sdk.extra;

import android.app.Application;
import org.matomo.sdk.Tracker;

/** Application that owns one tracker, made on first use. */
public class MatomoApplication extends Application {
  private Tracker tracker;

  public synchronized Tracker getTracker() {
    if (tracker == null) {
      // Needs no tracker configuration, unlike Matomo.
      tracker = new Tracker();
    }
    return tracker;
  }
}
