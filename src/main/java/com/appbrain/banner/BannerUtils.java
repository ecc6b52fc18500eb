package com.appbrain.banner;

import android.app.Activity;

/** Banner helpers shared with the rest of the library. */
public final class BannerUtils {

    /**
     * The library's own activities (package com.appbrain) do not count as activity starts of the
     * app.
     */
    public static boolean isExcluded(Activity activity) {
        // The trailing dot keeps out names like com.appbrainx, while subpackages such as
        // com.appbrain.a are excluded too.
        return activity.getClass().getName().startsWith("com.appbrain.");
    }
}
