package media;

/** Ad timing configuration. */
public final class AdConfig {

  /** An interval in ms and a probability for interstitial timing. */
  public static final class Settings {
    private final long interval;
    private final double probability;

    /**
     * Package-private; instances come from Builder.
     */
    Settings(long interval, double probability) {
      this.interval = interval;
      this.probability = probability;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    /** The value set with setDelayMillis. */
    public long getInterval() {
      return interval;
    }

    /** The value set with setRatio. */
    public double getProbability() {
      return probability;
    }

    public static final class Builder {
      /**
       * Unset values stay 0 and 0.0 in the built Settings.
       */
      private long delayMillis;
      private double ratio;

      public Builder setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
        return this;
      }

      public Builder setRatio(double ratio) {
        this.ratio = ratio;
        return this;
      }

      /**
       * No range checks: the interval and probability are passed on as set.
       */
      public Settings build() {
        return new Settings(delayMillis, ratio);
      }
    }
  }
}
