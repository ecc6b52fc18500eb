package app.core;

/** Receives the result of a resource request. */
public interface ResultCallback {
  /**
   * The argument is whatever the caller delivers; ResourceLoader passes a FetchResult.
   */
  void onResult(Object arg);
}
