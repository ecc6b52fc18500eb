package app.core;

/** Stores a delayed task until the delay expires, then enqueues it. */
public final class DelayedPost implements Runnable {

  public DelayedPost(TaskQueue taskQueue, Runnable runnable) {
    this.taskQueue = taskQueue;
    this.runnable = runnable;
  }

  @Override
  public void run() {
    // The entry is dropped before enqueuing so a later scheduleDelayed of the same runnable does
    // not cancel a callback that has already fired.
    TaskQueue.getDelayed(taskQueue).remove(runnable);
    TaskQueue.enqueue(taskQueue, runnable);
  }

  private final TaskQueue taskQueue;
  private final Runnable runnable;
}
