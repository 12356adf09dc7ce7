/*
 * Receives the string result that a handler produces for a request.
 */
package app.response;

public interface ResponseCallback {

  void onResponse(String data);

}
