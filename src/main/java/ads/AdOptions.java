package ads;

import com.appbrain.AdId;

/** The options a user sets for an interstitial; the no-arg constructor gives the defaults. */
public class AdOptions {
  /**
   * These defaults are fixed: no custom analytics, SMART type and theme, and no screen type. Only
   * adId can be changed after construction.
   */
  private final String customAnalytics = null;
  private final Type type = Type.SMART;
  private final Theme theme = Theme.SMART;
  private final ScreenType screenType = null;
  private AdId adId;

  public enum Type {
    SMART
  }

  public enum Theme {
    SMART
  }

  /** No screen type is chosen by any caller; null is the default. */
  public enum ScreenType {
  }

  public final String getCustomAnalytics() {
    return customAnalytics;
  }

  public final Type getType() {
    return type;
  }

  public final Theme getTheme() {
    return theme;
  }

  public final ScreenType getScreenType() {
    return screenType;
  }

  public final AdId getAdId() {
    return adId;
  }

  /**
   * Null is accepted and is returned as given by getAdId.
   */
  public final void setAdId(AdId adId) {
    this.adId = adId;
  }
}
