package log;

import android.util.Log;

/**
 * Writes to logcat under the single tag AppLogger, at error or debug level.
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void print(String message) {
        Log.d(TAG, message);
    }
}
