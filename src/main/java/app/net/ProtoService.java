package app.net;

import app.core.FallbackUrls;
import app.core.IoUtils;
import app.core.RandomUtil;
import app.errors.RequestException;
import app.security.EncryptedPayload;
import app.security.IntegrityMode;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends protobuf requests, wrapped in an EncryptedPayload, to a server by HTTP POST.
 */
public abstract class ProtoService {

  /**
   * The server; the request name is appended to its current URL.
   */
  public final FallbackUrls server;

  public ProtoService(FallbackUrls server) {
    this.server = server;
  }

  /**
   * Returns the envelope for the request: the serialized request as nonce and the given string
   * as algorithm.
   */
  public EncryptedPayload.Builder createRequest(GeneratedMessageLite request, String nonce) {
    return EncryptedPayload.newBuilder()
        .setNonce(ByteString.copyFrom(request.toByteArray()))
        .setAlgorithm(nonce);
  }

  /**
   * Posts the request to the server under the given name.
   * Returns the reply bytes, or null for an empty reply.
   */
  public byte[] requestBytes(GeneratedMessageLite request, String requestName)
      throws RequestException {
    // Each request gets a fresh nonce string and is stamped with the time of sending.
    String nonce = Long.toHexString(RandomUtil.random.nextLong());
    // The timestamp is taken as the payload is built, just before the connection opens, so each
    // call carries its own time.
    EncryptedPayload payload = (EncryptedPayload) createRequest(request, nonce)
        .setTimestamp(System.currentTimeMillis())
        .setIntegrityLevel(IntegrityMode.INTEGRITY_ONLY)
        .build();
    // No separator is inserted between the server URL and the request name, so any slash must come
    // from one of them.
    String url = server.toString() + requestName;
    // Declared outside the try so the finally block can disconnect it even when the write or the
    // read throws.
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod("POST");
      // Without doOutput, getOutputStream throws, and a POST needs a body.
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-protobuf");
      OutputStream out = connection.getOutputStream();
      payload.writeTo(out);
      out.close();
      // Anything outside 200–299 is an error: 204 passes, 304 or 404 throws.
      int code = connection.getResponseCode();
      if (code / 100 != 2) {
        throw new RequestException("HTTP " + code + " from " + url);
      }
      InputStream in = connection.getInputStream();
      byte[] reply = IoUtils.readAll(in);
      in.close();
      // An empty body, such as a 204 reply, becomes null, so callers must check for null.
      return reply.length == 0 ? null : reply;
    } catch (IOException e) {
      // Every IOException, including a malformed URL, is rethrown with the URL in the message.
      throw new RequestException("Request to " + url + " failed", e);
    } finally {
      // Still null only when building the URL or opening the connection failed.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
