/*
 * Looks up app resources through the current activity's Resources. The String overloads return a
 * resource identifier found by name and type in the app package via getIdentifier, which yields 0
 * when nothing matches, so getColor(String) and getString(String) give ids, not values. The int
 * overloads resolve an id to its value.
 */
package com.ixvebex.app.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * android资源工具类
 */
public class ResourceUtils {

	private static Resources getResources() {
		return AppUtils.getActivity().getResources();
	}

	public static int getLayout(String res_id) {
		return getResources().getIdentifier(res_id, "layout", AppUtils.getPackageName());
	}

	public static int getId(String res_id) {
		return getResources().getIdentifier(res_id, "id", AppUtils.getPackageName());
	}

	public static String[] getArray(int res_id) {
		return getResources().getStringArray(res_id);
	}

	public static int getColor(int res_id) {
		return getResources().getColor(res_id);
	}

	public static int getColor(String res_id) {
		return getResources().getIdentifier(res_id, "color", AppUtils.getPackageName());
	}

	public static int getDimensionPixelOffset(int res_id) {
		return getResources().getDimensionPixelOffset(res_id);
	}

	public static String getString(int res_id) {
		return getResources().getString(res_id);
	}
	
	public static int getString(String res_id) {
		return getResources().getIdentifier(res_id, "string", AppUtils.getPackageName());
	}

	public static Drawable getDrawable(int resId) {
		return getResources().getDrawable(resId);
	}

	public static int getDrawable(String res_id) {
		return getResources().getIdentifier(res_id, "drawable", AppUtils.getPackageName());
	}
	
	public static TypedArray getTypedArray(int[] res_id){
		// Styled attributes come from the activity's theme; the caller must recycle the returned
		// TypedArray.
		return AppUtils.getActivity().obtainStyledAttributes(res_id);
	}
	
}
