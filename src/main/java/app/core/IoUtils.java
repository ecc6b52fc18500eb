package app.core;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Stream helpers. */
public final class IoUtils {

  /** Closes the stream, ignoring null and IOException. */
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      // The stream is left to the caller to close.
      closeable.close();
    } catch (IOException e) {
      // Ignored.
    }
  }

  /** Reads the stream to its end. */
  public static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Reads 8 KiB at a time; the output grows as needed.
    byte[] buf = new byte[8192];
    int n;
    // read returns -1 only at end of stream, so a zero-length read just loops.
    while ((n = in.read(buf)) != -1) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  private IoUtils() {
  }
}
