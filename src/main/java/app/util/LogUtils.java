/*
 * Logging helpers: logLong splits long text into 2000-character chunks, while e and d pass
 * straight to Log.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    public static void logLong(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            tag = "applog.example";
        }
        if (msg == null || "".equals(msg)) {
            Log.e(tag, "msg == null");
            return;
        }
        int segmentSize = 2000;
        int length = msg.length();
        int start = 0;
        int end = segmentSize;
        // Example with 4500 characters: 0–2000 logs under tag0, 2000–4000 under tag1, and the rest
        // under the plain tag; the cap of 100 rounds leaves text past 200,000 characters unlogged.
        for (int i = 0; i < 100; i++) {
            //剩下的文本还是大于规定长度
            if (length > end) {
                Log.d(tag + i, msg.substring(start, end));
                start = end;
                end += segmentSize;
            } else {
                Log.d(tag, msg.substring(start, length));
                break;
            }
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
