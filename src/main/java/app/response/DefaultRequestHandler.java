/*
 * Ignores the incoming data and, when a callback is given, answers with a fixed response string.
 */
package app.response;

public class DefaultRequestHandler implements RequestHandler {

  String name = "DefaultHandler";


  @Override
  public void handle(String data, ResponseCallback callback) {
    if (callback != null) {
      callback.onResponse("DefaultHandler response data");
    }
  }
}
