package com.ixvebex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存和读取本地配置
 * 
 * Works through the current activity (AppUtils.setActivity), like the other helpers here.
 */
public class SharedPreferencesUtils {

	private static SharedPreferences prefs() {
		// All keys share one private file. AppUtils.getActivity() must not be null when this is
		// called.
		return AppUtils.getActivity().getSharedPreferences("SharedPreferencesUtils", Context.MODE_PRIVATE);
	}

	/**
	 * Stores a String, Integer, Float, Long or Boolean under its own type; any other value as its
	 * text.
	 */
	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// Doubles and other types are stored as text. A null value makes SharedPreferences
			// remove the key.
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
		// commit writes to disk synchronously on the calling thread.
		editor.commit();
	}

	public static String getString(String key) {
		return prefs().getString(key, "");
	}

	public static int getInt(String key) {
		// A key stored under another type (for example a Long) throws ClassCastException here.
		return prefs().getInt(key, 0);
	}

	public static float getFloat(String key) {
		return prefs().getFloat(key, 0f);
	}

	/**
	 * 读取布尔值，默认false
	 */
	public static boolean getBooleanFalse(String key) {
		return prefs().getBoolean(key, false);
	}

	/**
	 * 读取布尔值，默认true
	 */
	public static boolean getBooleanTrue(String key) {
		return prefs().getBoolean(key, true);
	}
}
