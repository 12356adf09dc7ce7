package app.condition;

/**
 * Lazily created process-wide singleton that forwards a result to a single listener.
 */
public class ResultDispatcher {

    /**
     * volatile is required so the double-checked locking in getInstance never hands out a
     * half-built object.
     */
    private static volatile ResultDispatcher instance2;

    private ResultListener instance;

    public interface ResultListener {
        void onResult(Object data);
    }

    public static ResultDispatcher getInstance() {
        if (instance2 == null) {
            synchronized (ResultDispatcher.class) {
                if (instance2 == null) {
                    instance2 = new ResultDispatcher();
                }
            }
        }
        return instance2;
    }

    /**
     * With no listener registered, the data is dropped silently.
     */
    public void dispatch(Object data) {
        if (instance != null) {
            instance.onResult(data);
        }
    }
}
