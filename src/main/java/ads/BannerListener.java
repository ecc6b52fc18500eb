package ads;

/** Callbacks of a banner; BannerConfig calls them guarded. */
public interface BannerListener {

  void onClick();

  /**
   * The visible argument is the banner's new visibility state.
   */
  void onVisibilityChanged(boolean visible);
}
