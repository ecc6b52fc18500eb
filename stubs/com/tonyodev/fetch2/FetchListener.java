// Stand-in for the Fetch2 download library, written from this app's calls; not the real library.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;
import java.util.List;

/**
 * Callbacks of a download, on the main thread, in this order: onAdded, onQueued,
 * onStarted, onProgress (whenever the percentage changes), then onCompleted or onError.
 * This stand-in never calls C, K, M, u, w or onDownloadBlockUpdated.
 */
public interface FetchListener {
  void onError(Download download, Error error, Throwable throwable);

  void onProgress(Download download, long etaMillis, long bytesPerSecond);

  void onQueued(Download download, boolean waitingOnNetwork);

  void onStarted(Download download, List<DownloadBlock> downloadBlocks, int totalBlocks);

  void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks);

  void C(Download download);

  void K(Download download);

  void onCompleted(Download download);

  void M(Download download);

  void u(Download download);

  void onAdded(Download download);

  void w(Download download);
}
