// Stand-in for the Fetch2 download library, written from this app's calls; not the real library.
package com.tonyodev.fetch2;

/** A live download: the same object is handed to every callback of its request. */
public interface Download {
  int getId();

  Status getStatus();

  /** The file path the download is written to. */
  String getFile();

  /** Progress in percent, 0 to 100. */
  int getProgress();

  /** The request's tag. */
  String getTag();
}
