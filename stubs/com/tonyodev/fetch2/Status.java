// Stand-in for the Fetch2 download library, written from this app's calls; not the real library.
package com.tonyodev.fetch2;

/** State of a download. */
public enum Status {
  QUEUED, DOWNLOADING, COMPLETED, FAILED, CANCELLED, REMOVED
}
