/*
 * Provides static helpers that mostly work through one stored BaseActivity: screen metrics,
 * version name and code, a signature digest, manifest meta-data, a device identifier, and call or
 * SMS intents that are gated on SIM readiness. setActivity must run before any helper that reads
 * the act field, directly or through getActivity; otherwise those helpers dereference null.
 * getModel and getRelease are the exceptions, because they read only Build fields. Failed package
 * lookups return fixed defaults instead of throwing.
 */
package com.ixvebex.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.BaseActivity;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 工具类
 * 
 */
public class AppUtils {

	/**
	 * A single static reference is shared by every caller; each setActivity call replaces it, so
	 * the most recent activity wins.
	 */
	private static BaseActivity act;

	/**
	 * 设置Activity
	 * 
	 * @param activity
	 */
	public static void setActivity(BaseActivity activity) {
		act = activity;
	}

	/**
	 * 获得Activity
	 * 
	 * @return
	 */
	public static BaseActivity getActivity() {
		return act;
	}

	/**
	 * 获取包名
	 * 
	 * @return
	 */
	public static String getPackageName() {
		return act.getPackageName();
	}

	/**
	 * 在UI线程进行操作
	 * 
	 * @param runnable
	 */
	public static void updateUI(Runnable runnable) {
		// Runs on act's UI thread. If the caller is already on that thread, Android runs the
		// runnable immediately instead of posting it.
		act.runOnUiThread(runnable);
	}

	/**
	 * 取得屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth() {
		// 屏幕
		DisplayMetrics dm = new DisplayMetrics();
		// 获取窗口实例
		WindowManager manager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		// 取得窗口属性
		Display display = manager.getDefaultDisplay();
		// 窗口的宽度
		display.getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 取得屏幕高度
	 * 
	 * @return
	 */
	public static int getScreenHeight() {
		// 屏幕
		DisplayMetrics dm = new DisplayMetrics();
		// 获取窗口实例
		WindowManager manager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		// 取得窗口属性
		Display display = manager.getDefaultDisplay();
		// 窗口的高度
		display.getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 取得屏幕密度
	 * 
	 * @return
	 */
	public static float getScreenDensity() {
		// 屏幕
		DisplayMetrics dm = new DisplayMetrics();
		// 获取窗口实例
		WindowManager manager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		// 取得窗口属性
		Display display = manager.getDefaultDisplay();
		// 窗口的密度
		display.getMetrics(dm);
		// density is the dp-to-px scale factor; dip2px multiplies by it and rounds, e.g. 10 dp at
		// density 1.5 gives (int)(15 + 0.5) = 15 px.
		return dm.density;
	}

	/**
	 * dip转pix
	 * 
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(float dpValue) {
		// 取得屏幕密度
		float scale = getScreenDensity();
		// 返回相应的数值
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取版本名称
	 * 
	 * @return
	 */
	public static String getVersionName() {
		String version;
		try {
			PackageManager packagemanager = act.getPackageManager();
			PackageInfo packageInfo = packagemanager.getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the lookup yields "1.0" rather than propagating an exception.
			version = "1.0";
		}
		return version;
	}

	/**
	 * 获取版本号
	 * 
	 * @return
	 */
	public static int getVersionCode() {
		int versioncode;
		try {
			PackageManager packagemanager = act.getPackageManager();
			PackageInfo packageInfo = packagemanager.getPackageInfo(getPackageName(), 0);
			versioncode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the lookup yields 1 rather than propagating an exception.
			versioncode = 1;
		}
		return versioncode;
	}

	/**
	 * 获取签名
	 * 
	 * @return
	 */
	public static String getSignature() {
		// The digest input is the signing certificate's issuer DN, then its serial number, then
		// the first nine characters of the package name, hashed with StringUtils.md5.
		String sig;
		try {
			PackageManager packageManager = act.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signature is used; an empty array throws and lands in the catch.
			Signature signature = packageInfo.signatures[0];
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			byte[] bs = signature.toByteArray();
			ByteArrayInputStream bais = new ByteArrayInputStream(bs);
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(bais);
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(cert.getIssuerDN().toString());
			stringBuffer.append(cert.getSerialNumber().toString());
			// substring(0, 9) requires a package name of at least nine characters, both here and
			// in the fallback.
			stringBuffer.append(getPackageName().substring(0, 9));
			sig = StringUtils.md5(stringBuffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the digest covers only the package-name prefix, so the result no longer
			// depends on the certificate.
			sig = StringUtils.md5(getPackageName().substring(0, 9));
		}
		return sig;
	}

	/**
	 * 读取Manifest里MetaData的值
	 * 
	 * @param name
	 * @return
	 */
	public static String getMetaData(String name) {
		// data stays null when the package is not found, when appInfo or its metaData bundle is
		// missing, or when the key is absent.
		String data = null;
		try {
			ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// 获取 meta 中的标记
			if (appInfo != null) {
				Bundle bundle = appInfo.metaData;
				if (bundle != null) {
					// Bundle.getString returns null when the stored value is not a String, for
					// example numeric meta-data.
					data = bundle.getString(name);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取IMEI
	 * 
	 * @return
	 */
	public static String getIMEI() {
		// Tries identifiers in order: the telephony device ID, then the Wi-Fi MAC address, then
		// ANDROID_ID, and finally null.
		TelephonyManager telephonyManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		if (StringUtils.isEmpty(imei)) {
			WifiManager wifiManager = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			String mac = info.getMacAddress();
			// A missing MAC, or this exact fixed value, falls through to ANDROID_ID.
			if (!StringUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
				imei = mac;
			} else {
				String androidid = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (!StringUtils.isEmpty(androidid)) {
					imei = androidid;
				} else {
					imei = null;
				}
			}
		}
		return imei;
	}

	/**
	 * 获取型号
	 * 
	 * @return
	 */
	public static String getModel() {
		String model = Build.MODEL;
		if (!StringUtils.isEmpty(model)) {
			// Spaces are removed, e.g. "AB 12" becomes "AB12"; a null or empty model becomes "".
			model = model.replace(" ", "");
		} else {
			model = "";
		}
		return model;
	}

	/**
	 * 获取系统版本号
	 * 
	 * @return
	 */
	public static String getRelease() {
		String release = Build.VERSION.RELEASE;
		// The result is never null; a missing release becomes "".
		if (StringUtils.isEmpty(release)) {
			release = "";
		}
		return release;
	}

	/**
	 * 拨打电话
	 * 
	 */
	public static void call(String phone) {
		// The SIM must be ready before the number is checked. Each failing check shows a toast
		// instead of launching anything. ACTION_CALL dials directly and needs the CALL_PHONE
		// permission.
		if (isCanUseSim()) {
			if (!StringUtils.isEmpty(phone)) {
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
				act.startActivity(phoneIntent);
			} else {
				DialogUtils.showSynToast("没有号码怎么能打电话呢？");
			}
		} else {
			DialogUtils.showSynToast("请检查您的SIM卡");
		}
	}

	/**
	 * 发送短信
	 * 
	 * @param phone
	 */
	public static void sms(String phone, String msg) {
		if (isCanUseSim()) {
			if (!StringUtils.isEmpty(phone)) {
				// smsto opens a messaging app with the sms_body extra prefilled; this code does
				// not send anything itself.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
				intent.putExtra("sms_body", msg);
				act.startActivity(intent);
			} else {
				DialogUtils.showSynToast("没有号码怎么能发短信呢？");
			}
		} else {
			DialogUtils.showSynToast("请检查您的SIM卡");
		}
	}

	/**
	 * 判断SIM卡是否存在，并可用
	 * 
	 */
	public static boolean isCanUseSim() {

		boolean canuse = false;

		try {
			// Any exception here, including one caused by an unset activity, is caught and
			// reported as false.
			TelephonyManager mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			int simState = mgr.getSimState();
			if (TelephonyManager.SIM_STATE_READY == simState) {
				canuse = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return canuse;
	}
	
	/**
	 * 提示网络错误并关闭当前页面
	 */
	public static void netErrorFinish() {
		// Finishes the current activity, so callers should not keep using it after this returns.
		DialogUtils.showSynToast(getActivity().getResources().getString(R.string.network_error));
		getActivity().finish();
	}

}
