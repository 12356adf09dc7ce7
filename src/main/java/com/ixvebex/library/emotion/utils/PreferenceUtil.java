package com.ixvebex.library.emotion.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the emotion keyboard, such as the last tab shown.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        // Every key shares the private "emotion" preferences file.
        return context.getSharedPreferences("emotion", Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes synchronously, so the calling thread waits for the write.
        prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
