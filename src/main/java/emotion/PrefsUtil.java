/*
 * Reads and writes integers in the app's default SharedPreferences. getPrefs fetches that object
 * from the first context passed and reuses it for every later call.
 */
package emotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtil {

    public static SharedPreferences prefs;

    /**
     * 获取SharedPreferences对象
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs;
    }

    /**
     * 获取键对应的整数值
     */
    public static int getInt2(Context context, String key, int defVal) {
        return getPrefs(context).getInt(key, defVal);
    }

    /**
     * 设置键对应的整数值
     */
    public static void putInt2(Context context, String key, int value) {
        // commit writes to disk synchronously on the calling thread before returning.
        getPrefs(context).edit().putInt(key, value).commit();
    }
}
