package app.data;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Reads what {@link DataWriter} writes; malformed data throws CorruptDataException. */
public final class DataReader {

  /** Bytes read at first; more are read as the data holds them. */
  public static final int FIRST_READ_LENGTH = 1 << 20;

  public static DataReader create(InputStream in) {
    return new DataReader(new DataInputStream(in));
  }

  public String readString() throws IOException, CorruptDataException {
    try {
      int length = in.readInt();
      // -1 is the marker DataWriter writes for a null string.
      if (length == -1) {
        return null;
      }
      // No other negative length can come from DataWriter.
      if (length < 0) {
        throw new CorruptDataException("Bad string length " + length);
      }
      // The buffer grows with what is read, so a length beyond the data ends as truncated.
      byte[] bytes = new byte[Math.min(length, FIRST_READ_LENGTH)];
      in.readFully(bytes);
      while (bytes.length < length) {
        int read = bytes.length;
        // The buffer doubles from 1 MiB, so a 3 MiB string reads 1, then 2, then 3 MiB. 2L avoids
        // int overflow.
        bytes = Arrays.copyOf(bytes, (int) Math.min(length, 2L * read));
        in.readFully(bytes, read, bytes.length - read);
      }
      // Invalid UTF-8 becomes replacement characters, not an exception.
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
