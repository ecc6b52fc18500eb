// Stand-in for the Fetch2 download library, written from this app's calls; not the real library.
package com.tonyodev.fetch2;

/** Why a download failed. */
public enum Error {
  /** The server answered with a status other than 2xx. */
  REQUEST_NOT_SUCCESSFUL,
  /** Connecting, reading or writing the file failed. */
  CONNECTION_FAILED
}
