package app.data;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes length-prefixed UTF-8 strings (length -1 for null) and big-endian longs, as read by
 * {@link DataReader}.
 */
public final class DataWriter {

  /** Wraps the stream with a buffer of the given size. */
  public static DataWriter create(OutputStream out, int bufferSize) {
    // Writes are buffered, so call flush before the underlying stream is used or closed, or data
    // may be lost.
    return new DataWriter(new DataOutputStream(new BufferedOutputStream(out, bufferSize)));
  }

  public void writeString(String value) throws IOException {
    if (value == null) {
      // DataReader reads this -1 marker back as null.
      out.writeInt(-1);
      return;
    }
    byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    // The length is counted in UTF-8 bytes, not characters, so "é" writes length 2.
    out.writeInt(bytes.length);
    out.write(bytes);
  }

  public void writeLong(long value) throws IOException {
    out.writeLong(value);
  }

  public void flush() throws IOException {
    out.flush();
  }

  private DataWriter(DataOutputStream out) {
    this.out = out;
  }

  private final DataOutputStream out;
}
