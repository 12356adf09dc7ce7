/*
 * Reports the active network's type name in upper case, such as WIFI or MOBILE, which ImageUtils
 * compares against. When the connectivity service or an available active network is missing it
 * posts a toast and returns null; an empty type name returns null without a toast.
 */
package com.ixvebex.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关工具
 */
public class NetworkUtils {

	/**
	 * 返回大写的网络类型名称，网络不可用时返回null
	 */
	@SuppressLint("DefaultLocale")
	public static String getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			DialogUtils.showSynToast("当前网络不可用，请退出重试");
		} else {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				String typeName = info.getTypeName();
				if (!StringUtils.isEmpty(typeName))
					return typeName.toUpperCase();
			} else {
				DialogUtils.showSynToast("当前网络不可用，请退出重试");
			}
		}
		return null;
	}

}
