package app.analytics;

import app.brain.core.NoOpEventListener;

/**
 * Holds the analytics listener; events are dropped until one is set.
 */
public final class Analytics {
  /**
   * The field is volatile so a listener set on one thread is seen by all threads. It starts as a
   * no-op.
   */
  private static volatile EventListener listener = new NoOpEventListener();

  public static EventListener get() {
    return listener;
  }

  public static void set(EventListener value) {
    listener = value;
  }
}
