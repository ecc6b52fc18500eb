package app.core;

/** Produces a value. */
public interface ValueProducer {
  /**
   * Callers get whatever object the implementation returns.
   */
  Object produce();
}
