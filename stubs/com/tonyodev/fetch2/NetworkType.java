// Stand-in for the Fetch2 download library, written from this app's calls; not the real library.
package com.tonyodev.fetch2;

/** Networks a request may use. */
public enum NetworkType {
  ALL
}
