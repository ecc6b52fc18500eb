/*
 * Collects app events in a persisted queue and uploads them one at a time on a background thread.
 * reportEvent builds an AppEvent stamped with both clocks and appends it to queue, a synchronized
 * PrefList stored under "SendAppEvents" and capped at 32 entries. flushThen runs SendEventsTask,
 * which calls sendPendingEvents and then schedules the next wakeup. Immediate reports and URL
 * results schedule a wakeup with zero delay. The singleton sits in a holder class, so it is
 * created on first access.
 */
package app.brain.core;

import android.os.SystemClock;

import app.core.Dispatcher;
import app.core.Log2;
import app.media.AppEvent;
import app.media.EventType;
import app.media.ResultMessage;

import java.util.Collections;
import java.util.List;

/**
 * Queues app events and sends them to the servers.
 */
public class EventSender {

    public final EventLogger reporter = new EventLogger();

    /**
     * Singleton.
     */
    public static final class InstanceHolder {

        /**
         * Created once, when the class loader initializes InstanceHolder.
         */
        public static final EventSender instance = new EventSender();

        public static EventSender get() {
            return instance;
        }
    }

    public static EventSender getInstance() {
        return InstanceHolder.get();
    }

    /**
     * List of app event entries that we want to send to the server but haven't
     * sent yet.
     */
    public final List queue = Collections.synchronizedList(
            new ProtoPrefStore.PrefList("SendAppEvents", AppEvent.parser()));

    public EventSender() {
    }

    public static AppEvent.Builder createEvent(String eventName,
                                                         EventType eventType, String packageName, String data) {
        AppEvent.Builder b = AppEvent.newBuilder();
        b.setName(eventName);
        b.setType(eventType);
        // Records monotonic time since boot and wall-clock time, so events stay ordered even if
        // the user changes the clock.
        b.setElapsedRealtime(SystemClock.elapsedRealtime());
        b.setTimestamp(System.currentTimeMillis());
        b.setPackageName(packageName);
        b.setData(data);
        return b;
    }

    public final void enqueue(AppEvent.Builder event) {
        queue.add(event.build());
    }

    /**
     * Flushes the reporter in the background, then sends the queued events
     * and runs the task.
     */
    public final void flushThen(final Runnable task) {
        Dispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // reporter.flush() runs on the dispatcher thread. Its result becomes the task's
                // delay before the next wakeup.
                new SendEventsTask(
                        EventSender.this,
                        reporter.flush(),
                        task).execute();
            }
        });
    }

    /**
     * Queues the event for sending.
     */
    public final void reportEvent(String eventName, EventType eventType,
                             String packageName, String data, boolean earlyResources) {
        AppEvent.Builder b = createEvent(eventName, eventType, packageName,
                data);
        // The earlyResources flag only has an effect on FINAL_CHECK events.
        if (eventType == EventType.FINAL_CHECK && earlyResources) {
            b.markEarlyResources();
        }
        enqueue(b);
    }

    public final void reportImmediate(String eventName, String packageName, String data) {
        reporter.log(eventName, packageName, data);
        WakeupScheduler.scheduleWakeup(0);
    }

    /**
     * Should be called in the BG thread
     */
    public final synchronized boolean sendPendingEvents() {
        // Loops over a snapshot array, so removals from the list don't disturb the loop. Any
        // exception stops the pass and returns false, leaving this event and later ones queued. A
        // null result keeps the event for a later pass but still counts as success. The method is
        // synchronized, so concurrent passes run one after another.
        for (AppEvent event : ((AppEvent[]) queue.toArray(new AppEvent[0]))) {
            ResultMessage result;
            try {
                result = EventClient.getInstance().fetchEventResponse(event);
            } catch (Exception e) {
                return false;
            }
            if (result != null) {
                // remove(Object) rewrites the stored preference only when the event was found.
                queue.remove(event);
            } else {
                Log2.debug("Empty response saving SendAppEvent");
            }
        }
        return true;
    }

    public final void recordInvalidUrl(String url, String component, String reason) {
        reportEvent(url, EventType.INVALID_URL, component, reason, false);
        WakeupScheduler.scheduleWakeup(0);
    }

    public final void recordValidUrl(String url, String component, String reason) {
        reportEvent(url, EventType.VALID_URL, component, reason, false);
        WakeupScheduler.scheduleWakeup(0);
    }
}
