/*
 * Writes error and warning messages under one fixed tag, gated by a level threshold. At the set
 * level of 6, both error (which needs 5) and warn (which needs 4) pass.
 */
package emotion;

import android.util.Log;

public class Logger {

    private static String tag = "emotion";
    private static int logLevel = 6;
    private static final Object lock = new Object();

    public static void error(final String message) {
        if (logLevel >= 5) {
            Log.e(tag, message);
        }

    }

    public static void warn(final String message) {
        if (logLevel >= 4) {
            Log.w(tag, message);
        }

    }

}
