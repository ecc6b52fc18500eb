package api;

/** Callbacks of one interstitial: load, presentation, click, dismissal and load failure. */
public interface AdListener {
  void onLoaded();

  /** userInitiated is passed as the displayer reports it. */
  void onDismissed(boolean userInitiated);

  /**
   * NO_FILL is the only error code that can be passed.
   */
  void onFailedToLoad(ErrorCode error);

  void onPresented();

  void onClick();

  /** Why no interstitial could be loaded. */
  enum ErrorCode {
    NO_FILL
  }
}
