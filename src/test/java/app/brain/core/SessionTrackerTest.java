/*
 * Tests SessionTracker under Robolectric's simulated clock. Resumes and pauses add foreground time
 * both to the session's accumulated time and to a total kept in the sest_totta preference. A gap
 * of over 30 minutes starts a new session. Analytics events fire once as the total crosses
 * thresholds. fillStats writes the session fields only in foreground. Each test uses a new
 * tracker, zeroes the stored total and records analytics calls as name:count strings.
 */
package app.brain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import app.analytics.Analytics;
import app.core.Dispatcher;
import app.media.MediaRecord;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
  private static final long MINUTE = 60000L;
  private final SessionTracker tracker = new SessionTracker();
  private final Activity activity = new Activity();
  private final List<String> events = new ArrayList<>();

  @Before
  public void setUp() {
    SdkCore.init(RuntimeEnvironment.getApplication());
    Dispatcher.getInstance().getPreferences().edit().putLong("sest_totta", 0L).commit();
    Analytics.set((name, count) -> events.add(name + ":" + count));
  }

  private static void advance(long minutes) {
    ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
  }

  /**
   * One visit of one activity, lasting the given number of simulated minutes.
   */
  private void visit(long minutes) {
    tracker.trackResume(activity);
    advance(minutes);
    tracker.trackPause(activity);
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      ShadowLooper.shadowMainLooper().idle();
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  @Test
  public void resumeAndPauseThroughTheQueueAccumulateTime() throws Exception {
    // onResume and onPause take effect later, so the test waits on hasActivities, whereas
    // trackResume and trackPause act at once.
    tracker.onResume(activity);
    await(tracker::hasActivities);
    advance(2);
    tracker.onPause(activity);
    await(() -> !tracker.hasActivities());
    assertEquals(2 * MINUTE, tracker.accumulated);
    assertEquals(2 * MINUTE, tracker.totalTime);
    // The stored total also lands later, so it is awaited as well.
    await(() -> Dispatcher.getInstance().getPreferences().getLong("sest_totta", 0) == 2 * MINUTE);
  }

  @Test
  public void pauseOver30MinutesStartsANewSession() {
    // Visits of 2 and 3 minutes with a 10 minute gap stay one session, with the same start and 5
    // minutes accumulated. The 31 minute gap below then resets the start and the accumulated time,
    // while totalTime keeps the 5 minutes.
    visit(2);
    long start = tracker.sessionStart;
    advance(10);
    visit(3);
    assertEquals(start, tracker.sessionStart);
    assertEquals(5 * MINUTE, tracker.accumulated);

    advance(31);
    tracker.trackResume(activity);
    assertNotEquals(start, tracker.sessionStart);
    assertEquals(0, tracker.accumulated);
    assertEquals(5 * MINUTE, tracker.totalTime);
  }

  @Test
  public void activeThresholdsAreReportedOnce() {
    // Starting from 4 stored minutes, the first visit reaches 6 and reports active_5m once. The
    // second reaches 8 and reports nothing. The 60 minute visit reaches 68 and reports active_1h.
    Dispatcher.getInstance().getPreferences().edit().putLong("sest_totta", 4 * MINUTE).commit();
    visit(2);
    visit(2);
    assertEquals(List.of("active_5m:1"), events);
    visit(60);
    assertEquals(List.of("active_5m:1", "active_1h:1"), events);
  }

  @Test
  public void fillStatsReportsTheSessionOnlyInForeground() {
    // Without setForeground(true), fillStats leaves the builder at its defaults even with an
    // activity resumed.
    tracker.trackResume(activity);
    advance(3);
    MediaRecord.Builder background = MediaRecord.newBuilder();
    tracker.fillStats(background);
    assertEquals(MediaRecord.getDefaultInstance(), background.build());

    // In foreground, ModifiedAt is the session start, while AccessedAt and ExpiresAt are the
    // session time and the total time, both 3 minutes here.
    tracker.setForeground(true);
    MediaRecord.Builder b = MediaRecord.newBuilder();
    tracker.fillStats(b);
    MediaRecord r = b.build();
    assertEquals(tracker.sessionStart, r.getModifiedAt());
    assertEquals(3 * MINUTE, r.getAccessedAt());
    assertEquals(3 * MINUTE, r.getExpiresAt());

    // After a pause and a 31 minute gap, the session start and time read 0, but the 3 minute total
    // remains.
    tracker.trackPause(activity);
    advance(31);
    b = MediaRecord.newBuilder();
    tracker.fillStats(b);
    r = b.build();
    assertEquals(0, r.getModifiedAt());
    assertEquals(0, r.getAccessedAt());
    assertEquals(3 * MINUTE, r.getExpiresAt());
  }
}
