package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Device facts and API-level helpers; needs no Context. */
public final class DeviceInfo {

  public static DeviceInfo getInstance() {
    return INSTANCE;
  }

  /**
   * Processors available to the JVM right now; the value can change while the app runs.
   */
  public int getCpuCount() {
    return Runtime.getRuntime().availableProcessors();
  }

  public void setBackground(View view, Drawable drawable) {
    // View.setBackground requires API level 16 or higher.
    view.setBackground(drawable);
  }

  private static final DeviceInfo INSTANCE = new DeviceInfo();

  private DeviceInfo() {
  }
}
