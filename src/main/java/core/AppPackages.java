package core;

import android.content.pm.PackageManager;

import app.core.AppContext;

/** Access to the app's package manager. */
public final class AppPackages {

  public static PackageManager packageManager() {
    // Looked up on every call; nothing is cached here.
    return AppContext.get().getPackageManager();
  }

  private AppPackages() {
  }
}
