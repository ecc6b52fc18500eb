// Stand-in for the Fetch2 download library, written from this app's calls; not the real library.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Download manager: HTTP GET of each request into its file on background threads. */
public interface Fetch {
  /** Does nothing; returns this. */
  Fetch p();

  /** Hands the list of downloads (not removed) to the func on the main thread. */
  Fetch getDownloads(Func<List<Download>> func);

  /** Adds a listener. */
  Fetch addListener(FetchListener listener);

  /** Removes a listener. */
  Fetch removeListener(FetchListener listener);

  /** Cancels a queued or running download; its record stays. */
  Fetch cancel(int id);

  /** Drops a download's record, stopping it if it runs; the file stays. */
  Fetch remove(int id);

  /** Queues the request; the func gets it on the main thread once queued. */
  Fetch enqueue(Request request, Func<Request> func);

  /** The one download manager of the process. */
  final class Impl implements Fetch {
    private static Impl instance;

    private final ExecutorService executor;
    private final CopyOnWriteArraySet<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private final Map<Integer, Item> downloads = new LinkedHashMap<>();

    private Impl(FetchConfiguration config) {
      executor = Executors.newFixedThreadPool(Math.max(1, config.concurrentLimit), runnable -> {
        Thread thread = new Thread(runnable, "fetch-download");
        thread.setDaemon(true);
        return thread;
      });
    }

    /** Returns the one instance, made with the first configuration given. */
    public static synchronized Fetch getInstance(FetchConfiguration config) {
      if (instance == null) {
        instance = new Impl(config);
      }
      return instance;
    }

    @Override
    public Fetch p() {
      return this;
    }

    @Override
    public Fetch getDownloads(Func<List<Download>> func) {
      List<Download> list;
      synchronized (downloads) {
        list = new ArrayList<Download>(downloads.values());
      }
      mainThread(() -> func.call(list));
      return this;
    }

    @Override
    public Fetch addListener(FetchListener listener) {
      listeners.add(listener);
      return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
      listeners.remove(listener);
      return this;
    }

    @Override
    public Fetch cancel(int id) {
      Item item;
      synchronized (downloads) {
        item = downloads.get(id);
      }
      if (item != null) {
        // No listener hears of this cancel, unlike Fetch2, which calls its listeners' onCancelled.
        item.stop(Status.CANCELLED);
      }
      return this;
    }

    @Override
    public Fetch remove(int id) {
      Item item;
      synchronized (downloads) {
        item = downloads.remove(id);
      }
      if (item != null) {
        // Listeners are not told of the removal, unlike Fetch2, which calls onRemoved.
        item.stop(Status.REMOVED);
      }
      return this;
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func) {
      Item item = new Item(request);
      synchronized (downloads) {
        downloads.put(item.getId(), item);
      }
      notify(listener -> listener.onAdded(item));
      notify(listener -> listener.onQueued(item, false));
      if (func != null) {
        mainThread(() -> func.call(request));
      }
      // Downloads start in enqueue order, ignoring priority and network type; Fetch2 starts
      // higher-priority requests first.
      executor.execute(() -> download(item));
      return this;
    }

    /** Runs on a download thread. */
    private void download(Item item) {
      synchronized (item) {
        if (item.status != Status.QUEUED) {
          return;
        }
        item.status = Status.DOWNLOADING;
      }
      notify(listener -> listener.onStarted(item, Collections.<DownloadBlock>emptyList(), 1));
      HttpURLConnection connection = null;
      try {
        connection = (HttpURLConnection) new URL(item.request.getUrl()).openConnection();
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
          // The status is the error; no exception comes with it.
          fail(item, Error.REQUEST_NOT_SUCCESSFUL, null);
          return;
        }
        long total = connection.getContentLengthLong();
        long done = 0;
        long start = System.nanoTime();
        try (InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(item.request.getFile())) {
          byte[] buffer = new byte[8192];
          int count;
          while ((count = in.read(buffer)) != -1) {
            if (item.status != Status.DOWNLOADING) {
              return;
            }
            out.write(buffer, 0, count);
            done += count;
            int percent = total > 0 ? (int) (done * 100 / total) : 0;
            if (percent > item.progress) {
              item.progress = percent;
              long millis = Math.max(1, (System.nanoTime() - start) / 1000000);
              long speed = done * 1000 / millis;
              long eta = speed > 0 ? (total - done) * 1000 / speed : -1;
              notify(listener -> listener.onProgress(item, eta, speed));
            }
          }
        }
        if (item.progress < 100) {
          item.progress = 100;
          notify(listener -> listener.onProgress(item, 0, 0));
        }
        synchronized (item) {
          if (item.status != Status.DOWNLOADING) {
            return;
          }
          item.status = Status.COMPLETED;
        }
        notify(listener -> listener.onCompleted(item));
      } catch (IOException e) {
        fail(item, Error.CONNECTION_FAILED, e);
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    }

    private void fail(Item item, Error error, Throwable throwable) {
      synchronized (item) {
        if (item.status != Status.DOWNLOADING) {
          return;
        }
        item.status = Status.FAILED;
      }
      notify(listener -> listener.onError(item, error, throwable));
    }

    /** Calls every listener on the main thread. */
    private void notify(Event event) {
      mainThread(() -> {
        for (FetchListener listener : listeners) {
          event.send(listener);
        }
      });
    }

    private static void mainThread(Runnable runnable) {
      new Handler(Looper.getMainLooper()).post(runnable);
    }

    private interface Event {
      void send(FetchListener listener);
    }

    /** The live download of one request. */
    private static final class Item implements Download {
      final Request request;
      volatile Status status = Status.QUEUED;
      volatile int progress;

      Item(Request request) {
        this.request = request;
      }

      /** Ends a queued or running download with the given status. */
      synchronized void stop(Status newStatus) {
        if (status == Status.QUEUED || status == Status.DOWNLOADING) {
          status = newStatus;
        }
      }

      @Override
      public int getId() {
        return request.getId();
      }

      @Override
      public Status getStatus() {
        return status;
      }

      @Override
      public String getFile() {
        return request.getFile();
      }

      @Override
      public int getProgress() {
        return progress;
      }

      @Override
      public String getTag() {
        return request.getTag();
      }
    }
  }
}
