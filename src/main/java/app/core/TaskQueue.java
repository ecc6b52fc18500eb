/*
 * Runs queued runnables one at a time, each inside its own BackgroundTask, and starts the next one
 * from onPostExecute on the main thread. post and postDelayed hop to the main thread before
 * touching queue or delayed. A delayed runnable is held in delayed until its DelayedPost fires and
 * enqueues it.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/** Runs tasks in order. */
public final class TaskQueue {

  public TaskQueue() {
    serial = true;
  }

  /** Enqueues the task from the main thread. */
  public void post(final Runnable runnable) {
    MainThreadPoster.post(new Runnable() {
      @Override
      public void run() {
        enqueue(TaskQueue.this, runnable);
      }
    });
  }

  public void postDelayed(final Runnable runnable, final long delay) {
    MainThreadPoster.post(new Runnable() {
      @Override
      public void run() {
        scheduleDelayed(TaskQueue.this, runnable, delay);
      }
    });
  }

  public static void enqueue(TaskQueue taskQueue, Runnable task) {
    taskQueue.queue.add(task);
    if (taskQueue.serial) {
      // With serial set, the start is deferred through the Dispatcher by way of the shared runNext
      // runnable.
      Dispatcher.getInstance().post(taskQueue.runNext);
    } else {
      taskQueue.startNext();
    }
  }

  public static void startNextTask(TaskQueue taskQueue) {
    taskQueue.startNext();
  }

  public void startNext() {
    // Returns while a task runs; that task's onPostExecute clears current and calls back here.
    if (current != null) {
      return;
    }
    final Runnable next = queue.poll();
    if (next == null) {
      return;
    }
    current = new BackgroundTask() {
      @Override
      public Object doInBackground() {
        next.run();
        return null;
      }

      @Override
      public void onPostExecute(Object result) {
        current = null;
        startNext();
      }
    };
    current.execute(new Void[0]);
  }

  public static void scheduleDelayed(TaskQueue taskQueue, Runnable runnable, long delay) {
    // Rescheduling the same runnable cancels its earlier delayed post, so only the latest delay
    // counts.
    Runnable prev = taskQueue.delayed.remove(runnable);
    if (prev != null) {
      taskQueue.handler.removeCallbacks(prev);
    }
    Runnable delayedPost = new DelayedPost(taskQueue, runnable);
    taskQueue.delayed.put(runnable, delayedPost);
    taskQueue.handler.postDelayed(delayedPost, delay);
  }

  public static Map<Runnable, Runnable> getDelayed(TaskQueue taskQueue) {
    return taskQueue.delayed;
  }

  public static BackgroundTask clearCurrent(TaskQueue taskQueue) {
    taskQueue.current = null;
    return null;
  }

  public BackgroundTask current;
  public final Queue<Runnable> queue = new LinkedList<>();
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final Map<Runnable, Runnable> delayed = new HashMap<>();

  public final boolean serial;
  public final Runnable runNext = new Runnable() {
    @Override
    public void run() {
      startNext();
    }
  };
}
