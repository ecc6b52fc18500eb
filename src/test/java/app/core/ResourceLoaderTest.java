/*
 * Tests ResourceLoader against a local server that counts requests. Requests for one URL made
 * together share a single fetch and receive the same FetchResult. The pending map is empty once
 * the callbacks have run. A request made from inside a callback starts a new fetch. A 404 becomes
 * an error with no bytes, while other failing statuses still hand back the response body.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
  private HttpServer server;
  /**
   * The hit count is atomic because the server thread increments it and the test thread reads it.
   */
  private final AtomicInteger hits = new AtomicInteger();

  @Before
  public void setUp() throws Exception {
    // /img gives 200, /gone 404, anything else 500 with an error body.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      hits.incrementAndGet();
      String path = ex.getRequestURI().getPath();
      int code = path.equals("/img") ? 200 : path.equals("/gone") ? 404 : 500;
      byte[] body = (code == 200 ? "image" : "oops").getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(code, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  /** Requests each path and waits for every callback; results in request order. */
  private List<ResourceLoader.FetchResult> fetch(ResourceLoader loader, String... paths)
      throws InterruptedException {
    Map<Integer, ResourceLoader.FetchResult> got = new HashMap<>();
    for (int i = 0; i < paths.length; i++) {
      final int n = i;
      loader.request("http://127.0.0.1:" + server.getAddress().getPort() + paths[i],
          arg -> got.put(n, (ResourceLoader.FetchResult) arg));
    }
    long end = System.currentTimeMillis() + 5000;
    while (got.size() < paths.length && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    return new ArrayList<>(new TreeMap<>(got).values());
  }

  @Test
  public void requestsForOneUrlShareOneFetch() throws Exception {
    ResourceLoader loader = new ResourceLoader();
    List<ResourceLoader.FetchResult> r = fetch(loader, "/img", "/img");
    // Two requests and one hit, so the second joined the first's fetch.
    assertEquals(1, hits.get());
    assertSame(r.get(0), r.get(1));
    assertEquals("image", new String(r.get(0).getBytes(), StandardCharsets.UTF_8));
    assertNull(r.get(0).error);
    assertTrue(loader.pending.isEmpty());
    // A callback that asks again, to retry, gets a fresh fetch.
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img";
    List<Object> again = new ArrayList<>();
    // Hits go from 1 to 3, one for the outer request and one for the inner. So the inner request
    // did not reuse the fetch whose callback it ran in.
    loader.request(url, first -> loader.request(url, again::add));
    long end = System.currentTimeMillis() + 5000;
    while (again.isEmpty() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    assertEquals(1, again.size());
    assertEquals(3, hits.get());
    assertTrue(loader.pending.isEmpty());
  }

  @Test
  public void notFoundIsAnErrorOtherStatusesGiveTheBody() throws Exception {
    List<ResourceLoader.FetchResult> r = fetch(new ResourceLoader(), "/gone", "/fail");
    // The 404 gives null bytes and an "Http 404" error, while the 500 on /fail yields the "oops"
    // body with no error.
    assertNull(r.get(0).getBytes());
    assertEquals("Http 404", r.get(0).error.getMessage());
    assertEquals("oops", new String(r.get(1).getBytes(), StandardCharsets.UTF_8));
    assertNull(r.get(1).error);
  }
}
