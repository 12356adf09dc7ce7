/*
 * Receives one result as four strings and two ints through a single callback method.
 */
package app.callback;

public interface ResultCallback {
    void onResult(String hourse,int eye,int heart,String letterType,String publish,String news);
}
