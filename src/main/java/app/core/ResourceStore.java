package app.core;

/** Store for fetched resources; ResourceLoader has none yet. */
public final class ResourceStore {

  /**
   * The constructor is private, so no instances are created.
   */
  private ResourceStore() {
  }
}
