// Stands in for MobTools' com.mob.tools.utils.UIHandler (not served): runs a Handler.Callback with a
// message on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean sendEmptyMessage(final int what, final Handler.Callback callback) {
        return handler.post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = what;
                callback.handleMessage(msg);
            }
        });
    }
}
