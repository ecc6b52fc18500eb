// Stand-in for the Fetch2 download library, written from this app's calls; not the real library.
package com.tonyodev.fetch2core;

/** Receives one result, on the main thread. */
public interface Func<R> {
  void call(R result);
}
