package app.image2;

import java.io.IOException;

/**
 * An {@link java.io.IOException} that may additionally contain the HTTP status code of a failed HTTP
 * response.
 */
public final class HttpException extends IOException {
  /**
   * HTTP status of the failed response. The message-only constructor stores -1 to mean that no
   * code is known.
   */
  private final int statusCode;

  public HttpException(int statusCode) {
    this("Http request failed with status code: " + statusCode, statusCode);
  }

  public HttpException(String message) {
    this(message, /*statusCode=*/ -1);
  }

  public HttpException(String message, int statusCode) {
    this(message, statusCode, null /*cause*/);
  }

  public HttpException(String message, int statusCode, Throwable cause) {
    super(message, cause);
    this.statusCode = statusCode;
  }

}
