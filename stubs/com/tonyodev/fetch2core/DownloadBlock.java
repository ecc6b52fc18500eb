// Stand-in for the Fetch2 download library, written from this app's calls; not the real library.
package com.tonyodev.fetch2core;

/** One part of a download; this stand-in downloads in one piece and reports no blocks. */
public interface DownloadBlock {
}
