/*
 * Exposes native actions to page JavaScript through @JavascriptInterface methods. These cover user
 * info lookup, calls, toasts, scanning, maps, galleries, detail screens, chat, sharing, location
 * and closing. Most methods copy their arguments into a Bundle and start an activity through the
 * owning FccsBaseActivity. Results that must go back to the page, namely location, are delivered
 * by running the global getLocationRecall function in whichever WebView the bridge was built with.
 * Only one of the two view fields is ever set by a constructor, and getLocation branches on which
 * one it is.
 */
package app.web.bridge;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.bingoogolapple.qrcode.QRCodeScannerActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ixvebex.app.activity.CalculatorActivity;
import com.ixvebex.app.activity.DCompanyDetailActivity;
import com.ixvebex.app.activity.DShopDetailActivity;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.activity.ModelListActivity;
import com.ixvebex.app.activity.NewNewsListActivity;
import com.ixvebex.app.activity.NewsDetailActivity;
import com.ixvebex.app.activity.PanoramActivity;
import com.ixvebex.app.activity.SearchOnMapActivity;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.Broker;
import com.ixvebex.app.bean.Data;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.image.ImageBanner;
import com.ixvebex.app.bean.newhouse.FloorDetail;
import com.ixvebex.app.bean.rent.RentDetail;
import com.ixvebex.app.bean.second.SecondDetail;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.location.LoginGate;
import app.location.MapHelper;
import app.location.ShareHelper;

import app.chat.ChatHelper;
import app.device.DeviceUtils;
import app.listener.UserNameFormatter;

import house.detail.DetailViewBinder;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.SiteConfig;
import prefs.UserPrefs;

import util.JsonUtils;
import util.ServiceLocator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.condition.GalleryLauncher;
import app.dialog2.DialogManager;

public class WebJsBridge {
	private FccsBaseActivity activity;
	private WebView webView;
	private com.tencent.smtt.sdk.WebView tbsWebView;
	private LocationClient locationClient;

	

	/**
	 * Passed to startActivityForResult by startScan. Nothing here changes it.
	 */
	private int requestCode = 1;

	/**
	 * Leaves tbsWebView null, which makes getLocation reply through postPlainLocation.
	 */
	public WebJsBridge(FccsBaseActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	/**
	 * Leaves webView null, so location replies always go through tbsWebView.
	 */
	public WebJsBridge(FccsBaseActivity activity, com.tencent.smtt.sdk.WebView webView) {
		this.activity = activity;
		this.tbsWebView = webView;
	}

	/**
	 * 获取用户信息
	 */
	@JavascriptInterface
	public String getUserInfo(boolean isLogin) {
		// Returns a JSON string for a cached logged-in user and an empty string otherwise. When
		// isLogin is true and nobody is logged in, it also starts the login flow.
		return fetchUserInfo(isLogin, new UserNameFormatter() {
			@Override
			public String formatName(User userInfo) {
				JSONObject jsonMap = (JSONObject) JSON.toJSON(userInfo);
				// The nested user info is stored as a JSON string, not an object, so the page must
				// parse it again. When it is null, the value is the literal string "{}".
				jsonMap.put("userInfo", userInfo.getApi4UserInfo() == null ? "{}" : JsonUtils.toJson(userInfo.getApi4UserInfo()));
				return jsonMap.toJSONString();
			}
		});
	}

	/**
	 * 拨打电话
	 */
	@JavascriptInterface
	public void call(String phone) {
		DeviceUtils.callPhone(activity, phone);
	}

	/**
	 * 消息提示
	 */
	@JavascriptInterface
	public void toast(String message) {
		DialogManager.getInstance().showToast(activity, message);
	}

	/**
	 * 扫一扫
	 */
	@JavascriptInterface
	public void startScan() {
		// The scan result comes back to the activity's onActivityResult with requestCode, not to
		// this bridge.
		activity.startActivityForResult(activity, QRCodeScannerActivity.class,
				null, requestCode);
	}

	/**
	 * 房源地图
	 */
	@JavascriptInterface
	public void startHouseOnMap() {
		activity.startActivity(activity, SearchOnMapActivity.class, null);
	}

	/**
	 * 启动地图
	 */
	@JavascriptInterface
	public void startNavigation(double startLatitude, double startLongitude,
                                double EndLatitude, double endLongitude) {
		// All four coordinates must be strictly positive. For example, a startLatitude of 0.0
		// shows the toast and opens no map.
		if (startLatitude > 0 && startLongitude > 0 && EndLatitude > 0
				&& endLongitude > 0) {
			DetailViewBinder.openMap(activity, startLatitude, startLongitude,
					EndLatitude, endLongitude);

		} else {
			DialogManager.getInstance().showToast(activity, "无法获取位置信息");
		}
	}

	/**
	 * 全景
	 */
	@JavascriptInterface
	public void startPanoramic(double latitude, double longitude) {
		if (longitude > 0 && latitude > 0) {
			Bundle bundle = new Bundle();
			bundle.putDouble("longitude", longitude);
			bundle.putDouble("latitude", latitude);
			activity.startActivity(activity, PanoramActivity.class, bundle);
		} else {
			DialogManager.getInstance().showToast(activity, "无法获取位置信息");
		}
	}

	/**
	 * 图片浏览
	 */
	@JavascriptInterface
	public void imageGallery(int position, String[] url) {
		// A null or empty array shows a toast. Otherwise the array is copied into a mutable list,
		// and position is passed through without a range check.
		if (url != null && url.length > 0) {
			List<String> list = new ArrayList<>();
			list.addAll(Arrays.asList(url));
			GalleryLauncher.openGallery(activity, "", 0, position, list);
		} else {
			DialogManager.getInstance().showToast(activity, "图片数组为空");
		}
	}

	/**
	 * 楼盘相册
	 * 
	 * @param issueId
	 *            楼盘id
	 * @param floor
	 *            楼盘名
	 */
	@JavascriptInterface
	public void startFloorGallery(int issueId, String floor, String site) {
		GalleryLauncher.openFloorGallery(activity, site, 1, floor, issueId);
	}

	/**
	 * 楼盘户型列表
	 */
	@JavascriptInterface
	public void startFloorFrameList(int issueId) {
		Bundle bundle = new Bundle();
		bundle.putInt("from", 2);
		bundle.putInt("issueId", issueId);
		activity.startActivity(activity, ModelListActivity.class, bundle);
	}

	/**
	 * 楼盘动态
	 */
	@JavascriptInterface
	public void startFloorNewsList(int issueId) {
		Bundle bundle = new Bundle();
		bundle.putInt("issueId", issueId);
		activity.startActivity(activity, NewNewsListActivity.class, bundle);
	}

	/**
	 * 计算器
	 */
	@JavascriptInterface
	public void startCalculator() {
		activity.startActivity(activity, CalculatorActivity.class, null);
	}

	/**
	 * 计算器
	 */
	@JavascriptInterface
	public void startCalculator(double price, double houseArea) {
		Bundle bundle = new Bundle();
		bundle.putDouble("price", price);
		bundle.putDouble("house_area", houseArea);
		activity.startActivity(activity, CalculatorActivity.class, bundle);
	}

	/**
	 * 公司详情
	 */
	@JavascriptInterface
	public void startCompanyDetail(int companyId, String companyShort,
                                   String site) {
		Bundle bundle = new Bundle();
		bundle.putString("site", site);
		bundle.putString("company_short", companyShort);
		bundle.putInt("company_id", companyId);
		activity.startActivity(activity, DCompanyDetailActivity.class, bundle);
	}

	/**
	 * 楼盘详情
	 */
	@JavascriptInterface
	public void startFloorDetail(int issueId, String floor, String site) {
		Bundle bundle = new Bundle();
		bundle.putString("site", site);
		bundle.putString("floor", floor);
		bundle.putInt("issueId", issueId);
		activity.startActivity(activity, FloorDetailActivity.class, bundle);

	}

	/**
	 * 材料门店
	 */
	@JavascriptInterface
	public void startMaterialShopDetail(int shopId, String shopNameShort,
                                        String site) {
		Bundle bundle = new Bundle();
		bundle.putString("site", site);
		bundle.putString("shop_name_short", shopNameShort);
		bundle.putInt("shop_id", shopId);
		activity.startActivity(activity, DShopDetailActivity.class, bundle);
	}

	/**
	 * 聊天
	 */
	@JavascriptInterface
	public void startOnlineChat(String data) {
		// The data string is parsed into Data with Gson. Its house type selects the detail object
		// that is built, and that same number, 1, 2 or 3, is passed to sendHouseMessage. Any other
		// type opens a plain private chat.
		Gson gson = new Gson();
		Data datas = gson.fromJson(data, Data.class);
		String site = ServiceLocator.get(SiteConfig.class)
				.getString(activity, "site");
		if (datas.getHouseType() == 1) {
			SecondDetail house = new SecondDetail();
			house.setFloor(datas.getFloor());
			house.setPrice(datas.getPrice());
			house.setBuildArea(datas.getBuildArea());
			house.setHouseFrame(datas.getHouseFrame());
			house.setArea(datas.getAreaName());
			house.setHouseSort(datas.getHouseSort());
			List<ImageBanner> images = new ArrayList<ImageBanner>();
			ImageBanner image = new ImageBanner();
			image.setPic(datas.getFloorImagePic());
			images.add(image);
			house.setPhotoList(images);
			List<Broker> brokers = new ArrayList<Broker>();
			Broker broker = new Broker();
			broker.setName(datas.getName());
			// The user id arrives as a string and is parsed here and again below. A non-numeric
			// value makes Integer.parseInt throw NumberFormatException.
			broker.setUserId(Integer.parseInt(datas.getUserId()));
			brokers.add(broker);
			house.setBrokerList(brokers);
			ChatHelper.sendHouseMessage(activity, Integer.parseInt(datas.getUserId()), datas.getUserType(),
					datas.getHouseId(), 1, site, house, broker);
		} else if (datas.getHouseType() == 2) {
			// Fills the same fields as the type 1 branch, but into a RentDetail.
			RentDetail house = new RentDetail();
			house.setFloor(datas.getFloor());
			house.setPrice(datas.getPrice());
			house.setBuildArea(datas.getBuildArea());
			house.setHouseFrame(datas.getHouseFrame());
			house.setArea(datas.getAreaName());
			house.setHouseSort(datas.getHouseSort());
			
			List<ImageBanner> images = new ArrayList<ImageBanner>();
			ImageBanner image = new ImageBanner();
			image.setPic(datas.getFloorImagePic());
			images.add(image);
			house.setPhotoList(images);
			List<Broker> brokers = new ArrayList<Broker>();
			Broker broker = new Broker();
			broker.setName(datas.getName());
			broker.setUserId(Integer.parseInt(datas.getUserId()));
			brokers.add(broker);
			house.setBrokerList(brokers);
			ChatHelper.sendHouseMessage(activity, Integer.parseInt(datas.getUserId()), datas.getUserType(),
					datas.getHouseId(), 2, site, house, broker);
		} else if (datas.getHouseType() == 3) {
			// Floor entries carry a plain string image list, a price wrapped in PriceInfo and an
			// Adviser instead of a Broker.
			FloorDetail house = new FloorDetail();
			house.setArea(datas.getAreaName());
			house.setAddress(datas.getAddress());
			List<String> images = new ArrayList<String>();
			images.add(datas.getFloorImagePic());
			house.setImgList(images);
			house.setFloorId(datas.getHouseId());
			house.setFloor(datas.getFloor());
			FloorDetail.PriceInfo priceInfo = new FloorDetail.PriceInfo();
			priceInfo.setPrice(datas.getPrice());
			house.setDeputyPrice(priceInfo);
			List<Adviser> adviser = new ArrayList<Adviser>();
			Adviser advisers = new Adviser();
			advisers.setTrueName(datas.getName());
			advisers.setAdviserId(Integer.parseInt(datas.getUserId()));
			adviser.add(advisers);
			house.setAdviserList(adviser);
			ChatHelper.sendHouseMessage(activity, Integer.parseInt(datas.getUserId()), datas.getUserType(),
					datas.getHouseId(), 3, site, house, advisers);
		} else {
			// The id is already a string, so String.valueOf passes it through unchanged.
			RongIM.getInstance().startPrivateChat(activity, String.valueOf(datas.getUserId()),
					datas.getName());
		}

	}

	/**
	 * 百度地图获取坐标
	 */
	@JavascriptInterface
	public void getLocation() {
		// Each call creates a new client and overwrites locationClient. The callbacks stop
		// whichever client the field holds when they run.
		locationClient = MapHelper.createLocationClient(activity,
				new MapHelper.LocationCallback() {

					@Override
					public void onLocationReceived(BDLocation location) {
						// The client is stopped before replying, so one request yields a single
						// callback to the page.
						MapHelper.stopClient(locationClient);
						final LocationResult locationResult = new LocationResult();
						locationResult.address = location.getAddrStr();
						locationResult.latitude = location.getLatitude();
						locationResult.longitude = location.getLongitude();
						// The result is serialized as a JSON object with address, latitude and
						// longitude, and passed as the single argument to getLocationRecall.
						if (tbsWebView == null) {
							postPlainLocation("javascript:getLocationRecall("
									+ JsonUtils.toJson(locationResult) + ")");
						} else if (DeviceUtils.getVersionCode(activity) < 19) {
							// When DeviceUtils.getVersionCode reports below 19, the script runs as
							// a javascript: URL through loadUrl. Otherwise evaluateJavascript is
							// used with a callback that ignores the returned value.
							tbsWebView.post(new Runnable() {
								@Override
								public void run() {
									com.tencent.smtt.sdk.WebView wv = tbsWebView;
									String url = "javascript:getLocationRecall("
											+ JsonUtils.toJson(locationResult) + ")";
									wv.loadUrl(url);
									SensorsDataAutoTrackHelper.loadUrl2(wv, url);
								}

							});

						} else {
							tbsWebView.post(new Runnable() {
								@Override
								public void run() {
									tbsWebView.evaluateJavascript("javascript:getLocationRecall("
											+ JsonUtils.toJson(locationResult) + ")",
											new com.tencent.smtt.sdk.ValueCallback<String>() {
												@Override
												public void onReceiveValue(
														String value) {
												}
											});

								}
							});

						}
					}

					@Override
					public void onLocationFailed() {
						// On failure, getLocationRecall is called with no argument, so the page
						// must accept an undefined result.
						MapHelper.stopClient(locationClient);
						if (tbsWebView == null) {
							postPlainLocation("javascript:getLocationRecall()");
							return;
						}
						tbsWebView.post(new Runnable() {
							@Override
							public void run() {
								com.tencent.smtt.sdk.WebView wv = tbsWebView;
								String url = "javascript:getLocationRecall()";
								wv.loadUrl(url);
								SensorsDataAutoTrackHelper.loadUrl2(wv, url);
							}
						});
					}
				});
		MapHelper.startClient(locationClient);
	}

	/**
	 * 关闭Activity
	 */
	@JavascriptInterface
	public void close() {
		// Finishes the hosting activity, which closes the page along with it.
		activity.finish();
	}

	/**
	 * 分享
	 */
	@JavascriptInterface
	public void share(String title, String content, String url, String picUrl) {
		Share share = new Share();
		share.setTitle(title);
		share.setContent(content);
		share.setUrl(url);
		share.setPicUrl(picUrl);
		ShareHelper.share(activity, share, null);
	}

	

	/**
	 * Posts to the view so loadUrl runs on the view's own thread. Interface methods and location
	 * callbacks are not guaranteed to run there.
	 */
	private void postPlainLocation(final String url) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
				// The same URL is also passed to the analytics helper after loading.
				SensorsDataAutoTrackHelper.loadUrl2(webView, url);
			}
		});
	}

	/**
	 * A stored user_id of 0 means nobody is logged in. Every path except a successful parse
	 * returns an empty string.
	 */
	private String fetchUserInfo(boolean isLogin, UserNameFormatter formatter) {
		ServiceLocator accountStore = ServiceLocator
				.get(UserPrefs.class);
		int userId = accountStore.getInt(activity, "user_id");
		if (userId != 0) {
			// 从本地获取用户数据
			String userInfoJson = accountStore.getString(activity, "user_info");
			// A null result, from missing or unparseable cached JSON, shows a toast and falls
			// through to return an empty string.
			User userInfo = (User) JsonUtils.fromJson(userInfoJson, User.class);
			if (userInfo != null) {
				return formatter.formatName(userInfo);
			} else {
				DialogManager.getInstance().showToast(activity, "用户信息错误，请退出重新登录");
			}
		} else if (isLogin) {
			// Login runs asynchronously and this method returns an empty string immediately.
			// Afterwards only a NewsDetailActivity host is told through setUserInfo(true), and
			// other hosts get no notice.
			new LoginGate(activity)
					.startLogin(new LoginGate.LoginCallback() {
			

						@Override
						public void onLoggedIn() {
							if(activity instanceof NewsDetailActivity){
								((NewsDetailActivity)activity).setUserInfo(true);
							}
						}
					});
		}
		return "";
	}
}
