package media;

/** A bottom alert bar ad: a message and, with a link, the advertised app. */
public class AlertAd {
  private final int style;
  private final String message;
  private final boolean link;
  private final String appPackage;
  private final String trackingData;

  /** Style 0 is light text on dark, style 1 dark text on light. */
  public AlertAd(int style, String message, boolean link, String appPackage, String trackingData) {
    // Stored as given; nothing checks that style is 0 or 1 or that a linked ad has a package.
    this.style = style;
    this.message = message;
    this.link = link;
    this.appPackage = appPackage;
    this.trackingData = trackingData;
  }

  public int getStyle() {
    return style;
  }

  public String getMessage() {
    return message;
  }

  public boolean hasLink() {
    return link;
  }

  public String getAppPackage() {
    return appPackage;
  }

  public String getTrackingData() {
    return trackingData;
  }
}
