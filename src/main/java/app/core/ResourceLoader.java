/*
 * Shares one network fetch among every request for the same URL. request adds the callback to that
 * URL's list in pending and starts a FetchTask only when no list existed. The task fetches on a
 * pool thread through Network, turning a 404 or any Throwable into a FetchResult that carries an
 * error. onPostExecute, on the main thread, removes the list and calls each callback with the same
 * result. pending is guarded by synchronizing on the map itself.
 */
package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Loads resources by URL, sharing one fetch among concurrent requests for the same URL.
 */
public class ResourceLoader {

  public static final class FetchTask extends BackgroundTask {
    public FetchTask(ResourceLoader loader, String url) {
      this.loader = loader;
      this.url = url;
    }

    @Override
    public Object doInBackground() {
      return fetch();
    }

    /**
     * Runs on the main thread. The URL is cleared first, so the next request, one made from a
     * callback too, starts a fresh fetch; then every callback that joined while the fetch was in
     * flight gets the same result.
     */
    @Override
    public void onPostExecute(Object result) {
      FetchResult fetchResult = (FetchResult) result;
      synchronized (getPending(loader)) {
        List<ResultCallback> pendingCallbacks = getPending(loader).remove(url);
        if (pendingCallbacks != null) {
          for (ResultCallback callback : pendingCallbacks) {
            callback.onResult(fetchResult);
          }
        }
      }
    }

    public final FetchResult fetch() {
      ensureReady(loader);
      FetchResult fetchResult;
      try {
        Network.Response response = Network.getInstance().request(url);
        // Only a 404 is treated as an error here; any other status returns its body as data.
        if (response.getStatusCode() == 404) {
          fetchResult = new FetchResult(null, new IOException("Http 404"));
        } else {
          byte[] data = response.getBody();
          fetchResult = new FetchResult(data, null);
        }
      } catch (Throwable e) {
        // Catching Throwable means a FetchResult is always produced, so the callbacks still run
        // even after an Error.
        fetchResult = new FetchResult(null, e);
      }
      return fetchResult;
    }

    public final ResourceLoader loader;
    public final String url;
  }

  public static final class FetchResult {
    public FetchResult(byte[] bytes, Throwable error) {
      this.bytes = bytes;
      this.error = error;
    }

    public byte[] getBytes() {
      return bytes;
    }

    public final byte[] bytes;
    public final Throwable error;
  }

  /** Request resource asynchronously. */
  public final void request(String url, ResultCallback callback) {
    synchronized (pending) {
      boolean taskRunning = false;
      List<ResultCallback> pendingCallbacks = pending.get(url);
      // A list exists only while a fetch is in flight, because onPostExecute removes it.
      boolean newTask = pendingCallbacks == null;
      if (newTask) {
        taskRunning = false;
        pendingCallbacks = new ArrayList<>();
        pendingCallbacks.add(callback);
        pending.put(url, pendingCallbacks);
      } else {
        taskRunning = true;
        pendingCallbacks.add(callback);
      }

      if (!taskRunning) {
        // execute only queues the task, so the pending lock is not held during the network call.
        new FetchTask(this, url).execute(new Void[] { null });
      }
    }
  }

  public static ResourceStore ensureReady(ResourceLoader loader) {
    Objects.requireNonNull(loader);
    return null;
  }

  public static Map<String, List<ResultCallback>> getPending(ResourceLoader loader) {
    return loader.pending;
  }

  public final Map<String, List<ResultCallback>> pending = new HashMap<>();
}
