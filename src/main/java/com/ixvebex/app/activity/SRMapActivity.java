/*
 * Shows a Baidu map of second-hand (type 0) or rental (type 1) listings by loading community
 * markers from the server for the visible area, and reloads them when the user pans, zooms,
 * filters or searches. onCreate starts a one-shot device location request and the filter-options
 * request, then registers a map-status listener. That listener uses the isFirstLoction, isFirst
 * and isReset flags to decide whether a finished map move should load houses, reset the zoom, or
 * compare how far the map moved. syncMapHouse posts the shared filter fields plus the bounding box
 * from getBounds, and setMapMarker replaces every overlay with one marker per returned community.
 * Filter popups write into the shared filter strings and call onRefresh; a long pan triggers a
 * reverse geocode, whose result reloads only while the new center still lies in the site's city or
 * district.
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
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.CommunityInfo;
import com.ixvebex.app.bean.MapSearchInfo;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.listener.OnPopupListener;
import com.ixvebex.app.listener.OnSurfaceListener;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import app.util.LogUtils;
import com.ixvebex.app.util.ResourceUtils;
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
 * 地图找房（二手房、租房）
 */
public class SRMapActivity extends BaseActivity {

	private String siteId;// 站点ID
	private String siteName;// 站点名
	/**
	 * Longitude of the point to load around, paired with mapY as latitude; it starts from the
	 * site's stored coordinates and is overwritten by the device fix, area filters and the reset
	 * button.
	 */
	private float mapX;// 地图X坐标
	private float mapY;// 地图Y坐标

	/**
	 * Read from the launching intent; it picks the page id, the marker label ("售" or "租"), the
	 * price and area option lists, and the listing screen opened on marker click.
	 */
	private int type;// 0 二手房 1 租房
	private TextView txtPopupArea;// 筛选布局 区域
	private TextView txtPopupType;// 筛选布局 类型
	private TextView txtPopupPrice;// 筛选布局 价格
	private TextView txtPopupMore;// 筛选布局 更多
	private TextView txtSearchShow;// 搜索框

	private MapSearchInfo mapSearchInfo;
	private List<CommunityInfo> communityInfoList;// 地图找房坐标集合
	/**
	 * Set only when a map move finishes after the initial load, so it stays null until the user
	 * moves the map; filter and search handlers fall back to mapY/mapX while it is null.
	 */
	private LatLng centerPoi;// 当前中心位置
	/**
	 * Reference point for pan distance; it is set by setCenterPoi and replaced by the
	 * lastLat/lastLon returned with each map response.
	 */
	private LatLng lastCenterPoi;// 上一个中心位置
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Marker mMarker;
	private GeoCoder mSearch = null; // 地理编码搜索模块
	/**
	 * The four bounds form a box: x1 is the west longitude, y1 the south latitude, x2 the east
	 * longitude, y2 the north latitude, all filled by getBounds.
	 */
	private double x1 = 0.0; // 西北位置
	private double y1 = 0.0;
	private double x2 = 0.0; // 东南位置
	private double y2 = 0.0;
	private LocationClient locationClient = null;// 定位
	/**
	 * Consumes the first finished map move after launch so it does not load houses.
	 */
	private boolean isFirstLoction = true;// 是否第一次定位
	/**
	 * Set only by the center button so the next finished move re-zooms to 13 instead of loading.
	 */
	private boolean isReset = false;// 是否重置
	/**
	 * When true, the next finished move loads around mapY/mapX instead of using the pan/zoom
	 * comparison.
	 */
	private boolean isFirst = true;// 是否初次加载
	private FiltrateNameAdapter mFiltrateNameAdapter = null;

	/**
	 * Selected positions in the popup lists; 0 is the "all" row, and passing them to the adapters
	 * preselects that row when a popup reopens.
	 */
	private int areaSelected = 0;// 区域被选中的id
	private int typeSelected = 0;// 类型被选中的id
	private int priceSelected = 0;// 价格被选中的id
	/**
	 * Active tab in the More popup: 0 for area, 1 for use; it also indexes the names array for the
	 * reset label.
	 */
	private int itemId = 0;// 面积或者用途
	private int houseUseSelected = 0;// 用途被选中的id
	private int areaSaleSelected = 0;// 二手房面积被选中的id
	private int areaRentSelected = 0;// 租房面积被选中的id

	/**
	 * Filter values sent with every map request; an empty string means no filter, as set by
	 * onFilterReset.
	 */
	private String areaHigh;// 面积上限
	private String areaLow;// 面积下限
	private String highPrice;// 最高价
	private String lowPrice;// 最低价
	private String houseUseId;// 用途ID
	private String floorTypeId;// 类型ID
	private String keyWord;// 搜索关键字
	private String floorId;// 楼盘ID
	private String areaId;// 区域ID

	/**
	 * Filter options from search/filtrate.do; it stays null until that response arrives, and every
	 * popup adapter reads from it.
	 */
	private AllType mAllType = null;
	/**
	 * Device coordinates from the last successful fix, used by the center button; they stay 0 if
	 * no fix was received.
	 */
	private double myLatitude = 0;
	private double myLongitude = 0;

	/**
	 * Scratch values reused on each setMapMarker pass; bd keeps the last marker icon so onDestroy
	 * can recycle it.
	 */
	TextView txt_marker;
	View vMapMarker;
	BitmapDescriptor bd;
	double x;
	double y;
	int count;

	private List<Marker> markerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialized before setContentView inflates the layout containing
		// the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.map_search);

		locationClient = new LocationClient(getApplicationContext());
		// The listener receives fixes asynchronously and stops the client after the first GPS or
		// network result.
		locationClient.registerLocationListener(new WelLocationListener());
		setLocOption(locationClient);
		locationClient.start();

		// Requested early so the filter popups usually find mAllType ready; isFiltrateReady
		// re-requests it if not.
		onGetFiltrate();

		// The intent must carry a "type" extra; getExtras() is dereferenced directly.
		type = getIntent().getExtras().getInt("type");
		if (type == 0) {
			setPageId(6);
		} else {
			setPageId(5);
		}
		// siteName is later matched against reverse-geocode results to detect leaving the site.
		siteId = SharedPreferencesUtils.getString("site_id");
		siteName = SharedPreferencesUtils.getString("site");
		mapX = SharedPreferencesUtils.getFloat("longitude");
		mapY = SharedPreferencesUtils.getFloat("latitude");

		// Runs after setContentView because it looks up views from the inflated layout.
		initSRMap();

		mMapView = (MapView) findViewById(R.id.bmapView); // 获取百度地图控件对象
		mBaiduMap = mMapView.getMap(); // 获取地图实例
		mSearch = GeoCoder.newInstance(); // 初始化搜索模块实例，注册事件监听
		mSearch.setOnGetGeoCodeResultListener(new GeoCodeListener());

		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(true); // 允许缩放
		// 去掉放大和缩小按钮
		mMapView.showZoomControls(false);

		// Zoom 13 is also the lowest level at which the status listener shows markers.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));// 设置放大的比例
		// 定位初始化
		mBaiduMap.setMyLocationEnabled(true);

		// 初始化搜索条件
		onFilterReset();

		// The animation fires a status change whose finish is the first one, which isFirstLoction
		// swallows.
		setCenterPoi(mapY, mapX);
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			// 记录放大缩小时的地图放大比例，用于计算缩放比例
			private float lastZoom = 0F;

			// 表示地图状态改变结束。
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				if (isFirstLoction) {
					// 首次状态变化不加载房源
					isFirstLoction = false;
				} else {
					// Reached after launch, an area pick or the center button; loads around
					// mapY/mapX rather than the status target.
					if (isFirst) {// 加载初始房源
						if (!isReset) {
							onRefresh(mapY, mapX);
							isFirst = false;
						} else {// 重置回到定位点
							isReset = false;
							mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));
						}
					} else {// 移动地图加载房源
						// Bounds must be fresh before syncMapHouse or the reverse-geocode reload
						// sends them.
						getBounds();
						centerPoi = status.target;
						// 当前中心位置
						float currentZoom = status.zoom;
						// Below zoom 13 markers are removed instead of loaded, which limits how
						// much area one request covers.
						if (currentZoom >= 13) {
							// 改变地图房屋marker位置
							if (lastZoom != currentZoom) {
								// A zoom change alters the visible box, so it reloads at once
								// without a distance check.
								syncMapHouse(centerPoi.latitude, centerPoi.longitude);
							} else {
								double slideDistance;
								// A pure pan reloads only past a threshold in meters from
								// lastCenterPoi: at zoom 15 a 600 m pan exceeds 500 and reloads,
								// while at zoom 17 anything over 200 m does.
								double distance = DistanceUtil.getDistance(lastCenterPoi, centerPoi);
								// 根据缩放级别确定需要重新加载的滑动距离
								if (currentZoom <= 16) {
									slideDistance = 500.0;
								} else {
									slideDistance = 200.0;
								}
								if (distance > slideDistance) {
									// The reload happens in GeoCodeListener only if the new center
									// is still inside the site.
									mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(centerPoi));
								}
							}
						} else {
							DialogUtils.showSynToast("当前地图级别太小，请放大地图查看房源");
							// 清除地图上所有的marker
							clearOverlay();

						}
					}
				}
			}

			// 地图状态改变开始
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				// Captured at gesture start so the finish handler can tell a zoom from a pan.
				lastZoom = status.zoom;
			}

			// 地图状态即将改变（地图手势起作用时）
			@Override
			public void onMapStatusChange(MapStatus status) {
			}

		});
		// 地图标注点击
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// 更新中心点
				LatLng ll = marker.getPosition();
				// Recentering also resets lastCenterPoi, so returning from the listing does not
				// count as a pan.
				setCenterPoi(ll.latitude, ll.longitude);
				// 跳转
				if (SRMapActivity.this.type == 0) {
					// The marker's bundle carries the floorId set in setMapMarker.
					startActivity(SecondHandHouseActivity.class, marker.getExtraInfo());
				} else {
					startActivity(RentHouseListActivity.class, marker.getExtraInfo());
				}
				// Returning true consumes the click.
				return true;
			}
		});
	}

	/** 获取边缘坐标 */
	private void getBounds() {
		// The corners of the view are projected to geographic coordinates: top-left gives the
		// northwest point and bottom-right the southeast point.
		int b = mMapView.getBottom();
		int t = mMapView.getTop();
		int r = mMapView.getRight();
		int l = mMapView.getLeft();
		LatLng northwest = mBaiduMap.getProjection().fromScreenLocation(new Point(l, t));
		LatLng southeast = mBaiduMap.getProjection().fromScreenLocation(new Point(r, b));
		x1 = northwest.longitude;
		y1 = southeast.latitude;
		x2 = southeast.longitude;
		y2 = northwest.latitude;
	}

	/**
	 * Parameters are latitude first, then longitude; the request also carries every filter field
	 * and the x1..y2 box, so getBounds should run first.
	 */
	private void syncMapHouse(double mapY, double mapX) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("siteId", siteId);
		map.put("type", type);
		map.put("longitude", mapX);
		map.put("latitude", mapY);
		map.put("floorId", floorId);
		map.put("areaId", areaId);
		map.put("areaLow", areaLow);
		map.put("areaHigh", areaHigh);
		map.put("highPrice", highPrice);
		map.put("lowPrice", lowPrice);
		map.put("houseUseId", houseUseId);
		map.put("floorTypeId", floorTypeId);
		map.put("keyWord", keyWord);
		map.put("x1", x1);
		map.put("y1", y1);
		map.put("x2", x2);
		map.put("y2", y2);
		// The progress dialog is closed in both callbacks, including when parsing yields null.
		DialogUtils.showProgressDialog();
		AsyncHttpRequest.post("community/map.do", map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
				if (null != mBaseParser) {
					// ret 1 marks success; any other value shows the server message and leaves the
					// existing markers.
					if (mBaseParser.getRet() == 1) {
						LogUtils.e("mapsearch", mBaseParser.getData());
						mapSearchInfo = JsonUtils.fromJson(mBaseParser.getData(), MapSearchInfo.class);
						communityInfoList = mapSearchInfo.getList();
						// The server's last center becomes the reference point for the next
						// pan-distance check.
						lastCenterPoi = new LatLng(mapSearchInfo.getLastLat(), mapSearchInfo.getLastLon());
						// 设置地图房屋marker位置
						setMapMarker();
					} else {
						DialogUtils.showSynToast(mBaseParser.getMsg());
					}
				}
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
	 * 设置中心点，并且移动到中心点所在的位置中央
	 * 
	 * @param y
	 * @param x
	 */
	private void setCenterPoi(double y, double x) {
		// Also stores the point as lastCenterPoi, so the next pan distance is measured from here.
		lastCenterPoi = new LatLng(y, x);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lastCenterPoi);
		// Animating fires the status-change listener, which does the actual loading.
		mBaiduMap.animateMapStatus(u);
	}

	private void setMapMarker() {

		// One label view is inflated per call and reused: each iteration sets its text and
		// fromView snapshots it, so each marker gets a bitmap of its own label.
		vMapMarker = ViewUtils.inflate(R.layout.map_marker);
		txt_marker = (TextView) vMapMarker.findViewById(R.id.txt_marker);

		markerList = new ArrayList<Marker>();

		// All overlays are removed first, so markers from the previous response never remain.
		clearOverlay();
		if (!communityInfoList.isEmpty()) {
			for (int i = 0; i < communityInfoList.size(); i++) {
				CommunityInfo communityInfo = communityInfoList.get(i);
				x = communityInfo.getMapX();
				y = communityInfo.getMapY();
				count = communityInfo.getCount();

				// For example floor "A" with count 3 gives "A(售:3)" for sale and "A(租:3)" for
				// rent.
				if (type == 0) {
					txt_marker.setText(communityInfo.getFloor() + "(售:" + count + ")");

				} else if (type == 1) {
					txt_marker.setText(communityInfo.getFloor() + "(租:" + count + ")");
				}

				// 定义Maker坐标点
				LatLng llA = new LatLng(y, x);

				// 构建Marker图标
				bd = BitmapDescriptorFactory.fromView(vMapMarker);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions markerOptions = new MarkerOptions().position(llA).icon(bd).zIndex(9).draggable(true);
				// 在地图上添加Marker，并显示
				mMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));
				// The marker click handler passes this bundle to the listing screen.
				Bundle mBundle = new Bundle();
				mBundle.putString("floorId", communityInfo.getFloorId());
				mMarker.setExtraInfo(mBundle);

				markerList.add(mMarker);
			}
		} else {
			DialogUtils.showSynToast("当前区域无楼盘");
		}

	}

	public void clearOverlay() {
		// Clears every overlay on the map, not only the house markers.
		mBaiduMap.clear();
	}

	@Override
	protected void onPause() {
		// The MapView lifecycle must be forwarded from the activity's lifecycle methods.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		if (bd != null) {
			bd.recycle();
		}
	}

	@Override
	protected void onStop() {
		// Stops location updates when the screen leaves the foreground; the client may already be
		// stopped after the first fix.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onStop();
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		switch (view.getId()) {
		// 顶部筛选 区域
		case R.id.txt_popup_area:
			// If the options have not arrived yet, the click is ignored and they are requested
			// again.
			if (!isFiltrateReady()) break;
			DialogUtils.showFiltrateDialog(view, new AreaOnPopupListener(txtPopupArea));
			break;
		// 顶部筛选 类型
		case R.id.txt_popup_type:
			if (!isFiltrateReady()) break;
			// Each popup gets a one-entry names array for its left column and an adapter
			// preselected at the stored position.
			DialogUtils.showFiltrateDialog(view, new KeyValueOnPopupListener(new String[] { "类型" }, txtPopupType, popupTypeFiltrate(typeSelected)));
			break;
		// 顶部筛选 价格
		case R.id.txt_popup_price:
			if (!isFiltrateReady()) break;
			DialogUtils.showFiltrateDialog(view, new HighLowOnPopupListener(new String[] { "价格" }, txtPopupPrice, popupPriceFiltrate(priceSelected)));
			break;
		// 顶部筛选 更多
		case R.id.txt_popup_more:
			if (!isFiltrateReady()) break;
			DialogUtils.showFiltrateDialog(view, new MoreOnPopupListener(txtPopupMore));
			break;
		// 搜索框
		case R.id.rlay_search:
			DialogUtils.showSurfaceDailog(new OnSurfaceListener() {
				@Override
				public void onSurface(String text) {
					// An empty entry restores the placeholder and also clears keyWord, which
					// removes the keyword filter.
					if (StringUtils.isEmpty(text)) {
						txtSearchShow.setText("输入小区名称、地址或房源标题");
					} else {
						txtSearchShow.setText(text);
					}
					keyWord = text;
					// Reloads around the last moved-to center, or the initial point if the map has
					// not been moved yet.
					if (null != centerPoi) {
						onRefresh(centerPoi.latitude, centerPoi.longitude);
					} else {
						onRefresh(mapY, mapX);
					}

				}
			}, null);
			break;
		case R.id.txt_to_list:
			// Closes the map and returns to the previous screen.
			finish();
			break;
		case R.id.img_center:
			// 调用重置方法
			onFilterReset();
			txtPopupArea.setText("区域");
			txtPopupType.setText("类型");
			txtPopupPrice.setText("价格");
			txtPopupMore.setText("更多");
			areaSelected = 0;
			typeSelected = 0;
			priceSelected = 0;
			houseUseSelected = 0;
			areaSaleSelected = 0;
			areaRentSelected = 0;
			mapX = (float) myLongitude;
			mapY = (float) myLatitude;
			// Both flags start the two-step sequence in the status listener: re-zoom first, then
			// load.
			isFirst = true;
			isReset = true;
			setCenterPoi(mapY, mapX);

			break;
		default:
			break;
		}
	}

	/** 初始化筛选条件 */
	public void onFilterReset() {
		// Empty strings are sent as "no filter"; labels and selected positions are reset
		// separately by the center button.
		floorId = "";
		areaId = "";
		areaLow = "";
		areaHigh = "";
		highPrice = "";
		lowPrice = "";
		houseUseId = "";
		floorTypeId = "";
		keyWord = "";
	}

	private void initSRMap() {
		txtPopupArea = (TextView) ViewUtils.getView(R.id.txt_popup_area);
		txtPopupType = (TextView) ViewUtils.getView(R.id.txt_popup_type);
		txtPopupPrice = (TextView) ViewUtils.getView(R.id.txt_popup_price);
		txtPopupMore = (TextView) ViewUtils.getView(R.id.txt_popup_more);
		txtSearchShow = (TextView) ViewUtils.getView(R.id.txt_search_show);
	}

	private void onRefresh(double mapY, double mapX) {
		// Bounds must be refreshed before syncMapHouse reads x1..y2.
		getBounds();
		syncMapHouse(mapY, mapX);
	}

	private boolean isFiltrateReady() {
		if (null != mAllType) {
			return true;
		}
		// Returns false so the caller does not open a popup built on null options.
		onGetFiltrate();
		return false;
	}

	/**
	 * Each popup adapter reads mAllType, which is filled asynchronously by onGetFiltrate. Opening
	 * a filter before that response arrives is held back by isFiltrateReady.
	 */
	private AreaAdapter popupAreaFiltrate(int selected) {
		return new AreaAdapter(mAllType.getAreaList(), selected);
	}

	private KeyValueAdapter popupTypeFiltrate(int selected) {
		return new KeyValueAdapter(mAllType.getFloorTypes(), selected);
	}

	private HighLowAdapter popupPriceFiltrate(int selected) {

		// Sale and rent prices come from different lists, chosen by type to match the handler's
		// lookup.
		return type == 0 ? new HighLowAdapter(mAllType.getPriceSale(), selected) : new HighLowAdapter(mAllType.getPriceRent(), selected);
	}

	// 二手房面积
	private HighLowAdapter popupAreaSaleFiltrate(int selected) {
		return new HighLowAdapter(mAllType.getAreaSale(), selected);
	}

	// 租房面积
	private HighLowAdapter popupAreaRentFiltrate(int selected) {
		return new HighLowAdapter(mAllType.getAreaRent(), selected);
	}

	// 用途
	private KeyValueAdapter popupHouseUseFiltrate(int selected) {
		return new KeyValueAdapter(mAllType.getHouseUses(), selected);
	}

	private void onGetFiltrate() {
		Map<String, Object> mapFiltrate = new HashMap<String, Object>();
		// Options are requested per site using the stored site id.
		mapFiltrate.put("siteId", SharedPreferencesUtils.getString("site_id"));
		AsyncHttpRequest.post("search/filtrate.do", mapFiltrate, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				DialogUtils.showSynToast(ResourceUtils.getString(R.string.network_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
				if (null != mBaseParser) {
					if (mBaseParser.getRet() == 1) {
						// Once set, popups open normally; a failed request leaves it null until
						// isFiltrateReady asks again.
						mAllType = JsonUtils.fromJson(mBaseParser.getData(), AllType.class);
						LogUtils.e("mAllType", mBaseParser.getData());
					} else {
						DialogUtils.showSynToast(mBaseParser.getMsg());
					}
				} else {
					DialogUtils.showSynToast(ResourceUtils.getString(R.string.network_error));
				}
			}
		});
	}

	// 区域筛选
	private class AreaOnPopupListener implements OnPopupListener {
		TextView txtFiltrae;

		public AreaOnPopupListener(TextView txtFiltrae) {
			this.txtFiltrae = txtFiltrae;
		}

		@Override
		public void getFiltrateData(ListView lvName, final ListView lvFiltrate) {
			// Area has a single tab, so the left column always shows index 0 selected.
			mFiltrateNameAdapter = new FiltrateNameAdapter(new String[] { "区域" }, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			lvFiltrate.setAdapter(popupAreaFiltrate(areaSelected));

			lvFiltrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 第0项为全城
					if (position != 0) {
						// The row index is shared by the adapter and getAreaList(), so one
						// position gives both the label and the area's id and center.
						txtFiltrae.setText(popupAreaFiltrate(position).getName(position));
						areaId = mAllType.getAreaList().get(position).getAreaId();
						mapX = (float) mAllType.getAreaList().get(position).getMapX();
						mapY = (float) mAllType.getAreaList().get(position).getMapY();
					} else {
						txtFiltrae.setText("区域");
						areaId = "";
						// The whole-city row returns to the site's stored coordinates.
						mapX = SharedPreferencesUtils.getFloat("longitude");
						mapY = SharedPreferencesUtils.getFloat("latitude");
					}
					areaSelected = position;
					// The area filter does not reload directly: setting isFirst makes the finish
					// of the following animation load around the new mapY/mapX.
					isFirst = true;
					setCenterPoi(mapY, mapX);
					DialogUtils.dismissPopupWindow();
				}
			});

		}
	}

	// 价格筛选
	private class HighLowOnPopupListener implements OnPopupListener {
		String[] names = null;
		TextView txtFiltrae;
		HighLowAdapter mHighLowAdapter;

		public HighLowOnPopupListener(String[] names, TextView txtFiltrae, HighLowAdapter mHighLowAdapter) {
			this.names = names;
			this.txtFiltrae = txtFiltrae;
			this.mHighLowAdapter = mHighLowAdapter;
		}

		@Override
		public void getFiltrateData(ListView lvName, final ListView lvFiltrate) {
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			lvFiltrate.setAdapter(mHighLowAdapter);

			lvFiltrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Row 0 clears the filter and restores the tab name as the label.
					if (position != 0) {
						txtFiltrae.setText(mHighLowAdapter.getName(position));
						if (type == 0) {
							// The list read here matches the one popupPriceFiltrate picked, so
							// position maps to the same row.
							highPrice = mAllType.getPriceSale().get(position).getHigh();
							lowPrice = mAllType.getPriceSale().get(position).getLow();
						} else {
							highPrice = mAllType.getPriceRent().get(position).getHigh();
							lowPrice = mAllType.getPriceRent().get(position).getLow();
						}

					} else {
						txtFiltrae.setText(names[0]);
						highPrice = "";
						lowPrice = "";
					}
					// Saved so the adapter preselects this row next time.
					priceSelected = position;
					if (null != centerPoi) {
						onRefresh(centerPoi.latitude, centerPoi.longitude);
					} else {
						onRefresh(mapY, mapX);
					}
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}

	// 类型筛选
	private class KeyValueOnPopupListener implements OnPopupListener {
		String[] names = null;
		TextView txtFiltrae;
		KeyValueAdapter mKeyValueAdapter;

		public KeyValueOnPopupListener(String[] names, TextView txtFiltrae, KeyValueAdapter mKeyValueAdapter) {
			this.names = names;
			this.txtFiltrae = txtFiltrae;
			this.mKeyValueAdapter = mKeyValueAdapter;
		}

		@Override
		public void getFiltrateData(ListView lvName, final ListView lvFiltrate) {
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			lvFiltrate.setAdapter(mKeyValueAdapter);

			lvFiltrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position != 0) {
						txtFiltrae.setText(mKeyValueAdapter.getName(position));
						// The type filter sends the option's value, not its display name.
						floorTypeId = mAllType.getFloorTypes().get(position).getValue();
					} else {
						txtFiltrae.setText(names[0]);
						floorTypeId = "";
					}
					// Saved so the adapter preselects this row next time.
					typeSelected = position;

					if (null != centerPoi) {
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
		String[] names = null;
		TextView txtFiltrae = null;

		public MoreOnPopupListener(TextView txtFiltrae) {
			names = new String[] { "面积", "用途" };
			this.txtFiltrae = txtFiltrae;
		}

		@Override
		public void getFiltrateData(final ListView lvName, final ListView lvFiltrate) {
			// The More popup always opens on the area tab, showing the areas for the current type,
			// with itemId reset to match.
			lvFiltrate.setAdapter(type == 0 ? popupAreaSaleFiltrate(areaSaleSelected) : popupAreaRentFiltrate(areaRentSelected));

			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			// Matches the area adapter just set, so a row click is handled as an area pick.
			itemId = 0;
			lvName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Switching tabs swaps the right-hand list and rebuilds the name adapter so
					// the chosen tab is highlighted.
					if (names[position].equals("用途")) {
						lvFiltrate.setAdapter(popupHouseUseFiltrate(houseUseSelected));
						itemId = 1;
						mFiltrateNameAdapter = new FiltrateNameAdapter(names, itemId);
						lvName.setAdapter(mFiltrateNameAdapter);

					} else if (names[position].equals("面积")) {
						lvFiltrate.setAdapter(type == 0 ? popupAreaSaleFiltrate(areaSaleSelected) : popupAreaRentFiltrate(areaRentSelected));
						itemId = 0;
						mFiltrateNameAdapter = new FiltrateNameAdapter(names, itemId);
						lvName.setAdapter(mFiltrateNameAdapter);
					}

				}
			});
			lvFiltrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A non-zero row sets the active tab's filter; row 0 clears only that tab's
					// filter and keeps the other.
					if (position != 0) {

						if (itemId == 1) {
							// The label comes from a fresh adapter over the same list, read at the
							// clicked position.
							txtFiltrae.setText(popupHouseUseFiltrate(houseUseSelected).getName(position));
							houseUseSelected = position;
							houseUseId = mAllType.getHouseUses().get(position).getValue();
						} else {
							// Sale and rent area ranges come from separate lists and keep separate
							// selected positions.
							if (type == 0) {
								txtFiltrae.setText(popupAreaSaleFiltrate(areaSaleSelected).getName(position));
								areaSaleSelected = position;
								areaHigh = mAllType.getAreaSale().get(position).getHigh();
								areaLow = mAllType.getAreaSale().get(position).getLow();
							} else {
								txtFiltrae.setText(popupAreaRentFiltrate(areaRentSelected).getName(position));
								areaRentSelected = position;
								areaHigh = mAllType.getAreaRent().get(position).getHigh();
								areaLow = mAllType.getAreaRent().get(position).getLow();
							}
						}
					} else {
						if (itemId == 1) {
							houseUseSelected = position;
							houseUseId = "";
						} else {
							if (type == 0) {
								areaSaleSelected = position;
							} else {
								areaRentSelected = position;
							}
							areaHigh = "";
							areaLow = "";
						}
						// The label falls back to the active tab's name, "面积" or "用途", via itemId.
						txtFiltrae.setText(names[itemId]);
					}

					// Both tabs share one label and one reload after any pick.
					if (null != centerPoi) {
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
	 * 地理编码查询监听者
	 * 
	 */
	public class GeoCodeListener implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Failed or missing results are ignored, so no reload happens.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				// A reload happens if the site name appears in either the district or the city of
				// the new center; otherwise the markers stay and a toast says the user left the
				// site.
				if (result.getAddressDetail().district.contains(siteName) || result.getAddressDetail().city.contains(siteName)) {
					// centerPoi is set in the status listener before the reverse geocode is
					// issued, so it holds the new center here.
					syncMapHouse(centerPoi.latitude, centerPoi.longitude);
				} else {
					DialogUtils.showSynToast("您已离开" + siteName + "站点");
				}
			}
		}
	}

	/**
	 * 我的坐标监听者类
	 * 
	 * 
	 */
	public class WelLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// GPS and network fixes fall through to the same handling; any other result type only
			// shows a failure toast.
			switch (location.getLocType()) {
			// gps定位结果
			case BDLocation.TypeGpsLocation:
				// 网络定位结果
			case BDLocation.TypeNetWorkLocation:
				// Overwriting mapX/mapY makes the first load use the device position instead of
				// the site's stored point.
				mapX = (float) location.getLongitude();
				mapY = (float) location.getLatitude();
				myLatitude = location.getLatitude();
				myLongitude = location.getLongitude();
				setCenterPoi(mapY, mapX);

				if (null != locationClient) {
					// One fix is enough, so the client stops after the first usable result.
					locationClient.stop(); // 调用一次，就不需要在接受了
				}
				// 用来定位
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				break;
			default:
				DialogUtils.showSynToast("定位失败，请检查您的网络或者打开GPS");
				break;
			}
		}
	}

}
