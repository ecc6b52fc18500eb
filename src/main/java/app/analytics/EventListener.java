package app.analytics;

/**
 * Receives analytics events.
 */
public interface EventListener {
  /**
   * Called once per event with its name and a count.
   */
  void onEvent(String eventName, int count);
}
