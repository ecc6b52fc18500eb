package app.brain.core;

import android.app.Activity;

import media.MediaEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers events to the configured MediaEvents whose parameters a filter accepts.
 */
public final class EventBus {

    /**
     * Decides whether a configured event applies.
     */
    public interface Filter {
        boolean accept(MediaEvent event);
    }

    /**
     * What a configured event triggers.
     */
    public interface Handler {
        void onEvent(Activity activity, MediaEvent event);
    }

    private static final EventBus instance = new EventBus();

    /**
     * Copy-on-write lets dispatch iterate while other threads register. A handler registered
     * during a dispatch is not run in that pass.
     */
    private final List<Entry> entries = new CopyOnWriteArrayList<>();

    public static EventBus instance() {
        return instance;
    }

    /**
     * Configures an event and the handler it triggers.
     */
    public void register(MediaEvent event, Handler handler) {
        // Duplicates are kept, so registering the same pair twice runs the handler twice.
        entries.add(new Entry(event, handler));
    }

    /**
     * Runs the handler of every configured event of the given type that the filter accepts.
     */
    public void dispatch(Activity activity, MediaEvent.Type type, Filter filter) {
        for (Entry e : entries) {
            // The type is checked first, so the filter only sees events of the requested type.
            if (e.event.getType() == type && filter.accept(e.event)) {
                e.handler.onEvent(activity, e.event);
            }
        }
    }

    private static final class Entry {
        final MediaEvent event;
        final Handler handler;

        Entry(MediaEvent event, Handler handler) {
            this.event = event;
            this.handler = handler;
        }
    }
}
