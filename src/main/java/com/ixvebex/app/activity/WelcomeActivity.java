/*
 * Startup screen that checks the app signature, starts location and, when a network is present,
 * runs an update check before it chooses the next screen. If the signature check fails, only an
 * exit dialog is shown. Each location callback stores coordinates and address in preferences, and
 * reports them to the server when both city and district are present. Navigation happens only from
 * the location callback, and only once the update check has reported no update through offUpdate.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.core.ApkDownLoad;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.core.NativeCode;
import com.ixvebex.app.listener.OnUpdateListener;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.DialogUtils;
import com.ixvebex.app.util.NetworkUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;
import com.ixvebex.app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {
	private LocationClient locationClient = null;
	/**
	 * Set only by offUpdate; until then, location callbacks never navigate.
	 */
	private boolean go = false;
	private String district = null;
	private String city = null;
	private float mapX;
	private float mapY;
	private String addStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onEventPage("\u6b22\u8fce\u9875");
		setContentView(R.layout.welcome);
		if (!NativeCode.getInstance().isSameSign(false,AppUtils.getSignature())) {
			DialogUtils.showExitDialog("\u60a8\u7684\u7248\u672c\u4e0d\u662f\u5b98\u65b9\u7248\uff0c\u8bf7\u5378\u8f7d\u5e76\u91cd\u65b0\u5b89\u88c5\uff01", false);
		} else {
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(new WelLocationListener());
			setLocOption(locationClient);
			locationClient.start();
			StatService.setLogSenderDelayed(5);
			// With no network, the update check is skipped and go stays false, so the screen never
			// navigates; onBackPressed then lets the user leave.
			if (NetworkUtils.getNetworkType() != null) {
				ApkDownLoad downLoad = new ApkDownLoad();
				downLoad.isUpdate(false, new OnUpdateListener() {

					@Override
					public void onUpdate() {
						// Stopping location here also stops the callbacks that would navigate
						// away.
						if (locationClient != null) {
							locationClient.stop();
						}
					}

					@Override
					public void offUpdate() {
						go = true;
					}
				});
			}
		}

	}

	/**
	 * 统计用户数据
	 */
	private void onAnalysisUser() {
		Map<String, Object> mAnalysisMap = new HashMap<String, Object>();
		// Sent with a null callback, so the server's reply is ignored; userId is fixed at -1.
		mAnalysisMap.put("appId", 1);
		mAnalysisMap.put("token", AppUtils.getIMEI());
		mAnalysisMap.put("siteId", SharedPreferencesUtils.getString("site_id"));
		mAnalysisMap.put("userId", -1);
		mAnalysisMap.put("appVersion", AppUtils.getVersionName());
		mAnalysisMap.put("clientType", AppUtils.getModel());
		mAnalysisMap.put("osVersion", AppUtils.getRelease());
		mAnalysisMap.put("channel", AppUtils.getMetaData("channel"));
		mAnalysisMap.put("longitude", mapX);
		mAnalysisMap.put("latitude", mapY);
		mAnalysisMap.put("addStr", addStr);
		AsyncHttpRequest.post("system/siteanalytic/getToken.do", mAnalysisMap, null);
	}

	@Override
	protected void onResume() {
		if (locationClient != null) {
			if (!locationClient.isStarted()) {
				locationClient.start();
				locationClient.requestLocation();
			}
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (locationClient != null) {
			// Location stops whenever the screen is hidden; onResume starts it again and requests
			// a fix.
			locationClient.stop();

		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while a network is present, so the user waits for navigation.
		if (NetworkUtils.getNetworkType() == null) {
			super.onBackPressed();
		}
	}

	/**
	 * 类描述:百度定位回调函数
	 */
	public class WelLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location.getLocType() == 61 || location.getLocType() == 161) {
				district = location.getDistrict();
				city = location.getCity();
				mapX = (float) location.getLongitude();
				mapY = (float) location.getLatitude();
				addStr = location.getAddrStr();
				// A longitude below 50 zeroes both values: 30.5 becomes 0, while 116.4 is kept.
				if (mapX < 50) {
					mapX = 0;
					mapY = 0;
				}
				SharedPreferencesUtils.put("current_longitude", mapX);
				SharedPreferencesUtils.put("current_latitude", mapY);
				SharedPreferencesUtils.put("addrStr", addStr);
				if (!StringUtils.isEmpty(district) && !StringUtils.isEmpty(city)) {
					onAnalysisUser();
					// 定位成功,存入定位城市
					SharedPreferencesUtils.put("city_loc", StringUtils.getCityName(location.getCity()));
					SharedPreferencesUtils.put("district", StringUtils.getCityName(location.getDistrict()));
					if (go) {
						if (locationClient != null) {
							locationClient.stop();
						}
					}
				}
			} else {
				DialogUtils.showSynToast("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u6216\u8005\u6253\u5f00GPS");
			}
			// Runs on every callback while go is true, including failed fixes, so a failed fix
			// still leads to the next screen.
			if (go) {
				final int oldVersionCode = SharedPreferencesUtils.getInt("versionCode");
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// A first run, or a stored versionCode below the current one (for example
						// 3 stored against 4), opens the guide screen.
						if (SharedPreferencesUtils.getBooleanTrue("isFirst") || AppUtils.getVersionCode() > oldVersionCode) {
							startActivityWithFinish(GuideActivity.class, null);
						} else {
							if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("site"))) {
								startActivityWithFinish(MainActivity.class, null);
							} else {
								// The first-run flag and version code are written only on this
								// branch, before the city picker opens with its control hidden.
								SharedPreferencesUtils.put("isFirst", false);
								SharedPreferencesUtils.put("versionCode", AppUtils.getVersionCode());
								Bundle b = new Bundle();
								b.putInt("isVisibility", View.INVISIBLE);
								startActivityWithFinish(CitySwitchActivity.class, b);
							}
						}

					}
				});
			}
		}
	}

}
