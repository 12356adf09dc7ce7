/*
 * Lets the user pick a city site, using a location fix to suggest one. On create it binds views,
 * shows the location permission state and loads the site list from the server. A fix (district,
 * then city) is matched by substring against the loaded sites, and the result sets the
 * current-city label and whether the fallback button shows. Either the fix or the list may arrive
 * first, so both callbacks run the same matching. Every way of choosing a site goes through
 * enterSite, which fetches that site's deploy config; the site is saved and the screen left only
 * when a non-empty config comes back.
 */
package com.ixvebex.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.adapter.CityChoiceAdapter;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.location.MapHelper;
import app.location.SensorsTracker;
import app.location.StringUtils;
import app.store.IntentionStore;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Site;
import com.ixvebex.app.core.FccsApplication;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.LetterSideBar;
import com.ixvebex.library.widget.stickylistview.StickyListHeadersListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mmkv.MMKV;

import com.ixvebex.app.prefs.CacheConfig;
import config.SiteConfig;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.ixvebex.library.net.Cancelable;

import app.dialog2.DialogManager;

public class CityChoiceActivity extends FccsBaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView txtCurrent, tvOpenLocation, tvGoHome;
	private LetterSideBar letterSideBar;
	private StickyListHeadersListView cityListView;
	private CityChoiceAdapter cityAdapter;
	/**
	 * Null until the first non-empty list response; every lookup checks for emptiness before
	 * iterating.
	 */
	private List<Site> sites;
	/**
	 * Null when the screen was opened without extras. This decides the toolbar back icon, whether
	 * home-update flags are stored, and whether entering a site starts MainActivity or just
	 * finishes.
	 */
	private Bundle extras;
	/**
	 * Names with the city suffix stripped; both are null before any fix or after a failed one.
	 */
	private String locatedDistrict;
	private String locatedCity;
	private LocationClient locationClient;
	private RelativeLayout permissionTipLayout;
	private TextView permissionTitle, permissionContent;
	/**
	 * Set by enterSite and cleared only when the config request fails, returns empty or cannot be
	 * sent; while set, site entry, location and permission prompts are all ignored.
	 */
	private boolean entering;
	/**
	 * Records a fallback-button tap made before the list loaded, so that finishCityLoading can
	 * complete it.
	 */
	private boolean pendingGoHome;
	/**
	 * Prevents overlapping site-list requests; cleared in finishCityLoading on every outcome.
	 */
	private boolean requesting;

	/**
	 * Creates the client only once, so later calls return early and the callback is registered a
	 * single time.
	 */
	private void startLocation() {
		if (locationClient != null) {
			return;
		}
		locationClient = MapHelper.createLocationClient(this,
				new MapHelper.LocationCallback() {
					@Override
					public void onLocationFailed() {
						if (isFinishing() || isDestroyed()) {
							return;
						}
						locatedDistrict = null;
						locatedCity = null;
						txtCurrent.setText("当前未定位");
						updateCityViews();
					}

					@Override
					public void onLocationReceived(BDLocation location) {
						if (location == null) {
							onLocationFailed();
							return;
						}
						// Stripping the suffix lets the name match a site's city name by substring
						// in findSiteByCity.
						locatedDistrict = StringUtils.stripCitySuffix(location
								.getDistrict());
						locatedCity = StringUtils.stripCitySuffix(location
								.getCity());
						// A fix that has neither a district nor a city is handled as a failure.
						if (TextUtils.isEmpty(locatedDistrict)
								&& TextUtils.isEmpty(locatedCity)) {
							onLocationFailed();
							return;
						}
						// Stops after the first usable fix so later updates do not keep rewriting
						// the label.
						MapHelper.stopClient(locationClient);
						// Posts the label update to the UI thread so views are touched there,
						// whichever thread delivered the fix.
						runOnUiThread(new Runnable() {
							@SuppressLint("SetTextI18n")
							@Override
							public void run() {
								if (isFinishing() || isDestroyed()) {
									return;
								}
								// The district is tried before the city, so a district that is
								// itself a site wins. If the list has not loaded, the label is
								// left alone and the list callback redoes this matching.
								if (!CollectionUtils.isEmpty(sites)
										&& findSiteByCity(locatedDistrict) != null) {
									txtCurrent.setText(locatedDistrict);
									txtCurrent
											.setLayoutParams(new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.MATCH_PARENT));
								} else if (!CollectionUtils.isEmpty(sites)) {
									if (findSiteByCity(locatedCity) != null) {
										txtCurrent.setText(locatedCity);
										txtCurrent
												.setLayoutParams(new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT,
														LinearLayout.LayoutParams.MATCH_PARENT));
									} else {
										// Neither name matches a site: show the city, or the
										// district when the city is empty, with a not-opened
										// suffix.
										String displayCity = TextUtils
												.isEmpty(locatedCity) ? locatedDistrict
												: locatedCity;
										txtCurrent
												.setText(displayCity
														+ "（当前城市未开通）");
									}
								}
								updateCityViews();
							}
						});
					}
				});
	}

	/**
	 * Enters the default site. If the list is not loaded yet, it sets pendingGoHome and loads the
	 * list, and finishCityLoading finishes the tap. The tracking call runs on every path.
	 */
	@SensorsDataInstrumented
	private void onGoHomeClick(View view) {
		if (entering) {
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
		if (CollectionUtils.isEmpty(sites)) {
			pendingGoHome = true;
			loadCityList();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
		enterDefaultSite();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * Returns the first site whose city name is contained in cityName. For example, a located name
	 * "AB" matches a site named "A", so the list order decides which of several matches wins. A
	 * null or empty name, or no sites, gives null.
	 */
	private Site findSiteByCity(String cityName) {
		if (TextUtils.isEmpty(cityName) || CollectionUtils.isEmpty(sites)) {
			return null;
		}
		for (int i = 0; i < sites.size(); i++) {
			Site site = sites.get(i);
			String siteCityName = site.getCityName();
			if (cityName.contains(siteCityName)) {
				return site;
			}
		}
		return null;
	}

	private void finishCityLoading() {
		// Cleared before the lifecycle check so a later load can still start even if this one ends
		// while the screen is closing.
		requesting = false;
		if (isFinishing() || isDestroyed()) {
			return;
		}
		updateCityViews();
		if (pendingGoHome) {
			pendingGoHome = false;
			enterDefaultSite();
		}
	}

	/**
	 * Only one request runs at a time; the loading dialog is closed in each callback or in the
	 * null-cancelable branch.
	 */
	private void loadCityList() {
		if (requesting) {
			return;
		}
		requesting = true;
		DialogManager.getInstance().showLoading(this);
		Cancelable cancelable = NetClient.request(
				RequestBuilder.create().url("fcV5/city/cityList.do"),
				new ResponseCallback<List<Site>>(this) {

					@SuppressLint("SetTextI18n")
					@Override
					public void onSuccess(Context context, List<Site> data) {
						if (isFinishing() || isDestroyed()) {
							return;
						}
						DialogManager.getInstance().dismissProgress();
						// An empty response keeps any earlier sites and only hides the letter bar.
						if (!CollectionUtils.isEmpty(data)) {
							CityChoiceActivity.this.sites = data;
							letterSideBar.setVisibility(View.VISIBLE);
							cityAdapter = new CityChoiceAdapter(context,
									CityChoiceActivity.this.sites);
							cityListView.setAdapter(cityAdapter);
							// 定位可能先于城市列表返回，补一次当前城市展示
							if (findSiteByCity(locatedDistrict) != null) {
								txtCurrent.setText(locatedDistrict);
								txtCurrent
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.MATCH_PARENT));
							} else if (!TextUtils.isEmpty(locatedCity)
									|| !TextUtils.isEmpty(locatedDistrict)) {
								if (findSiteByCity(locatedCity) != null) {
									txtCurrent.setText(locatedCity);
									txtCurrent
											.setLayoutParams(new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.MATCH_PARENT));
								} else {
									String displayCity = TextUtils
											.isEmpty(locatedCity) ? locatedDistrict
											: locatedCity;
									txtCurrent.setText(displayCity
											+ "（当前城市未开通，可切换至其它城市）");
								}
							}
						} else {
							letterSideBar.setVisibility(View.GONE);
						}
						finishCityLoading();
					}

					@Override
					public void onFailure(Context context, String msg) {
						if (isFinishing() || isDestroyed()) {
							return;
						}
						DialogManager.getInstance().dismissProgress();
						letterSideBar.setVisibility(View.GONE);
						DialogManager.getInstance().showToast(context, msg);
						finishCityLoading();
					}

				});

		// A null Cancelable is handled as no request sent: the dialog is closed and
		// finishCityLoading runs, which also completes a pending go-home against whatever sites
		// are already held.
		if (cancelable != null) {
			addCall(cancelable);
		} else {
			DialogManager.getInstance().dismissProgress();
			finishCityLoading();
		}
	}

	/**
	 * Clears stored intention data, then requests the site's deploy config. On non-empty data it
	 * saves the site, the version code and the deploy string, then leaves the screen. The entering
	 * flag is reset on empty data, on failure or when no request is sent, so the user can pick
	 * again.
	 */
	private void fetchDeployConfig(final Site site) {
		final IntentionStore intentionStore = new IntentionStore(this);
		intentionStore.clear();
		DialogManager.getInstance().showProgressCircle(this, "正在初始化配置信息...");
		Cancelable cancelable = NetClient
				.request(RequestBuilder.create().url("fcV5/deploy/getNewDeploy.do")
						.param("site", site.getSite()),
						new ResponseCallback<String>(this) {
							@Override
							public void onSuccess(Context context, String data) {
								if (isFinishing() || isDestroyed()) {
									return;
								}
								DialogManager.getInstance().dismissProgress();
								// An empty config is handled as a failure, and the site is not
								// saved.
								if (TextUtils.isEmpty(data)) {
									entering = false;
									DialogManager.getInstance().showToast(context, "站点配置为空，请重试");
									return;
								}
								saveSiteConfig(site);
								ServiceLocator
										.get(SiteConfig.class)
										.putInt(context, "versionCode",
												DeviceUtils.getVersionCode(context));
								ServiceLocator
										.get(SiteConfig.class)
										.putString(context, "deploy", data);
								// With no extras, the application's RongCloud setup runs and
								// MainActivity replaces this screen; with extras the activity just
								// finishes, returning to whoever opened it.
								if (extras == null) {
									FccsApplication.getInstance()
											.initRongCloud(true);
									startActivityWithFinish(
											CityChoiceActivity.this,
											MainActivity.class, null);
								} else {
									finish();
								}
							}

							@Override
							public void onFailure(Context context, String msg) {
								if (isFinishing() || isDestroyed()) {
									return;
								}
								entering = false;
								DialogManager.getInstance().dismissProgress();
								DialogManager.getInstance().showToast(context, msg);
							}

						});

		if (cancelable != null) {
			addCall(cancelable);
		} else {
			entering = false;
			DialogManager.getInstance().dismissProgress();
			DialogManager
					.getInstance()
					.showToast(this,
							"当前网络不可用，请检查网络后重试");
		}
	}

	/**
	 * Requires privacy consent first. If permission is already held, it goes straight to
	 * refreshLocationState. Otherwise it shows the explanation panel and requests fine location
	 * with request code 1, the code onRequestPermissionsResult checks for.
	 */
	private void requestLocationPermission() {
		if (!isAgree) {
			Toast.makeText(this, "请先阅读并同意相关隐私政策", Toast.LENGTH_LONG).show();
			return;
		}
		if (isFinishing() || isDestroyed() || entering) {
			return;
		}
		if (hasLocationPermission2()) {
			refreshLocationState();
			return;
		}
		permissionTitle.setText(R.string.ps_tip_gps_title);
		permissionContent.setText(R.string.ps_tip_gps_content);
		permissionTipLayout.setVisibility(View.VISIBLE);
		ActivityCompat.requestPermissions(this,
				ACCESS_FINE_LOCATION, 1);
	}

	/**
	 * Sets the home-update flags only when opened with extras. It replaces the push tags with the
	 * site code, writes the site fields and isChooseCity, then clears the per-city deploy stores
	 * (shared preferences, MMKV and the cache config) so the previous city's data is not reused.
	 */
	private void saveSiteConfig(Site site) {
		if (extras != null) {
			ServiceLocator.get(SiteConfig.class).putBoolean(this,
					"home_update", true);
			ServiceLocator.get(SiteConfig.class).putBoolean(this,
					"home_update_custom", true);
		}
		Set<String> tags = new HashSet<String>();
		tags.add(site.getSite());
		JPushInterface.setTags(this, tags, null);
		ServiceLocator
				.get(SiteConfig.class)
				.putString(this, "site",
						site.getSite())
				.putString(this, "short_domain",
						site.getShortDomain())
				.putInt(this, "site_id",
						site.getSiteId())
				.putString(this, "city_name",
						site.getCityName())
				.putString(this, "longitude",
						site.getLongitude())
				.putString(this, "latitude",
						site.getLatitude())
				.putBoolean(this,
						"isChooseCity", true);
		getSharedPreferences("curr_city_deply", Context.MODE_PRIVATE).edit()
				.clear().commit();
		MMKV.mmkvWithID("current_city_deploy").clear();
		SensorsTracker.registerSuperProperties2(site.getCityName());
		ServiceLocator.get(CacheConfig.class).clear(this);
	}

	/**
	 * The single entry point for all site choices; entering is set before the request, so a second
	 * tap while it runs is ignored.
	 */
	private void enterSite(Site site) {
		if (entering || isFinishing() || isDestroyed()) {
			return;
		}
		entering = true;
		MapHelper.stopClient(locationClient);
		fetchDeployConfig(site);
	}

	/**
	 * Looks for the site named "嘉兴" or "嘉兴市" and stores lookAround false before entering it. If no
	 * such site is found, for example because the list is not loaded, it shows a toast instead.
	 */
	private void enterDefaultSite() {
		if (entering) {
			return;
		}
		Site jiaxingSite = null;
		if (!CollectionUtils.isEmpty(sites)) {
			for (Site site : sites) {
				if ("嘉兴".equals(site.getCityName())
						|| "嘉兴市".equals(site.getCityName())) {
					jiaxingSite = site;
					break;
				}
			}
		}
		if (jiaxingSite == null) {
			DialogManager.getInstance().showToast(this, "未获取到嘉兴站点信息，请重试或手动选择城市");
			return;
		}
		ServiceLocator.get(SiteConfig.class).putBoolean(this,
				"lookAround", false);
		enterSite(jiaxingSite);
	}

	/**
	 * Runs only with consent and permission, and only while no site is being entered. If a saved
	 * city name exists and the last location started less than two hours ago, it shows that name
	 * instead of taking a new fix.
	 */
	private void locateCity() {
		if (!isAgree || !hasLocationPermission2() || entering) {
			return;
		}
		startLocation();
		if (locationClient == null) {
			return;
		}
		String siteLocationTime = ServiceLocator.get(SiteConfig.class)
				.getString(this, "locationTime");
		// A missing stamp counts as 0, so without a saved stamp the new-fix branch is always
		// taken.
		long lastTime = Long
				.parseLong(TextUtils.isEmpty(siteLocationTime) ? "0"
						: siteLocationTime);
		long currentTime = System.currentTimeMillis();
		String cityName = ServiceLocator.get(SiteConfig.class)
				.getString(this, "city_name");
		// The window is 2*60*60*1000 = 7,200,000 ms; a stamp 90 minutes old (5,400,000 ms) reuses
		// the saved name.
		if (!TextUtils.isEmpty(cityName)
				&& currentTime - lastTime < 2 * 60 * 60 * 1000) {
			locatedDistrict = null;
			locatedCity = cityName;
			txtCurrent.setText(cityName);
			updateCityViews();
		} else {
			locatedDistrict = null;
			locatedCity = null;
			updateCityViews();
			MapHelper.startClient(locationClient);
			// The stamp is written when a fix starts, not when it succeeds, so the two-hour window
			// counts from the last attempt.
			ServiceLocator.get(SiteConfig.class).putString(this,
					"locationTime",
					System.currentTimeMillis() + "");
			txtCurrent.setText("正在定位");
		}
	}

	/**
	 * Hides the fallback button whenever the district or the city matches a site. On a match the
	 * label fills the row; otherwise it wraps to leave room for the button. The label's layout
	 * params must be LinearLayout params for the cast.
	 */
	private void updateCityViews() {
		boolean matched = findSiteByCity(locatedDistrict) != null
				|| findSiteByCity(locatedCity) != null;
		tvGoHome.setVisibility(matched ? View.GONE : View.VISIBLE);
		LinearLayout.LayoutParams params =
				(LinearLayout.LayoutParams) txtCurrent.getLayoutParams();
		params.width = matched ? ViewGroup.LayoutParams.MATCH_PARENT
				: ViewGroup.LayoutParams.WRAP_CONTENT;
		txtCurrent.setLayoutParams(params);
	}

	/**
	 * Shows the open-location prompt only without permission; with permission it continues into
	 * locateCity.
	 */
	private void refreshLocationState() {
		boolean hasPermission = hasLocationPermission2();
		tvOpenLocation.setVisibility(hasPermission ? View.GONE : View.VISIBLE);
		updateCityViews();
		if (hasPermission) {
			locateCity();
		}
	}

	/**
	 * Decides from the label text. The unlocated text retries location. Text that matches a site
	 * enters it with lookAround true. Any other text shows a not-opened toast.
	 */
	private void onCurrentCityClick() {
		if (entering) {
			return;
		}
		String currentText = txtCurrent.getText().toString();
		if (currentText.contains("当前未定位")) {
			if (hasLocationPermission2()) {
				locateCity();
			}
			return;
		}
		Site site = findSiteByCity(currentText);
		if (site != null) {
			ServiceLocator.get(SiteConfig.class).putBoolean(this,
					"lookAround", true);
			enterSite(site);
			return;
		}
		DialogManager.getInstance().showToast(this, "当前城市未开通，可切换至其它城市");
	}

	/**
	 * Either fine or coarse permission counts as granted.
	 */
	private boolean hasLocationPermission2() {
		return ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,
						android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	protected void initViewListeners() {
		// Read here, before any site can be entered, because saveSiteConfig and the config
		// callback both branch on it.
		extras = getIntent().getExtras();
		if (extras == null) {
			ToolbarUtils.initToolbarWithTitle(this, "站点选择", 0);
		} else {
			ToolbarUtils.initToolbarWithTitle(this, "站点选择", R.drawable.ic_back);
		}

		txtCurrent.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				onCurrentCityClick();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		tvOpenLocation.setOnClickListener(this::onOpenLocationClick);
		tvGoHome.setOnClickListener(this::onGoHomeClick);
		cityListView.setOnItemClickListener(this);

		letterSideBar
				.setOnTouchingLetterChangedListener(new LetterSideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// Ignored until the list has loaded; -1 means the adapter has no section
						// for that letter.
						if (null != cityAdapter) {
							int position = cityAdapter.getPositionForSection(s
									.charAt(0));
							if (-1 != position) {
								cityListView.setSelection(position);
							}
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views are bound before the listeners and location refresh use them. The location refresh
		// and the list load then run independently, and their callbacks reconcile the label.
		setContentView(R.layout.activity_city_choice);

		tvOpenLocation = (TextView) findViewById(R.id.tv_open_location);
		tvGoHome = (TextView) findViewById(R.id.tv_go_home);
		txtCurrent = (TextView) findViewById(R.id.txt_current);
		letterSideBar = (LetterSideBar) findViewById(R.id.lsb_letter);
		cityListView = (StickyListHeadersListView) findViewById(R.id.slv_city);
		permissionTipLayout = (RelativeLayout) findViewById(R.id.permission_tip_info);
		permissionTitle = (TextView) findViewById(R.id.tv_title);
		permissionContent = (TextView) findViewById(R.id.tv_content);

		initViewListeners();
		refreshLocationState();

		loadCityList();
	}

	@Override
	protected void onDestroy() {
		MapHelper.stopClient(locationClient);
		super.onDestroy();
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes sites, the same list the adapter was built from.
		enterSite(sites.get(position));
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1 matches requestLocationPermission. The tip is hidden and the state re-checked
		// whether permission was granted or denied.
		if (1 == requestCode) {
			permissionTipLayout.setVisibility(View.GONE);
			refreshLocationState();
		}
	}

	@Override
	protected void onStop() {
		// Stops location only when consent was given, the same condition locateCity requires
		// before starting it.
		if (isAgree) {
			MapHelper.stopClient(locationClient);
		}
		super.onStop();
	}

	@SensorsDataInstrumented
	private void onOpenLocationClick(View view) {
		requestLocationPermission();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
