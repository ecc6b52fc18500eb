package app.brain.core;

import media.AlertAd;

/** Records how an alert bar was closed. */
public final class AlertDismisser {

    /** Reported as an immediate event with the alert's app package and tracking data. */
    public static void onDismissed(AlertAd alert, boolean gotClicked) {
        // The event is sent at once rather than queued. Its name is what distinguishes a click
        // from a dismissal.
        EventSender.getInstance().reportImmediate(gotClicked ? "alert_click" : "alert_dismiss",
                alert.getAppPackage(), alert.getTrackingData());
    }
}
