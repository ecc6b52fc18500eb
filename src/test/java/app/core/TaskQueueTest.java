/*
 * Tests TaskQueue and BackgroundTask. Queued tasks run one at a time in posting order. Posting a
 * delayed task again replaces its earlier delay. A BackgroundTask delivers its result on the main
 * thread and refuses a second execute. SerialExecutor carries on after a task throws. Delays
 * follow the main looper's clock, and pumpUntil runs main-looper work while background threads
 * progress.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

  /** Runs main-thread work until the condition holds, at most 5 s. */
  private static void pumpUntil(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
  }

  @Test
  public void queuedTasksRunOneAtATimeInOrder() throws Exception {
    TaskQueue q = new TaskQueue();
    List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
    AtomicInteger running = new AtomicInteger();
    AtomicInteger maxRunning = new AtomicInteger();
    for (int i = 0; i < 3; i++) {
      final int n = i;
      q.post(() -> {
        // Tracks the most tasks running at once, and the 20 ms sleep gives any overlap time to
        // show. A maximum of 1 means the tasks never overlapped.
        maxRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
        try {
          Thread.sleep(20);
        } catch (InterruptedException e) {
          // Ignored.
        }
        order.add(n);
        running.decrementAndGet();
      });
    }
    // Also waiting for current to be null ensures the last task has finished.
    pumpUntil(() -> order.size() == 3 && q.current == null);
    assertEquals(Arrays.asList(0, 1, 2), order);
    assertEquals(1, maxRunning.get());
  }

  @Test
  public void reschedulingKeepsOnlyTheNewestDelay() throws Exception {
    TaskQueue q = new TaskQueue();
    AtomicInteger runs = new AtomicInteger();
    Runnable task = runs::incrementAndGet;
    // The task is posted with 1000 ms and then again with 3000 ms. At 2000 ms it has not run and
    // nothing is queued. At 3000 ms it runs once, so the 1000 ms timer was dropped.
    q.postDelayed(task, 1000);
    shadowOf(Looper.getMainLooper()).idle();
    q.postDelayed(task, 3000);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    assertNull(q.current);
    assertTrue(q.queue.isEmpty());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    pumpUntil(() -> runs.get() == 1 && q.current == null);
    assertEquals(1, runs.get());
    assertTrue(TaskQueue.getDelayed(q).isEmpty());
  }

  @Test
  public void resultComesOnTheMainThreadAndATaskRunsOnce() throws Exception {
    AtomicReference<Thread> thread = new AtomicReference<>();
    AtomicReference<Object> result = new AtomicReference<>();
    BackgroundTask task = new BackgroundTask() {
      @Override
      public Object doInBackground() {
        return "done";
      }

      @Override
      public void onPostExecute(Object r) {
        thread.set(Thread.currentThread());
        result.set(r);
      }
    };
    task.execute();
    // By the time the status is FINISHED, onPostExecute has run on the main looper's thread with
    // the background result.
    pumpUntil(() -> task.status == BackgroundTask.Status.FINISHED);
    assertEquals("done", result.get());
    assertSame(Looper.getMainLooper().getThread(), thread.get());
    try {
      task.execute();
      fail();
    } catch (IllegalStateException expected) {
      // A task runs once.
    }
  }

  @Test
  public void serialExecutorGoesOnAfterAFailingTask() throws Exception {
    BackgroundTask.SerialExecutor ex = new BackgroundTask.SerialExecutor();
    List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
    // The first task throws, and the second must still run after it.
    ex.execute(() -> {
      order.add(1);
      throw new RuntimeException("expected");
    });
    ex.execute(() -> order.add(2));
    pumpUntil(() -> order.size() == 2);
    assertEquals(Arrays.asList(1, 2), order);
  }
}
