package app.brain.core;

import android.os.SystemClock;

import app.media.AppEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds immediate events in memory until the next flush.
 */
public final class EventLogger {
    private final List<AppEvent.Builder> events = new ArrayList<>();

    public synchronized void log(String eventName, String packageName, String data) {
        AppEvent.Builder b = AppEvent.newBuilder();
        b.setName(eventName);
        // Both clocks are stored. elapsedRealtime is unaffected by wall-clock changes;
        // currentTimeMillis is wall time.
        b.setElapsedRealtime(SystemClock.elapsedRealtime());
        b.setTimestamp(System.currentTimeMillis());
        // A null packageName or data makes the setter throw NullPointerException.
        b.setPackageName(packageName);
        b.setData(data);
        events.add(b);
    }

    /**
     * Moves the held events into the send queue, so the following send includes them. Returns the
     * delay in ms until the next wakeup: -1, as nothing is left held.
     */
    public synchronized long flush() {
        for (AppEvent.Builder b : events) {
            EventSender.getInstance().enqueue(b);
        }
        // Clearing happens under the same lock as the enqueue, so no event is sent twice and none
        // logged concurrently is lost.
        events.clear();
        return -1;
    }
}
