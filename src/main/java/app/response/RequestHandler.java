/*
 * Contract for handlers that take request data and report a result through a callback.
 */
package app.response;

public interface RequestHandler {

  void handle(String data, ResponseCallback callback);

}
