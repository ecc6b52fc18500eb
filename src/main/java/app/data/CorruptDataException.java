package app.data;

/** Thrown when stored data is malformed. */
public class CorruptDataException extends Exception {

  /**
   * A checked exception, so callers must handle malformed stored data separately from I/O errors.
   */
  public CorruptDataException(String message) {
    super(message);
  }
}
