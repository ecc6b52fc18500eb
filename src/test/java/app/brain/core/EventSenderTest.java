/*
 * Drives the shared EventSender against a local server that decodes each posted event from the
 * payload nonce and replies with the status held in a field. Queued events stay in the
 * SendAppEvents preference list until the server acknowledges them. Immediate events are not
 * stored but go out with the next flush. A failed send keeps the event and schedules a retry job.
 * setUp clears the singleton's queue and waits for pending Dispatcher work, because earlier tests
 * leave events and scheduled work behind. WakeupScheduler uses JobScheduler unless the forcealm
 * preference is set, in which case it sets an alarm for the SDK's service.
 */
package app.brain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.SystemClock;

import app.core.Dispatcher;
import app.media.AppEvent;
import app.media.EventType;
import app.security.EncryptedPayload;
import com.appbrain.AppBrainJobService;
import com.appbrain.AppBrainService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EventSenderTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * A CopyOnWriteArrayList is used because the server thread adds events while the test thread
   * reads them.
   */
  private final List<AppEvent> received = new CopyOnWriteArrayList<>();
  private final EventSender sender = EventSender.getInstance();
  private volatile int status = 200;
  private HttpServer server;

  @Before
  public void setUp() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/events/event", exchange -> {
      EncryptedPayload payload = EncryptedPayload.parseFrom(exchange.getRequestBody().readAllBytes());
      received.add(AppEvent.parseFrom(payload.getNonce().toByteArray()));
      // The same reply is sent whatever the status, so a 500 still carries a body.
      byte[] reply = {10, 0}; // a ResultMessage with an empty batch (field 1)
      exchange.sendResponseHeaders(status, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    server.start();
    SdkCore.init(context);
    // Removing forcealm returns wakeups to the job scheduler for this test.
    Dispatcher.getInstance().getPreferences().edit().remove("forcealm").putString(
        ServerUrls.HOST_KEY, "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    sender.reporter.flush(); // earlier tests' immediate events join the queue
    // With the queue emptied, each test counts only the events it reports.
    sender.queue.clear();
    // Lets SdkCore's wakeup check finish before the test schedules.
    CountDownLatch idle = new CountDownLatch(1);
    Dispatcher.getInstance().execute(idle::countDown);
    // The test fails if earlier Dispatcher work has not drained within 5 s.
    assertTrue(idle.await(5, TimeUnit.SECONDS));
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  /**
   * Alternates main-looper work with 10 ms sleeps for up to 500 rounds, about 5 s, so both
   * background threads and main-looper callbacks can progress. It then fails unless the condition
   * holds.
   */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      ShadowLooper.shadowMainLooper().idle();
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  /**
   * Counts the events persisted under the sender's key by loading the list afresh from
   * preferences.
   */
  private static int stored() {
    return new ProtoPrefStore.PrefList("SendAppEvents", AppEvent.parser()).size();
  }

  /**
   * Asserts exactly one pending job, run by the SDK's job service class, and returns it.
   */
  private JobInfo pendingJob() {
    List<JobInfo> jobs = context.getSystemService(JobScheduler.class).getAllPendingJobs();
    assertEquals(1, jobs.size());
    assertEquals(AppBrainJobService.class.getName(), jobs.get(0).getService().getClassName());
    return jobs.get(0);
  }

  @Test
  public void queuedEventIsPersistedSentAndRemovedWhenAcknowledged() throws Exception {
    // One queued event and one immediate event are reported, and only the queued one is persisted,
    // hence one stored entry.
    sender.reportEvent("ev", EventType.FINAL_CHECK, "pkg", "data", true);
    sender.reportImmediate("now", "pkg", "d");
    assertEquals(1, stored());

    CountDownLatch done = new CountDownLatch(1);
    // The callback runs after the send. The queued event reaches the server before the immediate
    // one, and both then leave the queue and storage.
    sender.flushThen(done::countDown);
    await(() -> done.getCount() == 0);
    assertEquals(2, received.size());
    assertEquals("ev", received.get(0).getName());
    assertTrue(received.get(0).getEarlyResources());
    assertEquals("now", received.get(1).getName());
    assertEquals(0, sender.queue.size());
    assertEquals(0, stored());
  }

  @Test
  public void failedSendKeepsTheEventAndRetriesWithin450s() throws Exception {
    // A 500 makes the send fail. The server still sees the event once, but it stays stored, and a
    // retry job is set 450000 ms (450 s) out.
    status = 500;
    sender.reportEvent("ev", EventType.VALID_URL, "pkg", "data", false);
    CountDownLatch done = new CountDownLatch(1);
    sender.flushThen(done::countDown);
    await(() -> done.getCount() == 0);
    assertEquals(1, received.size());
    assertEquals(1, stored());
    assertEquals(450000L, pendingJob().getMinLatencyMillis());
  }

  @Test
  public void wakeupUsesTheJobOrTheAlarmWhenForced() {
    // Without forcealm, a 60 s wakeup becomes a job with minimum latency 60000 ms and a deadline 7
    // s later, at 67000 ms.
    WakeupScheduler.scheduleWakeup(60000);
    JobInfo job = pendingJob();
    assertEquals(WakeupScheduler.JOB_ID, job.getId());
    assertEquals(60000L, job.getMinLatencyMillis());
    assertEquals(67000L, job.getMaxExecutionDelayMillis());

    // With forcealm set, the wakeup is an alarm at elapsedRealtime plus 60000 ms, and its
    // PendingIntent targets the service.
    Dispatcher.getInstance().getPreferences().edit().putInt("forcealm", 1).commit();
    ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    WakeupScheduler.scheduleWakeup(60000);
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.triggerAtTime);
    assertEquals(AppBrainService.class.getName(),
        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    // A negative delay cancels the alarm.
    WakeupScheduler.scheduleWakeup(-1);
    assertNull(alarms.peekNextScheduledAlarm());
  }

  @Test
  public void jobServiceSendsTheQueuedEvents() throws Exception {
    sender.reportEvent("ev", EventType.INVALID_URL, "pkg", "data", false);
    // Calling onStartJob directly, as the system would, sends the queued event, and the job marks
    // itself finished afterwards.
    AppBrainJobService service = Robolectric.buildService(AppBrainJobService.class).create().get();
    service.onStartJob(null);
    await(() -> shadowOf(service).getIsJobFinished());
    assertEquals(1, received.size());
    assertEquals(0, stored());
  }
}
