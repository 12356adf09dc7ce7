/*
 * Shows new-house projects as map markers around a city site and reloads them as the map, the
 * search keyword or the filters change. Location fixes, stored site coordinates and filter picks
 * all end in setCenterPoi, whose map animation is caught by the status-change listener. That
 * listener, the reverse geocoder and the filter popups then call syncMapHouse, which posts the
 * center, bounds and filters and draws the returned projects through setMapMarker. Shared flags
 * and fields (isFirst, isReset, mapX/mapY, centerPoi, lastCenterPoi, the bounds) carry state
 * between these callbacks. The filter options in mAllType load asynchronously and must be present
 * before any filter popup opens.
 */
package com.ixvebex.app.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixvebex.app.R;
import com.ixvebex.app.adapter.AreaAdapter;
import com.ixvebex.app.adapter.FiltrateNameAdapter;
import com.ixvebex.app.adapter.HighLowAdapter;
import com.ixvebex.app.adapter.KeyValueAdapter;
import com.ixvebex.app.bean.AllType;
import com.ixvebex.app.bean.condition.Area;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.FloorInfo;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.MapSearchInfo;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.listener.OnPopupListener;
import com.ixvebex.app.listener.OnSurfaceListener;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图找新房
 */
public class NewHouseMapActivity extends BaseActivity {
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * Starting zoom; markers are only loaded at level 13 or closer, and the reset path zooms back
	 * to 13.
	 */
	private float zoomLevel = 13; // 地图级别
	private GeoCoder mSearch = null;
	private LocationClient locationClient = null; // 定位服务
	/**
	 * True until the first completed map status change, which is consumed without loading
	 * anything.
	 */
	private boolean isFirstLoction = true;
	/**
	 * While true, the next completed status change loads houses around mapY/mapX instead of the
	 * visible center; area picks and the recenter button set it again.
	 */
	private boolean isFirst = true;
	/**
	 * Set only by the recenter button so that its first completed move zooms back to 13 rather
	 * than loading; the zoom change then does the load.
	 */
	private boolean isReset = false;

	private FiltrateNameAdapter mFiltrateNameAdapter = null;
	/**
	 * Indices of the current pick in each filter list; 0 is the "all" entry and matches the empty
	 * filter strings below.
	 */
	private int areaSelected = 0;
	private int typeSelected = 0;
	private int priceSelected = 0;
	/**
	 * Which column of the "more" popup is shown: 0 for state, 1 for house use.
	 */
	private int itemId = 0;
	private int houseUseSelected = 0;
	private int stateSelected = 0;
	private AllType mAllType = null;

	/**
	 * Stays 0/0 until a GPS or network fix arrives; the recenter button treats 0/0 as no fix.
	 */
	private double myLatitude = 0; // 我的位置
	private double myLongitude = 0;

	/**
	 * Filter values sent with every house query; an empty string means that filter is not applied.
	 */
	private String areaId;
	private String houseTypeId;
	private String highPrice;
	private String lowPrice;
	private String houseUseId;
	private String stateId;
	private String keyWord;

	private String siteId;
	private String siteName;
	/**
	 * Fallback center as float longitude (mapX) and latitude (mapY), from stored site values, a
	 * location fix or an area's coordinates.
	 */
	private float mapX;
	private float mapY;
	/**
	 * Map target after the last user-driven move; null until then, so filter refreshes fall back
	 * to mapY/mapX.
	 */
	private LatLng centerPoi;
	/**
	 * Reference point for slide distance, set when recentering and replaced by the server's
	 * lastLat/lastLon after each load.
	 */
	private LatLng lastCenterPoi;

	private MapSearchInfo mapSearchInfo;
	private List<FloorInfo> floorList;
	private Marker mMarker;
	BitmapDescriptor bd;
	private TextView txtPopupArea;
	private TextView txtPopupType;
	private TextView txtPopupPrice;
	private TextView txtPopupMore;
	private TextView txtSearchShow;

	/**
	 * Visible bounds from getBounds: x1/x2 are west/east longitudes, y1/y2 are south/north
	 * latitudes.
	 */
	private double x1, y1, x2, y2;
	private List<Marker> markerList;
	View vMapMarker;
	TextView txt_marker;
	double x, y;
	int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The map SDK must be initialised before the layout holding the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.map_search);
		setPageId(4);
		// Location updates arrive on WelLocationListener, which recenters on the first usable fix
		// and stops the client.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new WelLocationListener());
		setLocOption(locationClient);
		locationClient.start();
		
		// Stored site id and name scope both queries; the name is also matched against
		// reverse-geocoded district and city.
		siteId = SharedPreferencesUtils.getString("site_id");
		siteName = SharedPreferencesUtils.getString("site");
		mapX = SharedPreferencesUtils.getFloat("longitude");
		mapY = SharedPreferencesUtils.getFloat("latitude");

		// Loads the filter options in the background; the popups refuse to open until this has set
		// mAllType.
		onGetFiltrate();

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new GeoCodeListener());

		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
		mMapView.showZoomControls(false);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
		initSRMap();
		onFilterClear();
		
		// Arguments are latitude then longitude; the resulting animation drives the first load
		// through the listener below.
		setCenterPoi(mapY, mapX);
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			// Zoom captured when a change starts, so the finish handler can tell a zoom from a
			// pan; 0 before any change.
			private float lastZoom = 0;

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// The first completed change only clears isFirstLoction; later ones follow the
				// branches below.
				if (!isFirstLoction) {
					// Initial or re-centered load: query around mapY/mapX. A pending reset instead
					// zooms to 13, whose own completion comes back here with isReset cleared and
					// loads.
					if (isFirst) {
						if (!isReset) {
							onRefresh(mapY, mapX);
							isFirst = false;
						}else {
							isReset = false;
							mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));
						}
					} else {
						// Bounds are refreshed before any query in this branch so x1..y2 describe
						// the new view.
						getBounds();
						centerPoi = mapStatus.target;
						float currentZoom = mapStatus.zoom;
						// Below zoom 13 no query is sent and existing markers are removed.
						if (currentZoom >= 13) {
							if (lastZoom != currentZoom) { // 地图级别变了
								syncMapHouse(centerPoi.latitude,
										centerPoi.longitude);
							} else { // 地图移动
								// For a pan, the move is measured from lastCenterPoi. At zoom 15
								// the threshold is 500, so a 600 move reloads and a 400 move does
								// not; at zoom 17 the threshold is 200, so a 300 move reloads.
								double distance = DistanceUtil.getDistance(
										lastCenterPoi, centerPoi);
								double slideDistance = 0;
								if (currentZoom <= 16) {
									slideDistance = 500;
								} else {
									slideDistance = 200;
								}
								if (distance > slideDistance) { // 当滑动距离大于slideDistance时，重新获取房源数据
									// The reload is not sent from here; GeoCodeListener sends it
									// only if the new center is still within the site's city or
									// district.
									mSearch.reverseGeoCode(new ReverseGeoCodeOption()
									    .location(centerPoi));
								}
							}
						} else {
							DialogUtils.showSynToast("当前地图级别太小，请放大地图查看房源");
							clearOverlay();
						}
					}
				} else {
					isFirstLoction = false;
				}
			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				lastZoom = mapStatus.zoom; 
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				LatLng ll = marker.getPosition();
				setCenterPoi(ll.latitude, ll.longitude);
				startActivity(NewHouseDetailActivity.class,
						marker.getExtraInfo());
				return true;
			}
		});
	}

	/**
	 * Projects the MapView's left-top and right-bottom corners to geographic points to get the
	 * area sent as x1..y2.
	 */
	private void getBounds() {
		int b = mMapView.getBottom();
		int t = mMapView.getTop();
		int r = mMapView.getRight();
		int l = mMapView.getLeft();

		LatLng northwest = mBaiduMap.getProjection().fromScreenLocation(
				new Point(l, t));
		LatLng southeast = mBaiduMap.getProjection().fromScreenLocation(
				new Point(r, b));

		x1 = northwest.longitude;
		y1 = southeast.latitude;
		x2 = southeast.longitude;
		y2 = northwest.latitude;

	}

	/**
	 * Clears every filter value to the empty "not applied" state; labels and selected indices are
	 * reset separately by the caller.
	 */
	public void onFilterClear() {

		areaId = "";
		houseTypeId = "";
		highPrice = "";
		lowPrice = "";
		houseUseId = "";
		stateId = "";
		keyWord = "";
	}

	private void initSRMap() {

		txtPopupArea = (TextView) ViewUtils.getView(R.id.txt_popup_area);
		txtPopupType = (TextView) ViewUtils.getView(R.id.txt_popup_type);
		txtPopupPrice = (TextView) ViewUtils.getView(R.id.txt_popup_price);
		txtPopupMore = (TextView) ViewUtils.getView(R.id.txt_popup_more);

		txtSearchShow = (TextView) ViewUtils.getView(R.id.txt_search_show);
		txtSearchShow.setText("请输入楼盘名称");
	}

	/**
	 * Recomputes the visible bounds and then queries; x is latitude and y is longitude here.
	 */
	private void onRefresh(double x, double y) {
		getBounds();
		syncMapHouse(x, y);
	}

	/**
	 * Despite the names, x is put as latitude and y as longitude. The request carries site,
	 * center, filters, keyword and bounds. On ret 1 it replaces floorList and lastCenterPoi and
	 * redraws markers; otherwise the server message is shown.
	 */
	private void syncMapHouse(double x, double y) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("siteId", siteId);
		map.put("longitude", y); // 中心点经度
		map.put("latitude", x); // 中心点纬度
		map.put("areaId", areaId);
		map.put("houseTypeId", houseTypeId);
		map.put("highPrice", highPrice);
		map.put("lowPrice", lowPrice);
		map.put("houseUseId", houseUseId);
		map.put("stateId", stateId);
		map.put("keyWord", keyWord);
		map.put("x1", x1);
		map.put("y1", y1);
		map.put("x2", x2);
		map.put("y2", y2);
		DialogUtils.showProgressDialog();
		AsyncHttpRequest.post("newhouse/map.do", map,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
						if (mBaseParser != null) {
							if (mBaseParser.getRet() == 1) {
								mapSearchInfo = JsonUtils.fromJson(
										mBaseParser.getData(),
										MapSearchInfo.class);
								floorList = mapSearchInfo.getFloorList();
								lastCenterPoi = new LatLng(
										mapSearchInfo.getLastLat(),
										mapSearchInfo.getLastLon());
								setMapMarker();
							} else {
								DialogUtils.showSynToast(mBaseParser.getMsg());
							}
						}
						// The progress dialog opened above is closed on every success path,
						// including an unparsable body.
						DialogUtils.closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtils.closeDialog();
						DialogUtils.showSynToast("获取数据失败");
					}
				});
	}

	/**
	 * Takes latitude first. The animation ends in onMapStatusChangeFinish, which performs any load
	 * that follows.
	 */
	private void setCenterPoi(double y, double x) {
		lastCenterPoi = new LatLng(y, x);
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(lastCenterPoi);
		mBaiduMap.animateMapStatus(u);

	}

	/**
	 * A single inflated marker view is reused. Each project's name is written into it and
	 * snapshotted with fromView, so each marker keeps its own bitmap. Old overlays are cleared
	 * first, and an empty list only shows a toast.
	 */
	private void setMapMarker() {
		vMapMarker = ViewUtils.inflate(R.layout.map_marker);
		txt_marker = (TextView) vMapMarker.findViewById(R.id.txt_marker);
		markerList = new ArrayList<Marker>();
		clearOverlay();

		if (!floorList.isEmpty()) {
			for (int i = 0; i < floorList.size(); i++) {
				FloorInfo floorInfo = floorList.get(i);
				x = floorInfo.getMapX();
				y = floorInfo.getMapY();

				txt_marker.setText(floorInfo.getFloor());

				LatLng llA = new LatLng(y, x);
				// bd ends up holding only the last descriptor, which onDestroy recycles.
				bd = BitmapDescriptorFactory.fromView(vMapMarker);
				OverlayOptions markerOptions = new MarkerOptions().position(llA).icon(bd)
						.zIndex(9).draggable(true);
				mMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));

				// The detail page receives this Bundle through the marker click listener: the
				// issue id plus the whole FloorInfo.
				Bundle mBundle = new Bundle();
				mBundle.putInt("issueId", floorInfo.getIssueId());
				mBundle.putSerializable("NewHouseInfo", floorInfo);
				mMarker.setExtraInfo(mBundle);
				markerList.add(mMarker);
			}
		} else {
			DialogUtils.showSynToast("当前区域无楼盘");
		}
	}

	public void clearOverlay() {
		mBaiduMap.clear();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Location updates stop when the page is hidden; the client may already be stopped after a
		// good fix.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();

		if (bd != null) {
			bd.recycle();
		}
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.txt_popup_area:
			if (mAllType == null) { DialogUtils.showSynToast("获取数据失败"); break; }
			DialogUtils.showFiltrateDialog(v, new AreaOnPopupListener(
					txtPopupArea));
			break;
		case R.id.txt_popup_type:
			if (mAllType == null) { DialogUtils.showSynToast("获取数据失败"); break; }
			DialogUtils.showFiltrateDialog(v, new TypeOnPopupListener(
					new String[] { "类型" }, txtPopupType,
					popupTypeFiltrate(typeSelected)));
			break;
		case R.id.txt_popup_price:
			if (mAllType == null) { DialogUtils.showSynToast("获取数据失败"); break; }
			DialogUtils.showFiltrateDialog(v, new PriceOnPopupListener(
					new String[] { "价格" }, txtPopupPrice,
					popupPriceFiltrate(priceSelected)));
			break;
		case R.id.txt_popup_more:
			if (mAllType == null) { DialogUtils.showSynToast("获取数据失败"); break; }
			DialogUtils.showFiltrateDialog(v, new MoreOnPopupListener(
					txtPopupMore));
			break;
		case R.id.rlay_search:
			// A new keyword, or an empty one to clear it, reloads around the last user center or
			// the fallback position.
			DialogUtils.showSurfaceDailog(new OnSurfaceListener() {

				@Override
				public void onSurface(String result) {
					if (StringUtils.isEmpty(result)) {
						txtSearchShow.setText("请输入楼盘名称");
					} else {
						txtSearchShow.setText(result);
					}
					keyWord = result;
					if (centerPoi != null) {
						onRefresh(centerPoi.latitude, centerPoi.longitude);
					} else {
						onRefresh(mapY, mapX);
					}

				}
			}, "请输入楼盘名称");
			break;
		case R.id.txt_to_list:
			finish();
			break;
		case R.id.img_center:
			// Recenter resets every filter, label and index, then flags isFirst and isReset so the
			// coming animation zooms to 13 and reloads.
			onFilterClear();
			txtPopupArea.setText("区域");
			txtPopupType.setText("类型");
			txtPopupPrice.setText("价格");
			txtPopupMore.setText("更多");
			areaSelected = 0;
			typeSelected = 0;
			priceSelected = 0;
			houseUseSelected = 0;
			stateSelected = 0;
			// The recenter button goes back to the device's last fix; before any fix it goes to
			// the stored site position.
			if (myLatitude != 0 || myLongitude != 0) {
				mapX = (float) myLongitude;
				mapY = (float) myLatitude;
			} else {
				mapX = SharedPreferencesUtils.getFloat("longitude");
				mapY = SharedPreferencesUtils.getFloat("latitude");
			}
			isFirst = true;
			isReset = true;
			setCenterPoi(mapY, mapX);
			break;
		default:
			break;
		}
	}

	/**
	 * Each builder wraps one option list of mAllType with itemId as the highlighted row; callers
	 * ensure mAllType is loaded.
	 */
	private AreaAdapter popupAreaFiltrate(int itemId) {
		return new AreaAdapter(mAllType.getAreaList(), itemId);
	}

	private KeyValueAdapter popupTypeFiltrate(int itemId) {
		return new KeyValueAdapter(mAllType.getHouseTypeList(), itemId);
	}

	private HighLowAdapter popupPriceFiltrate(int itemId) {
		return new HighLowAdapter(mAllType.getPriceList(), itemId);
	}

	private KeyValueAdapter popupStateFiltrate(int itemId) {
		return new KeyValueAdapter(mAllType.getStateList(), itemId);
	}

	private KeyValueAdapter popupHouseUseFiltrate(int itemId) {
		return new KeyValueAdapter(mAllType.getHouseUseList(), itemId);
	}

	// 区域
	private class AreaOnPopupListener implements OnPopupListener {
		TextView txtFiltrae;

		public AreaOnPopupListener(TextView txtFiltrate) {
			this.txtFiltrae = txtFiltrate;
		}

		@Override
		public void getFiltrateData(ListView mListViewName,
				final ListView mListViewFiltrate) {
			mFiltrateNameAdapter = new FiltrateNameAdapter(
					new String[] { "区域" }, 0);
			mListViewName.setAdapter(mFiltrateNameAdapter);
			mListViewFiltrate.setAdapter(popupAreaFiltrate(areaSelected));
			mListViewFiltrate
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (position != 0) {
								txtFiltrae.setText(popupAreaFiltrate(position)
										.getName(position));
								areaId = mAllType.getAreaList().get(position)
										.getAreaId();
								mapX = (float) mAllType.getAreaList().get(position)
										.getMapX();
								mapY = (float) mAllType.getAreaList().get(position)
										.getMapY();
							} else {
								txtFiltrae.setText("区域");
								areaId = "";
								mapX = SharedPreferencesUtils.getFloat("longitude");
								mapY = SharedPreferencesUtils.getFloat("latitude");
							}

							areaSelected = position;
							// Setting isFirst makes the finish handler query around the new
							// mapY/mapX instead of the pre-move bounds logic.
							isFirst = true;
							setCenterPoi(mapY, mapX);
							DialogUtils.dismissPopupWindow();
						}
					});
		}
	}
	
	public class GeoCodeListener implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
				if (result.getAddressDetail().district.contains(siteName)
						|| result.getAddressDetail().city.contains(siteName)) {
					syncMapHouse(centerPoi.latitude, centerPoi.longitude);
				} else {
					DialogUtils.showSynToast("您已离开" + siteName + "站点");
				}
		}

	}

	private class PriceOnPopupListener implements OnPopupListener {
		String[] names = null;
		TextView txtFiltrae;
		HighLowAdapter mHighLowAdapter;

		public PriceOnPopupListener(String[] names, TextView txtFiltrae,
				HighLowAdapter mHighLowAdapter) {
			this.names = names;
			this.txtFiltrae = txtFiltrae;
			this.mHighLowAdapter = mHighLowAdapter;
		}

		/**
		 * Row 0 clears both price bounds; other rows take the high and low of that price entry,
		 * then reload at once around the current center.
		 */
		@Override
		public void getFiltrateData(ListView mListViewName,
				final ListView mListViewFiltrate) {
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			mListViewName.setAdapter(mFiltrateNameAdapter);
			mListViewFiltrate.setAdapter(mHighLowAdapter);
			mListViewFiltrate
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (position != 0) {
								txtFiltrae.setText(mHighLowAdapter
										.getName(position));
								highPrice = mAllType.getPriceList().get(position)
										.getHigh();
								lowPrice = mAllType.getPriceList().get(position)
										.getLow();
							} else {
								txtFiltrae.setText(names[0]);
								highPrice = "";
								lowPrice = "";
							}
							priceSelected = position;
							if (centerPoi != null) {
								onRefresh(centerPoi.latitude, centerPoi.longitude);
							} else {
								onRefresh(mapY, mapX);
							}
							DialogUtils.dismissPopupWindow();
						}
					});
		}
	}

	private class TypeOnPopupListener implements OnPopupListener { // 户型
		String[] names = null;
		TextView txtFiltrae;
		KeyValueAdapter mKeyValueAdapter;

		public TypeOnPopupListener(String[] names, TextView txtFiltrae,
				KeyValueAdapter mKeyValueAdapter) {
			this.names = names;
			this.txtFiltrae = txtFiltrae;
			this.mKeyValueAdapter = mKeyValueAdapter;
		}

		/**
		 * Row 0 clears the house type; other rows take the value of that type entry, then reload
		 * at once.
		 */
		@Override
		public void getFiltrateData(ListView mListViewName,
				final ListView mListViewFiltrate) {
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			mListViewName.setAdapter(mFiltrateNameAdapter);
			mListViewFiltrate.setAdapter(mKeyValueAdapter);
			mListViewFiltrate
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (position != 0) {
								txtFiltrae.setText(mKeyValueAdapter
										.getName(position));
								houseTypeId = mAllType.getHouseTypeList()
										.get(position).getValue();
							} else {
								txtFiltrae.setText(names[0]);
								houseTypeId = "";
							}

							typeSelected = position;
							if (centerPoi != null) {
								onRefresh(centerPoi.latitude, centerPoi.longitude);
							} else {
								onRefresh(mapY, mapX);
							}
							DialogUtils.dismissPopupWindow();
						}
					});
		}
	}

	// 更多
	private class MoreOnPopupListener implements OnPopupListener {

		/**
		 * Two categories; their order matches itemId, so names[itemId] is the label of the active
		 * category.
		 */
		String[] names = null;

		TextView txtFiltrae = null;

		public MoreOnPopupListener(TextView txtFiltrate) {
			names = new String[] { "状态", "用途" };
			this.txtFiltrae = txtFiltrate;
		}

		/**
		 * Opens on the state list every time, so itemId is reset to 0 to match. Tapping a category
		 * swaps the option list and rebuilds the name adapter with that category highlighted.
		 */
		@Override
		public void getFiltrateData(final ListView mListViewName,
				final ListView mListViewFiltrate) {
			mListViewFiltrate.setAdapter(popupStateFiltrate(stateSelected));
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			mListViewName.setAdapter(mFiltrateNameAdapter);
			itemId = 0;
			mListViewName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (names[position].equals("用途")) {
						mListViewFiltrate
								.setAdapter(popupHouseUseFiltrate(houseUseSelected));
						itemId = 1;
						mFiltrateNameAdapter = new FiltrateNameAdapter(names,
								itemId);
						mListViewName.setAdapter(mFiltrateNameAdapter);
					} else if (names[position].equals("状态")) {
						mListViewFiltrate
								.setAdapter(popupStateFiltrate(stateSelected));
						itemId = 0;
						mFiltrateNameAdapter = new FiltrateNameAdapter(names,
								itemId);
						mListViewName.setAdapter(mFiltrateNameAdapter);
					}
				}
			});

			// An option pick applies to whichever category itemId names. Row 0 clears that filter
			// and restores the category label; the other category keeps its value. Either way the
			// map reloads at once.
			mListViewFiltrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position != 0) {
						if (itemId == 1) {
							// A fresh adapter is built just to read the label of the clicked row.
							txtFiltrae.setText(popupHouseUseFiltrate(
									houseUseSelected).getName(position));
							houseUseSelected = position;
							houseUseId = mAllType.getHouseUseList().get(position)
									.getValue();
						} else {
							txtFiltrae.setText(popupStateFiltrate(
									stateSelected).getName(position));
							stateSelected = position;
							stateId = mAllType.getStateList().get(position)
									.getValue();
						}
					} else {
						if (itemId == 1) {
							houseUseSelected = position;
							houseUseId = "";
						} else {
							stateSelected = position;
							stateId = "";
						}
						txtFiltrae.setText(names[itemId]);
					}
					if (centerPoi != null) {
						onRefresh(centerPoi.latitude, centerPoi.longitude);
					} else {
						onRefresh(mapY, mapX);
					}
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}

	/**
	 * Fetches the site's filter option lists; mAllType stays null on failure, non-1 ret or a bad
	 * body, which keeps the filter tabs disabled.
	 */
	private void onGetFiltrate() {
		Map<String, Object> filtrateMap = new HashMap<String, Object>();
		filtrateMap.put("siteId", SharedPreferencesUtils.getString("site_id"));
		AsyncHttpRequest.post("search/filtrate.do", filtrateMap,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtils.showSynToast("2131099732");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseParser mBaseParser = JsonUtils
								.fromJson(responseInfo.result, BaseParser.class);
						if (mBaseParser != null) {
							if (mBaseParser.getRet() == 1) {
								mAllType = JsonUtils.fromJson(
										mBaseParser.getData(), AllType.class);
							} else {
								DialogUtils.showSynToast(mBaseParser.getMsg());
							}
						} else {
							DialogUtils.showSynToast("网络连接错误");
						}
					}
				});
	}

	public class WelLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
				// A good fix replaces the fallback center and records the device position for the
				// recenter button.
				myLatitude = location.getLatitude();
				myLongitude = location.getLongitude();
				mapY = (float)location.getLatitude();
				mapX = (float)location.getLongitude();
				setCenterPoi(mapY, mapX);
				
				// The client is stopped after the first usable fix, so later movement does not
				// recenter the map.
				if (locationClient != null) {
					locationClient.stop();
				}
				
				// Feeds the fix to the map's own location layer; direction is fixed at 100 rather
				// than taken from the fix.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				
			} else {
				DialogUtils.showSynToast("定位失败，请检查您的网络或者打开GPS");
			}
		}
	}
}
