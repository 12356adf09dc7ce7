/*
 * A Handler that forwards messages to a weakly referenced Callback, so it does not keep the
 * callback alive; once the callback is collected, messages are dropped.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler {
    WeakReference<Handler.Callback> callbackRef;
    public WeakCallbackHandler(Callback callback) {
        callbackRef = new WeakReference(callback);
    }
    @Override
    public void handleMessage(Message msg) {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().handleMessage(msg);

        }
    }
}
