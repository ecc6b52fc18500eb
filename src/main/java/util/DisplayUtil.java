package util;

import app.core.AppContext;

/** Unit conversions with the application's display density. */
public final class DisplayUtil {

  /** Converts dp to pixels, rounded. */
  public static int toPixels(int dp) {
    float density = AppContext.get().getResources().getDisplayMetrics().density;
    // 8 dp at density 2.625 gives 21 px; 50 dp at 1.5 gives 75 px.
    return Math.round(dp * density);
  }

  private DisplayUtil() {
  }
}
