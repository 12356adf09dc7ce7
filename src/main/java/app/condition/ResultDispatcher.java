/*
 * Process-wide singleton that forwards a result object to at most one listener.
 */
package app.condition;

public class ResultDispatcher {

    private static volatile ResultDispatcher instance;

    private ResultListener listener;

    public interface ResultListener {
        void onResult(Object data);
    }

    /**
     * Double-checked locking: the volatile field lets other threads see the finished object, and
     * only the first caller inside the lock creates it.
     */
    public static ResultDispatcher getInstance() {
        if (instance == null) {
            synchronized (ResultDispatcher.class) {
                if (instance == null) {
                    instance = new ResultDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * With no listener set, the data is dropped.
     */
    public void dispatch(Object data) {
        if (listener != null) {
            listener.onResult(data);
        }
    }
}
