// Stand-in for the Fetch2 download library, written from this app's calls; not the real library.
package com.tonyodev.fetch2;

import android.content.Context;

/** Settings of the download manager. */
public final class FetchConfiguration {
  final Context context;
  final int concurrentLimit;

  private FetchConfiguration(Builder builder) {
    this.context = builder.context;
    this.concurrentLimit = builder.concurrentLimit;
  }

  /** Builds a configuration. */
  public static final class Builder {
    private final Context context;
    private int concurrentLimit = 1;

    public Builder(Context context) {
      this.context = context.getApplicationContext();
    }

    /** Sets how many downloads run at the same time. */
    public Builder setDownloadConcurrentLimit(int limit) {
      concurrentLimit = limit;
      return this;
    }

    public FetchConfiguration build() {
      return new FetchConfiguration(this);
    }
  }
}
