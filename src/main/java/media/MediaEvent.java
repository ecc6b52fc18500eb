package media;

/**
 * A configured event: what it reacts to, and which activities it applies to.
 */
public final class MediaEvent {

  public enum Type {
    ACTIVITY_STARTED
  }

  /**
   * Matching parameters of an event.
   */
  public static final class Params {
    /**
     * An ActivityMatcher made with false accepts only events whose flag is false.
     */
    private final boolean matchFlag;
    /**
     * Must match the whole name, so "Activity" does not match android.app.Activity.
     */
    private final String className;

    public Params(boolean matchFlag, String className) {
      this.matchFlag = matchFlag;
      this.className = className;
    }

    public boolean getMatchFlag() {
      return matchFlag;
    }

    /**
     * Regular expression matched against the full activity class name.
     */
    public String getClassName() {
      return className;
    }
  }

  private final Type type;
  private final Params params;

  public MediaEvent(Type type, Params params) {
    this.type = type;
    this.params = params;
  }

  public Type getType() {
    return type;
  }

  public Params params() {
    return params;
  }
}
