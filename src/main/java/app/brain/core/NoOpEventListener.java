/*
 * Implements EventListener with an onEvent that ignores every event name and count.
 */
package app.brain.core;

import app.analytics.EventListener;

/**
 * No-op analytics reporter
 */
public final class NoOpEventListener implements EventListener {

    @Override
    public final void onEvent(String eventName, int count) {}
}
