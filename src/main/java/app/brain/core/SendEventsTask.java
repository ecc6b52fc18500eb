/*
 * Calls sendPendingEvents on a background thread. On completion it schedules the next wakeup and
 * then runs the callback. The delay comes from the caller, but after a failure it is clamped so a
 * retry happens within 450000 ms.
 */
package app.brain.core;

import app.core.BackgroundTask;

/**
 * Task that sends pending AppEvents to the server.
 */
public final class SendEventsTask extends BackgroundTask {

    private final EventSender sender;
    private final long delay;
    private final Runnable callback;

    public SendEventsTask(EventSender sender, long delay, Runnable callback) {
        this.sender = sender;
        this.delay = delay;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground() {
        return sender.sendPendingEvents();
    }

    @Override
    public final void onPostExecute(Object param) {
        // Unboxes the Boolean that doInBackground returned.
        boolean success = (Boolean) param;

        // On failure, retry no later than 7.5 minutes
        long d = delay;
        // For example, after a failure a delay of -1 or 900000 becomes 450000, while 60000 stays
        // as it is. On success the given delay is used unchanged, even if negative.
        if (!success && (d < 0 || d > 450000L)) {
            d = 450000L;
        }
        WakeupScheduler.scheduleWakeup(d);
        callback.run();
    }
}
