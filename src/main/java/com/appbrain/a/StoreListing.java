package com.appbrain.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens an advertised app's store listing. */
public final class StoreListing {

    /** The tracking data goes along as the listing's referrer parameter. */
    public static void open(Activity activity, String appPackage, String trackingData) {
        Uri.Builder uri = Uri.parse("market://details").buildUpon()
                .appendQueryParameter("id", appPackage);
        // Null leaves out the referrer; an empty string still adds "referrer=".
        if (trackingData != null) {
            uri.appendQueryParameter("referrer", trackingData);
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
        } catch (ActivityNotFoundException e) {
            // No app store on the device.
        }
    }
}
