package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP GET. */
public final class Network {

  /** Status code and body of a reply. */
  public static final class Response {
    public Response(int statusCode, byte[] body) {
      this.statusCode = statusCode;
      this.body = body;
    }

    public int getStatusCode() {
      return statusCode;
    }

    public byte[] getBody() {
      return body;
    }

    private final int statusCode;
    private final byte[] body;
  }

  public static Network getInstance() {
    return INSTANCE;
  }

  /** Fetches the URL; for a status of 400 or more the body is the error stream, if any. */
  public Response request(String url) throws IOException {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    try {
      // Timeouts must be set before getResponseCode, which connects and waits for the reply. Each
      // is 15 s.
      conn.setConnectTimeout(TIMEOUT_MS);
      conn.setReadTimeout(TIMEOUT_MS);
      int status = conn.getResponseCode();
      // Error statuses carry their body on the error stream, and getInputStream throws for them.
      InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
      // The body stays empty when there is no stream to read.
      byte[] body = new byte[0];
      if (in != null) {
        try {
          body = IoUtils.readAll(in);
        } finally {
          IoUtils.closeQuietly(in);
        }
      }
      return new Response(status, body);
    } finally {
      // Disconnects in finally, so the connection is released even when reading throws.
      conn.disconnect();
    }
  }

  private static final int TIMEOUT_MS = 15000;
  private static final Network INSTANCE = new Network();

  private Network() {
  }
}
