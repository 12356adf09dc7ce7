/*
 * Lets the user pick a site from a server-supplied list, either by tapping a row of the
 * letter-indexed list or by tapping the current-city row. The isVisibility extra decides two
 * things: whether the back button and back key work, and whether the current-city names come from
 * the located district and city or from the previously chosen site. onCreate then requests the
 * site list, and the success callback fills siteInfoList and cityAdapter, which the touch
 * handlers, currentIsInclude and ifInclude all read. Choosing a site moves the push subscription
 * to that site's area id and stores the site's id, name and coordinates in shared preferences. It
 * then posts an analytics report and replaces this screen with MainActivity.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.CityAdapter;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.SiteInfo;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.ixvebex.library.widget.LetterSideBar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市切换界面
 * 
 */
public class CitySwitchActivity extends BaseActivity {
	private TextView txt_title;
	private RelativeLayout rlay_title;
	private Button btnBack;
	private LetterSideBar csSideBar;
	private TextView txtDialog;
	private ListView lvCities;
	private CityAdapter cityAdapter;
	private List<SiteInfo> siteInfoList;
	private LinearLayout llayCurrentCity;
	private TextView txtCurrentCity;
	/**
	 * A View visibility constant taken from the launching intent; only View.VISIBLE lets the back
	 * key close this screen.
	 */
	private int isVisibility;
	/**
	 * Candidate names for the current city; when the screen is opened with any value other than
	 * INVISIBLE, both fields hold the saved site name.
	 */
	private String district = null;
	private String city = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_switch);
		setPageId(2);
		// The launching intent must carry extras; if the key is absent, getInt returns 0, which
		// equals View.VISIBLE.
		isVisibility = getIntent().getExtras().getInt("isVisibility");
		rlay_title = (RelativeLayout) ViewUtils.getView(R.id.rlay_city_switch_title);
		txt_title = (TextView) rlay_title.findViewById(R.id.txt_title);
		txt_title.setText("城市切换");
		// With INVISIBLE, the located district and city are used and the back button is hidden
		// with the same constant.
		if (isVisibility == View.INVISIBLE) {
			district = SharedPreferencesUtils.getString("district");
			city = SharedPreferencesUtils.getString("city_loc");
			btnBack = (Button) rlay_title.findViewById(R.id.btn_back);
			btnBack.setVisibility(isVisibility);
		} else {
			district = city = SharedPreferencesUtils.getString("site");
		}
		csSideBar = (LetterSideBar) ViewUtils.getView(R.id.sidrbar);
		lvCities = (ListView) ViewUtils.getView(R.id.lv_cities);
		txtDialog = (TextView) ViewUtils.getView(R.id.txt_dialog);
		llayCurrentCity = (LinearLayout) ViewUtils.getView(R.id.llay_current_city);
		txtCurrentCity = (TextView) ViewUtils.getView(R.id.txt_current_city);
		// Before the list arrives, an empty name marks location as failed and disables the
		// current-city row.
		if (StringUtils.isEmpty(district) || StringUtils.isEmpty(city)) {
			txtCurrentCity.setText("定位失败");
			llayCurrentCity.setClickable(false);
		}
		csSideBar.setTextView(txtDialog);
		csSideBar.setOnTouchingLetterChangedListener(new LetterSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 将ListView的第一项设置为相匹配的头字母的内容
				if (cityAdapter == null) {
					return;
				}
				// A result of -1 means no section matches the letter, so the list is left where it
				// is.
				int position = cityAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lvCities.setSelection(position);
				}
			}
		});
		lvCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes siteInfoList directly; this matches the rows because the
				// adapter is built from this same list.
				SiteInfo tempSiteInfo = siteInfoList.get(position);
				String tempTag = tempSiteInfo.getAreaid();
				String currentTag = SharedPreferencesUtils.getString("site_id");
				// The old tag is dropped only when one exists and differs, but the new tag is
				// always subscribed, so picking the current site again re-subscribes to the same
				// tag.
				if (!StringUtils.isEmpty(currentTag) && !currentTag.equals(tempTag)) {
					MiPushClient.unsubscribe(CitySwitchActivity.this, currentTag, null);
				}
				MiPushClient.subscribe(CitySwitchActivity.this, tempTag, null);
				SharedPreferencesUtils.put("site_id", tempSiteInfo.getAreaid());
				SharedPreferencesUtils.put("site", tempSiteInfo.getSiteName());
				// mapX is stored as longitude and mapY as latitude, both narrowed to float to fit
				// a float preference.
				SharedPreferencesUtils.put("longitude", (float) tempSiteInfo.getMapX());
				SharedPreferencesUtils.put("latitude", (float) tempSiteInfo.getMapY());
				// Reads back the id just written, so the analytics report is only sent when the
				// site's area id is non-empty.
				String siteId = SharedPreferencesUtils.getString("site_id");
				if(!StringUtils.isEmpty(siteId)){
					onAnalysisUser();
				}
				// Finishing here means going back from MainActivity does not return to this
				// chooser.
				startActivityWithFinish(MainActivity.class, null);
			}
		});
		DialogUtils.showProgressDialog();
		// The request has an empty body; the progress dialog shown just before is closed in both
		// callbacks.
		AsyncHttpRequest.post("glb/sitelist.do", "", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// If parsing yields null, no list or adapter is set and only the dialog closes.
				BaseParser mBaseParser = JsonUtils.fromJson(response.result, BaseParser.class);
				if (mBaseParser != null) {
					if (mBaseParser.getRet() == 1) {
						siteInfoList = JsonUtils.getList(mBaseParser.getData(), SiteInfo.class);
						cityAdapter = new CityAdapter(CitySwitchActivity.this, siteInfoList);
						lvCities.setAdapter(cityAdapter);
						// The district is tried before the city, so if both contain a site name,
						// the district is the one shown.
						if (currentIsInclude(district)) {
							txtCurrentCity.setText(district);
						} else if (currentIsInclude(city)) {
							txtCurrentCity.setText(city);
						} else {
							// When neither name matches a site, the row is disabled but the city
							// name is still shown if one exists.
							DialogUtils.showSynToast("当前城市不在站点中");
							llayCurrentCity.setClickable(false);
							if (!StringUtils.isEmpty(city)) {
								txtCurrentCity.setText(city);
							}
						}
					} else {
						DialogUtils.showSynToast(mBaseParser.getMsg());
						llayCurrentCity.setClickable(false);
					}
				}
				DialogUtils.closeDialog();
			}

			@Override
			public void onFailure(HttpException error, String message) {
				DialogUtils.closeDialog();
				DialogUtils.showSynToast("获取数据失败，请检查您的网络连接");
				llayCurrentCity.setClickable(false);
				// The side bar is hidden because there is no list to index.
				csSideBar.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Matching is by substring: a name matches if it contains any site's name, so a located name
	 * "Foo City" matches a site named "Foo". A null or empty name returns false without reading
	 * the list.
	 */
	private boolean currentIsInclude(String cityName) {
		if (!StringUtils.isEmpty(cityName)) {
			for (SiteInfo mSiteInfo : siteInfoList) {
				if (cityName.contains(mSiteInfo.getSiteName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		switch (view.getId()) {
		case R.id.llay_current_city:
			// The row's displayed text is what gets matched, so this uses whichever name the
			// success callback put there.
			ifInclude(txtCurrentCity.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * For a site whose name appears in cityName, this runs the same subscription, preference and
	 * analytics steps as a list click, then opens MainActivity.
	 */
	private void ifInclude(String cityName) {
		for (SiteInfo mSiteInfo : siteInfoList) {
			if (cityName.contains(mSiteInfo.getSiteName())) {
				String tempTag = mSiteInfo.getAreaid();
				String currentTag = SharedPreferencesUtils.getString("site_id");
				if (!StringUtils.isEmpty(currentTag) && !currentTag.equals(tempTag)) {
					MiPushClient.unsubscribe(CitySwitchActivity.this, currentTag, null);
				}
				MiPushClient.subscribe(CitySwitchActivity.this, tempTag, null);
				SharedPreferencesUtils.put("site_id", mSiteInfo.getAreaid());
				SharedPreferencesUtils.put("site", mSiteInfo.getSiteName());
				SharedPreferencesUtils.put("longitude", (float) mSiteInfo.getMapX());
				SharedPreferencesUtils.put("latitude", (float) mSiteInfo.getMapY());
				String siteId = SharedPreferencesUtils.getString("site_id");
				if(!StringUtils.isEmpty(siteId)){
					onAnalysisUser();
				}
				startActivityWithFinish(MainActivity.class, null);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With any value other than VISIBLE, the back key does nothing.
		if (isVisibility == View.VISIBLE) {
			super.onBackPressed();
		}
	}

	/**
	 * Builds a report with the device id, app version, model, OS release, channel, selected site
	 * id and the last located address. It is posted with no callback, so its result is ignored.
	 * userId is fixed at -1, and the coordinates come from the current_ keys, not the site
	 * coordinates saved on selection.
	 */
	private void onAnalysisUser() {
		Map<String, Object> mAnalysisMap = new HashMap<String, Object>();
		mAnalysisMap.put("appId", 1);
		mAnalysisMap.put("token", AppUtils.getIMEI());
		mAnalysisMap.put("siteId", SharedPreferencesUtils.getString("site_id"));
		mAnalysisMap.put("userId", -1);
		mAnalysisMap.put("appVersion", AppUtils.getVersionName());
		mAnalysisMap.put("clientType", AppUtils.getModel());
		mAnalysisMap.put("osVersion", AppUtils.getRelease());
		mAnalysisMap.put("channel", AppUtils.getMetaData("channel"));
		mAnalysisMap.put("longitude", SharedPreferencesUtils.getFloat("current_longitude"));
		mAnalysisMap.put("latitude", SharedPreferencesUtils.getFloat("current_latitude"));
		mAnalysisMap.put("addStr", SharedPreferencesUtils.getString("addrStr"));
		AsyncHttpRequest.post("system/siteanalytic/getToken.do", mAnalysisMap, null);
	}

}
