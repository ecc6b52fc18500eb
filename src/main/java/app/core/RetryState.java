package app.core;

/** Holds a current count together with its initial value and a maximum. */
public final class RetryState {

  /**
   * current starts at initial, which is always 1.
   */
  public RetryState(int max) {
    initial = 1;
    this.max = max;
    current = initial;
  }

  public int current;
  public final int initial;
  public final int max;

}
