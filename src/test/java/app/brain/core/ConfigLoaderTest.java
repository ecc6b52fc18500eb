/*
 * Runs a local HTTP server that records the path, content type and body of the last request and
 * answers with the status and bytes held in fields. setUp points the SDK's host preference at that
 * server. The tests check that config, stats and event calls post to their own paths. Each posted
 * body is an EncryptedPayload whose nonce carries the serialized request. Session stats from
 * SessionTracker go into the config request's header. The tests also check how empty replies and
 * HTTP errors come back.
 */
package app.brain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.Dispatcher;
import app.errors.RequestException;
import app.media.AppEvent;
import app.media.MediaRecord;
import app.media.ResultMessage;
import app.mediation.ConfigRequest;
import app.mediation.StatsRequest;
import app.security.EncryptedPayload;
import app.security.IntegrityMode;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
  private HttpServer server;
  /**
   * These fields are volatile because the handler thread writes path, contentType and body while
   * the test thread sets status and reply.
   */
  private volatile String path;
  private volatile String contentType;
  private volatile byte[] body;
  private volatile int status = 200;
  /** Unknown field 1 = 1: a non-empty reply that parses as MediationResponse. */
  private volatile byte[] reply = {8, 1};

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the system pick a free port, which is read back below to build the host
    // preference.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      path = ex.getRequestURI().getPath();
      contentType = ex.getRequestHeaders().getFirst("Content-Type");
      body = ex.getRequestBody().readAllBytes();
      // A length of -1 tells HttpServer the response has no body, which is how an empty reply is
      // sent.
      ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
      ex.getResponseBody().write(reply);
      ex.close();
    });
    server.start();
    SdkCore.init(RuntimeEnvironment.getApplication());
    Dispatcher.getInstance().getPreferences().edit().putString(ServerUrls.HOST_KEY,
        "http://127.0.0.1:" + server.getAddress().getPort()).commit();
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  @Test
  public void getConfigPostsTheRequestWithTheSessionStats() throws Exception {
    // The test uses the SDK's own tracker, since the request's device info is compared with its
    // fields.
    SessionTracker tracker = SdkCore.InstanceHolder.get().sessionTracker;
    tracker.activities.clear(); // a fresh session, whatever earlier tests left
    tracker.sessionStart = 0;
    Activity activity = new Activity();
    // Foreground plus one resumed activity makes the session count, and the 2 minute advance
    // becomes its elapsed time.
    tracker.setForeground(true);
    tracker.trackResume(activity);
    ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
    assertNotNull(ConfigLoader.getInstance().getConfig((ConfigRequest) ConfigRequest.newBuilder().build()));
    // The pause comes after the request, so the activity is still open when the stats are filled.
    tracker.trackPause(activity);
    tracker.setForeground(false);

    assertEquals("/mediation/conf", path);
    assertEquals("application/x-protobuf", contentType);
    EncryptedPayload payload = EncryptedPayload.parseFrom(body);
    assertTrue(payload.hasTimestamp());
    assertEquals(IntegrityMode.INTEGRITY_ONLY, payload.getIntegrityLevel());
    // The nonce bytes parse back into the ConfigRequest, and its header's device info holds the
    // session fields.
    MediaRecord info =
        ConfigRequest.parseFrom(payload.getNonce().toByteArray()).getHeader().getDeviceInfo();
    // ModifiedAt carries the session start, AccessedAt the session time (at least the 2 minutes
    // advanced) and ExpiresAt the total time.
    assertEquals(tracker.sessionStart, info.getModifiedAt());
    assertTrue(info.getAccessedAt() >= 2 * 60000L);
    assertEquals(tracker.totalTime, info.getExpiresAt());
  }

  @Test
  public void statsEmptyReplyAndHttpError() throws Exception {
    ConfigLoader loader = ConfigLoader.getInstance();
    // Stats go to /mediation/stat and get the same default reply.
    assertNotNull(loader.getStats((StatsRequest) StatsRequest.newBuilder().build()));
    assertEquals("/mediation/stat", path);

    // A 200 with an empty body makes getConfig return null rather than throw.
    reply = new byte[0];
    assertNull(loader.getConfig((ConfigRequest) ConfigRequest.newBuilder().build()));

    // A 500 status, with the reply still empty, surfaces as RequestException.
    status = 500;
    assertThrows(RequestException.class,
        () -> loader.getConfig((ConfigRequest) ConfigRequest.newBuilder().build()));
  }

  @Test
  public void eventClientReturnsTheParsedReply() throws Exception {
    reply = new byte[] {0x0a, 0x02, 0x18, 0x01}; // ResultMessage { batch { enabled: true } }
    AppEvent event = (AppEvent) AppEvent.newBuilder().setName("opened").build();
    // EventClient posts the event to /events/event and parses the reply into a ResultMessage.
    ResultMessage result = EventClient.getInstance().fetchEventResponse(event);
    assertTrue(result.getBatch().getEnabled());
    assertEquals("/events/event", path);
    byte[] sent = EncryptedPayload.parseFrom(body).getNonce().toByteArray();
    assertEquals("opened", AppEvent.parseFrom(sent).getName());
  }
}
