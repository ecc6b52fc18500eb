package app.brain.core;

import android.util.DisplayMetrics;

import app.core.AppContext;

/**
 * Utility class for obtaining the screen size.
 */
public final class ScreenSize {

    /** In DP */
    public final int width;

    /** In DP */
    public final int height;
    /**
     * Raw density in dots per inch, not scaled to DP.
     */
    public final int densityDpi;

    public ScreenSize(int width, int height, int densityDpi) {
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
    }

    /**
     * Returns the current screen size.
     */
    public static ScreenSize current() {
        // Uses the application context, so the values reflect the app's current resources
        // configuration.
        DisplayMetrics metrics = AppContext.get().getResources().getDisplayMetrics();
        float density = metrics.density;
        // Pixels divided by density and truncated; e.g. 1080 px at density 2.625 gives 411 DP.
        return new ScreenSize((int) (metrics.widthPixels / density),
                (int) (metrics.heightPixels / density), metrics.densityDpi);
    }

    /**
     * Returns the smallest side, in DP.
     */
    public final int minSide() {
        // Independent of orientation: portrait and landscape give the same value.
        return Math.min(width, height);
    }

    /**
     * Returns the screen width in DP (at time of construction)
     */
    public final int getWidth() {
        return width;
    }
    /**
     * Returns the screen height in DP (at time of construction)
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Returns the screen density (see {@link android.util.DisplayMetrics#densityDpi})
     */
    public final int getDensityDpi() {
        return densityDpi;
    }
}
