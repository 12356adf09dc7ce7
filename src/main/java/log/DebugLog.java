package log;

import android.util.Log;

/**
 * Debug output of the screens, under one tag.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void print(String message) {
        Log.d(TAG, message);
    }
}
