/*
 * Runs a subclass's doInBackground on a shared thread pool and hands the result to onPostExecute
 * on the main thread through MainThreadPoster.handler. The constructor wraps doInBackground in a
 * WorkerTask whose call sets taskInvoked and posts the result itself. The FutureTask's done hook
 * posts only when call never started, such as after a cancel before a pool thread took it. finish
 * runs onPostExecute unless cancelled is set, then marks the task FINISHED, so execute succeeds
 * once per instance. SerialExecutor chains runnables so they run one at a time on the current
 * executor.
 */
package app.core;

import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Asynchronous task similar to {@link android.os.AsyncTask}. */
public abstract class BackgroundTask {

  /**
   * execute moves a task from PENDING to RUNNING, and finish on the main thread moves it to
   * FINISHED.
   */
  public static enum Status {
    /** Indicates that the task has not been executed yet. */
    PENDING,
    /** Indicates that the task is running. */
    RUNNING,
    /** Indicates that {@link BackgroundTask#onPostExecute} has finished. */
    FINISHED,
  }

  public BackgroundTask() {
    worker = new WorkerTask() {
      @Override
      public Object call() {
        // Set before doInBackground runs, so done() sees true and does not post a second result.
        taskInvoked.set(true);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The result is posted here and also returned, so the FutureTask holds it for get().
        return finishInBackground(BackgroundTask.this, doInBackground());
      }
    };

    future = new FutureTask<Object>(worker) {
      @Override
      protected void done() {
        try {
          // Posts only if call never ran; when it did run, the result is already posted and this
          // does nothing.
          deliverIfNotInvoked(BackgroundTask.this, get());
        } catch (InterruptedException e) {
          // Ignored.
        } catch (ExecutionException e) {
          // An exception from doInBackground is rethrown here, on the executor thread, and
          // onPostExecute is never called for that task.
          throw new RuntimeException("An error occurred while executing doInBackground()",
              e.getCause());
        } catch (CancellationException e) {
          // A cancel delivers null, but only if call had not started; a cancel during
          // doInBackground delivers nothing.
          deliverIfNotInvoked(BackgroundTask.this, null);
        }
      }
    };
  }

  /**
   * A second call throws IllegalStateException, because finish leaves the status at FINISHED
   * rather than PENDING.
   */
  public final BackgroundTask execute(Object... params) {
    Executor exec = executor;
    if (status != Status.PENDING) {
      switch (status) {
        case RUNNING:
          throw new IllegalStateException("Cannot execute task:"
              + " the task is already running.");
        case FINISHED:
          throw new IllegalStateException("Cannot execute task:"
              + " the task has already been executed (a task can be executed only once)");
      }
    }

    status = Status.RUNNING;
    // params are set before the future is handed to the executor, so the worker thread sees them
    // when call starts.
    worker.params = params;
    exec.execute(future);
    return this;
  }

  public abstract static class WorkerTask implements Callable<Object> {
    public Object[] params;
  }

  public static void deliverIfNotInvoked(BackgroundTask task, Object result) {
    if (!task.taskInvoked.get()) {
      task.postResult(result);
    }
  }

  public abstract Object doInBackground();

  /** Callback on UI thread when the result as available. Runs on UI thread. */
  public abstract void onPostExecute(Object result);

  public static Object finishInBackground(BackgroundTask task, final Object result) {
    return task.postResult(result);
  }

  public static AtomicBoolean getTaskInvoked(BackgroundTask task) {
    return task.taskInvoked;
  }

  /**
   * Returns the result unchanged, so call() can pass it on as the future's value.
   */
  public final Object postResult(final Object result) {
    MainThreadPoster.handler.post(new Runnable() {
      public void run() {
        finish(BackgroundTask.this, result);
      }
    });
    return result;
  }

  public static void finish(BackgroundTask task, Object result) {
    if (!task.cancelled.get()) {
      task.onPostExecute(result);
    }
    // FINISHED is set even when cancelled skips onPostExecute.
    task.status = Status.FINISHED;
  }

  public static ExecutorService getExecutor() {
    return executor;
  }

  public static void runOnExecutor(Runnable runnable) {
    executor.execute(runnable);
  }

  public volatile Status status = Status.PENDING;
  public final AtomicBoolean cancelled = new AtomicBoolean();
  public final AtomicBoolean taskInvoked = new AtomicBoolean();
  public final WorkerTask worker;
  public final FutureTask<Object> future;

  public static final ThreadFactory threadFactory = new ThreadFactory() {
    private final AtomicInteger count = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
      // Threads are numbered from 1: "_AsyncTask #1", "_AsyncTask #2", and so on.
      return new Thread(r, "_AsyncTask #" + count.getAndIncrement());
    }
  };

  public static final ExecutorService threadPool;
  public static volatile ExecutorService executor;

  static {
    int processors = DeviceInfo.getInstance().getCpuCount();
    // Twice the CPU count, clamped to 4..16: 1 CPU gives 4 threads, 4 CPUs give 8, and 12 CPUs
    // give 16.
    int poolSize = Math.min(16, Math.max(4, processors * 2));
    threadPool = Executors.newFixedThreadPool(poolSize, threadFactory);
    // executor is volatile, so every thread sees a replacement executor.
    executor = threadPool;
  }

  public static final Executor serialExecutor = new SerialExecutor();

  public static final class SerialExecutor implements Executor {

    public final LinkedList<Runnable> tasks = new LinkedList<>();
    public Runnable active;

    /**
     * Each runnable is wrapped so its finally schedules the next one, and the chain keeps going
     * even when a runnable throws.
     */
    public synchronized void execute(final Runnable runnable) {
      tasks.offer(new Runnable() {
        public void run() {
          try {
            runnable.run();
          } finally {
            scheduleNext();
          }
        }
      });
      // Starts the chain only when idle; otherwise the running wrapper's finally picks up the new
      // entry.
      if (active == null) {
        scheduleNext();
      }
    }

    public synchronized void scheduleNext() {
      if ((active = tasks.poll()) != null) {
        // The executor is read at each scheduling step, so a swapped executor takes the remaining
        // tasks.
        getExecutor().execute(active);
      }
    }
  }
}
