package app.core;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers. */
public final class IoUtils {

  /** Closes the stream, ignoring null and IOException. */
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException e) {
      // Ignored.
    }
  }

  private IoUtils() {
  }
}
