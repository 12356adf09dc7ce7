// Stands in for JPush's cn.jpush.android.api.JPushInterface (push service, not served). No push
// server here: the tags the app sets are kept in the app's SharedPreferences ("jpush_tags"), the
// registration id is the one init gave this install, and reports of opened notifications are kept
// in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_tags";

    private static final List<String> openedReports = new ArrayList<>();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Does nothing in this stub, unlike JPush's, which turns its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /** Gives this install its registration id once; it is kept with the tags. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("registration_id")) {
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** Empty until init has run, as the SDK's is before registration. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    /** Replaces the kept tags with these and reports success (0) to the callback. */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        Set<String> kept = tags == null ? new HashSet<String>() : new HashSet<>(tags);
        prefs(context).edit().putStringSet("tags", kept).apply();
        if (callback != null) {
            callback.gotResult(0, null, kept);
        }
    }

    /** The tags kept by the last setTags. */
    public static Set<String> getTags(Context context) {
        return new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        synchronized (openedReports) {
            openedReports.add(msgId + ":" + whichPushSDK);
        }
    }
}
