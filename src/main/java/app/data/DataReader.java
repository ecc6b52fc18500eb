package app.data;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads what {@link DataWriter} writes; malformed data throws CorruptDataException. */
public final class DataReader {

  /** Longest string accepted, in bytes; a longer length marks the data as corrupt. */
  public static final int MAX_LENGTH = 1 << 20;

  public static DataReader create(InputStream in) {
    return new DataReader(new DataInputStream(in));
  }

  public String readString() throws IOException, CorruptDataException {
    try {
      int length = in.readInt();
      if (length == -1) {
        return null;
      }
      if (length < 0 || length > MAX_LENGTH) {
        throw new CorruptDataException("Bad string length " + length);
      }
      byte[] bytes = new byte[length];
      in.readFully(bytes);
      return new String(bytes, StandardCharsets.UTF_8);
    } catch (EOFException e) {
      throw new CorruptDataException("Truncated string");
    }
  }

  public long readLong() throws IOException, CorruptDataException {
    try {
      return in.readLong();
    } catch (EOFException e) {
      throw new CorruptDataException("Truncated long");
    }
  }

  private DataReader(DataInputStream in) {
    this.in = in;
  }

  private final DataInputStream in;
}
