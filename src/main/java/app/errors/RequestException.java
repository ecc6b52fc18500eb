package app.errors;

/**
 * A request to a server failed: an HTTP error status or an I/O failure.
 */
public class RequestException extends Exception {

  public RequestException(String message) {
    super(message);
  }

  /**
   * Keeps the underlying failure as the cause.
   */
  public RequestException(String message, Throwable cause) {
    super(message, cause);
  }
}
