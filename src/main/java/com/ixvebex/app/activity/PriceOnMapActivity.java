/*
 * Shows housing prices on a map, switching between district average-price markers and community
 * price markers depending on the zoom level, and opening a detail panel for a picked community.
 * Most loading is driven from the map-status-finish callback: it records the zoom level and
 * visible bounds, then shows district markers (cached in monthAreaPrices after the first load),
 * loads communities in view, or loads one community's price. Marker clicks, map taps, drags and
 * search results only set the shared fields selectedMarker, fromSearch and zoomLevel and move the
 * camera; the move's finish callback then does the work. onCreate must read the page arguments
 * before initViews, because the map-loaded callback reads the starting coordinates from them.
 */
package com.ixvebex.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.community.AreaCommunity;
import com.ixvebex.app.bean.community.AreaCommunityPrice;
import com.ixvebex.app.bean.trend.CityAreaPrice;
import com.ixvebex.app.bean.trend.MonthAreaPrice;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import anim.AnimationEndListener;
import anim.AnimationEvent;
import anim.FadeInBuilder;
import anim.FadeOutBuilder;

import app.community.view.CommunityViewHelper;

import config.SiteConfig;

import app.dialog2.DialogManager;

import app.listener.OnCallbackListener;
import app.listener.OnViewItemClickListener;

import app.device.ToolbarUtils;

import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.condition.ViewVisibility;

/**
 * 房价地图
 *
 */
public class PriceOnMapActivity extends FccsBaseActivity {

    /**
     * 百度地图
     */
    private TextureMapView mapView;

    /**
     * 百度地图的控制对象
     */
    private BaiduMap baiduMap;

    /**
     * 地图缩放级别
     */
    private float zoomLevel = 13;

    /**
     * 区域标记视图
     */
    private View areaMarkerView;

    /**
     * 工具栏
     */
    private Toolbar toolbar;

    /**
     * 区域名称
     */
    private TextView areaNameText;

    /**
     * 区域均价
     */
    private TextView areaPriceText;

    /**
     * 地图触摸事件X轴坐标
     */
    private float touchDownX = 0;

    /**
     * 地图触摸事件Y轴坐标
     */
    private float touchDownY = 0;

    /**
     * 经度
     */
    public static final String LONGITUDE = "longitude";

    /**
     * 纬度
     */
    public static final String LATITUDE = "latitude";

    /**
     * 被选中的标记
     */
    private Marker selectedMarker;

    /**
     * 底部布局
     */
    private RelativeLayout bottomLayout;

    /**
     * 西南角坐标
     */
    private LatLng southwest;

    /**
     * 东北角坐标
     */
    private LatLng northeast;

    /**
     * 查询布局的详情视图
     */
    private View searchResultView;

    /**
     * 搜索关键字Edit
     */
    private EditText searchEdit;

    /**
     * 清空Edit
     */
    private ImageView clearButton;

    /**
     * 标志是搜索后显示详情还是地图直接拖动显示详情
     */
    private boolean fromSearch = false;

    /**
     * 详情布局背景视图
     */
    private View detailView;

    /**
     * 月均价
     */
    private List<MonthAreaPrice> monthAreaPrices;

    /**
     * 等待提示
     */
    private Snackbar loadingSnackbar;

    /**
     * 页面参数，包含初始定位的经纬度
     */
    private Bundle arguments;

    /**
     * 显示所有的区域图标
     */
    private void showAreaMarkers() {
        // Clearing first leaves only district markers on the map. The one shared areaMarkerView is
        // rewritten with each district's text before it is captured as a bitmap, so setText must
        // come before fromView in every iteration.
        baiduMap.clear();
        for (int i = 0; i < monthAreaPrices.size(); i++) {
            double lat = NumberUtils.parseDouble(monthAreaPrices.get(i).getLatitude());
            double lng = NumberUtils.parseDouble(monthAreaPrices.get(i).getLongitude());
            areaNameText.setText(monthAreaPrices.get(i).getArea());
            areaPriceText.setText(monthAreaPrices.get(i).getAveragePrice());
            Bundle bundle = new Bundle();
            // No "floorId" is stored here, so Bundle.getInt("floorId") returns 0 for district
            // markers; the status-finish handler relies on that 0 to tell a district marker from a
            // community marker.
            bundle.putString("areaId", monthAreaPrices.get(i).getAreaId());
            bundle.putString(LONGITUDE, monthAreaPrices.get(i).getLongitude());
            bundle.putString(LATITUDE, monthAreaPrices.get(i).getLatitude());
            LatLng latLng = new LatLng(lat, lng);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(areaMarkerView);
            MarkerOptions option = new MarkerOptions()
                    .extraInfo(bundle)
                    .icon(bitmap)
                    .position(latLng);
            baiduMap.addOverlay(option);
        }
    }

    /**
     * 添加楼盘的标记
     *
     * @param areaCommunity 楼盘数据
     * @param isFromSearch  是否点击了查询后地图锁定的楼盘
     */
    private void addCommunityMarker(AreaCommunity areaCommunity, boolean isFromSearch) {
        double lat = NumberUtils.parseDouble(areaCommunity.getLatitude());
        double lng = NumberUtils.parseDouble(areaCommunity.getLongitude());
        Bundle bundle = new Bundle();
        // The floor ID is read back when the marker is selected, and the serialized community is
        // used to rebuild the marker's icon when it is highlighted or restored.
        bundle.putInt("floorId", areaCommunity.getFloorId());
        bundle.putSerializable("areaCommunity", areaCommunity);
        LatLng latLng = new LatLng(lat, lng);
        // A new marker view is built for every marker; isFromSearch picks the pressed background
        // used for a searched community.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(createCommunityMarkerView(areaCommunity, isFromSearch));
        MarkerOptions option = new MarkerOptions()
                .extraInfo(bundle)
                .icon(bitmap)
                .position(latLng);
        baiduMap.addOverlay(option);
    }

    /**
     * 显示所有的楼盘标记
     *
     * @param areaCommunities 周边楼盘列表
     */
    private void showCommunityMarkers(List<AreaCommunity> areaCommunities) {
        // Replaces every overlay, including any district markers, with one marker per community in
        // the list; an empty list just leaves the map blank.
        baiduMap.clear();
        for (int i = 0; i < areaCommunities.size(); i++) {
            addCommunityMarker(areaCommunities.get(i), false);
        }
    }

    /**
     * 移动地图到指定位置
     *
     * @param latLng 经纬度
     */
    private void moveMapTo(final LatLng latLng) {
        // The move uses the zoomLevel field, so callers that set zoomLevel first (for example to
        // 17) zoom and pan in one animation; when it finishes, onMapStatusChangeFinish runs and
        // performs the loading.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(zoomLevel).build()));
    }

    /**
     * 经纬度位置调整，地图移动时以点击的气泡在最下方中间位置显示
     *
     * @param marker 点击的地图气泡
     * @return 调整后经纬度
     */
    private LatLng getMarkerOffsetLatLng(Marker marker) {
        // Converts the marker to screen pixels and shifts the point down by two thirds of the
        // map-centre y, then converts back. Centring on that point puts the marker in the upper
        // third. Example: centre y 900 and marker at 900 gives 900 + 600 = 1500, and after the
        // move the marker sits at 300.
        Projection projection = baiduMap.getProjection();
        Point p = projection.toScreenLocation(marker.getPosition());
        Point d = baiduMap.getMapStatus().targetScreen;
        // Integer arithmetic: d.y * 2 / 3 truncates, so a centre y of 901 gives 600. Once the map
        // is centred on the offset point, recomputing it gives the current target again, which
        // lets the tolerance check in the search branch stop.
        p.y = p.y + d.y * 2 / 3;
        return projection.fromScreenLocation(p);
    }

    /**
     * 恢复点击的气泡
     */
    private void resetSelectedMarker() {
        // Called from map taps, drags and the detail panel's close callback, so it has to tolerate
        // having no selection.
        if (selectedMarker == null) {
            return;
        }
        // District markers carry no "areaCommunity" entry, so for them the icon is left unchanged.
        AreaCommunity areaCommunity = (AreaCommunity) selectedMarker.getExtraInfo().getSerializable("areaCommunity");
        if (null != areaCommunity) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(createCommunityMarkerView(areaCommunity, false));
            selectedMarker.setIcon(bitmap);
        }
        // This undoes switchToDetailPanel: the toolbar fades back in and the detail view fades
        // out. Other handlers treat toolbar visibility as the flag for whether the panel is open.
        new FadeInBuilder(toolbar).setDuration(3)
                .setEndListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(AnimationEvent event) {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                }).start();
        new FadeOutBuilder(detailView).setDuration(4)
                .setEndListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(AnimationEvent event) {
                        detailView.setVisibility(View.INVISIBLE);
                    }
                }).start();
        selectedMarker = null;
    }

    /**
     * 加载楼盘详情
     *
     * @param floorId 楼盘ID
     */
    private void loadFloorPrice(int floorId) {
        // Requests one community's price data with the configured site and floorId. On success it
        // builds the detail view; on failure it shows a toast.
        NetClient.request(RequestBuilder.create()
                .url("fcV5/public/floorPrice.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                .param("floorId", floorId)
            , new ResponseCallback<AreaCommunityPrice>(this) {

                @Override
                public void onSuccess(Context context, AreaCommunityPrice data) {
                    // The snackbar is not shown on every path that leads here (the search branch,
                    // for example), so it is dismissed only when it is visible.
                    if (loadingSnackbar.isShown()) {
                        loadingSnackbar.dismiss();
                    }
                    // The detailView field is replaced by the view the helper creates, so later
                    // fades act on the new view. Closing it resets the selected marker.
                    detailView = CommunityViewHelper.createDetailView(PriceOnMapActivity.this, data, new OnCallbackListener() {
                        @Override
                        public void onCallback() {
                            resetSelectedMarker();
                        }
                    });
                    // Hides the wait layout that a marker click shows while the panel is already
                    // open.
                    ViewVisibility.hide(bottomLayout);
                }

                @Override
                public void onFailure(Context context, String errorMessage) {
                    if (loadingSnackbar.isShown()) {
                        loadingSnackbar.dismiss();
                    }
                    DialogManager.getInstance().showToast(context, errorMessage);
                }
            });
    }

    /**
     * 加载指定区域坐标内的所有楼盘列表
     *
     * @param areaId    区域ID，未选中区域时传空值
     * @param longitude 经度
     * @param latitude  纬度
     */
    private void loadAreaFloors(String areaId, String longitude, String latitude) {
        // The box corners come from southwest and northeast, which are set only in
        // onMapStatusChangeFinish. That is the only caller, so the bounds are always filled by
        // then. x carries longitude and y carries latitude.
        NetClient.request(RequestBuilder.create()
                .url("fcV5/public/areaFloorPrice.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                .param("longitude", longitude)
                .param("latitude", latitude)
                .param("areaId", areaId)
                .param("x1", southwest.longitude)
                .param("y1", southwest.latitude)
                .param("x2", northeast.longitude)
                .param("y2", northeast.latitude)
            , new ResponseCallback<List<AreaCommunity>>(this) {

                @Override
                public void onSuccess(Context context, List<AreaCommunity> data) {
                    if (loadingSnackbar.isShown()) {
                        loadingSnackbar.dismiss();
                    }
                    // An empty result leaves the current markers in place and only shows a toast.
                    if (!CollectionUtils.isEmpty(data)) {
                        showCommunityMarkers(data);
                    } else {
                        DialogManager.getInstance().showToast(context, "当前区域无数据");
                    }
                }

                @Override
                public void onFailure(Context context, String errorMessage) {
                    if (loadingSnackbar.isShown()) {
                        loadingSnackbar.dismiss();
                    }
                    DialogManager.getInstance().showToast(context, errorMessage);
                }
            });

    }

    /**
     * 加载所有区域的均价列表
     */
    private void loadAreaPrices() {
        // Loads district averages. It runs only when no cached monthAreaPrices exist, so after the
        // first success, zooming out redraws from memory.
        NetClient.request(RequestBuilder.create()
                .url("fcV5/public/areaPrice.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
            , new ResponseCallback<CityAreaPrice>(this) {

                @Override
                public void onSuccess(Context context, CityAreaPrice data) {
                    // Only the first entry of the area price list is used, taking its monthly
                    // list; an empty outer list yields null, which the next check treats as empty.
                    monthAreaPrices = CollectionUtils.isEmpty(data.getAreaPriceList())
                            ? null : data.getAreaPriceList().get(0).getMonthAreaPriceList();
                    if (!CollectionUtils.isEmpty(monthAreaPrices)) {
                        baiduMap.clear();
                        showAreaMarkers();
                    } else {
                        DialogManager.getInstance().showToast(context, "当前无区域数据");
                    }
                }

                @Override
                public void onFailure(Context context, String errorMessage) {
                    DialogManager.getInstance().showToast(context, errorMessage);
                }
            });
    }

    /**
     * 搜索区域列表
     *
     * @param keyword 关键字
     */
    private void searchFloor(String keyword) {
        // Shown before the request and dismissed in both callbacks.
        loadingSnackbar.show();
        NetClient.request(RequestBuilder.create()
                .url("fcV5/public/searchFloor.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                .param("keyword", keyword)
            , new ResponseCallback<List<AreaCommunity>>(this) {

                @Override
                public void onSuccess(Context context, final List<AreaCommunity> data) {
                    if (loadingSnackbar.isShown()) {
                        loadingSnackbar.dismiss();
                    }
                    // fromSearch is only set once a result has been picked from the list.
                    if (!CollectionUtils.isEmpty(data)) {
                        // The list view is kept in a field so that map taps, drags and marker
                        // clicks can hide it.
                        searchResultView = CommunityViewHelper.createCommunityListView(PriceOnMapActivity.this, data, new OnViewItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Raises the zoom above the 15 threshold so that the move's finish
                                // callback takes the community branch; 17 is within the map's
                                // 13–18 range.
                                if (zoomLevel <= 15) {
                                    zoomLevel = 17;
                                }
                                double lat = NumberUtils.parseDouble(data.get(position).getLatitude());
                                double lng = NumberUtils.parseDouble(data.get(position).getLongitude());
                                LatLng latLng = new LatLng(lat, lng);
                                // Only the picked community remains on the map, with the pressed
                                // icon. fromSearch sends the coming status finish into the search
                                // branch, which takes the first marker in bounds as the selection.
                                baiduMap.clear();
                                addCommunityMarker(data.get(position), true);
                                fromSearch = true;
                                moveMapTo(latLng);
                            }
                        });
                    } else {
                        DialogManager.getInstance().showToast(context, "当前区域无数据");
                    }
                }

                @Override
                public void onFailure(Context context, String errorMessage) {
                    if (loadingSnackbar.isShown()) {
                        loadingSnackbar.dismiss();
                    }
                    DialogManager.getInstance().showToast(context, errorMessage);
                }
            });
    }

    /**
     * 动态创建楼盘标记图标
     *
     * @param areaCommunity     楼盘数据
     * @param isCommunityLocate 是否楼盘定位
     * @return 楼盘标记图标
     */
    @SuppressLint("InflateParams")
    private View createCommunityMarkerView(AreaCommunity areaCommunity, boolean isCommunityLocate) {
        // Inflated fresh on each call because the view is captured as a bitmap. The padding is in
        // pixels, with extra space at the bottom.
        View view = View.inflate(this, R.layout.view_map_area_community, null);
        LinearLayout linearLayout = view.findViewById(R.id.llay_community);
        TextView communityNameText = view.findViewById(R.id.txt_community);
        TextView priceText = view.findViewById(R.id.txt_community_price);
        communityNameText.setText(areaCommunity.getFloor());
        priceText.setText(areaCommunity.getPrice());
        if (isCommunityLocate) {
            linearLayout.setBackgroundResource(R.drawable.bg_marker_pressed);
        } else {
            linearLayout.setBackgroundResource(R.drawable.bg_marker);
        }
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setPadding(24, 16, 24, 32);
        return view;
    }

    /**
     * 切换到详情布局
     */
    private void switchToDetailPanel() {
        // The mirror of resetSelectedMarker: it hides the toolbar and shows the detail view. A
        // hidden toolbar is what the touch and marker handlers read as "panel open".
        new FadeOutBuilder(toolbar).setDuration(3)
                .setEndListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(AnimationEvent event) {
                        toolbar.setVisibility(View.INVISIBLE);
                    }
                }).start();
        new FadeInBuilder(detailView).setDuration(4)
                .setEndListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(AnimationEvent event) {
                        detailView.setVisibility(View.VISIBLE);
                    }
                }).start();
    }

    /**
     * Must run after setContentView, since every view is looked up by ID, and after arguments is
     * set, which onMapLoaded reads.
     */
    protected void initViews() {
        //初始化Toolbar
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "房价地图", R.drawable.ic_back);
        mapView = (TextureMapView) findViewById(R.id.mv_price);
        /** 隐藏缩放控件 */
        mapView.showZoomControls(false);
        /** 隐藏比例尺控件 */
        mapView.showScaleControl(false);
        /** 获得地图的操作对象 */
        baiduMap = mapView.getMap();
        //设置地图的缩放比例范围
        baiduMap.setMaxAndMinZoomLevel(18, 13);
        baiduMap.setMyLocationEnabled(true);
        //设置地图不允许旋转手势
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        //给地图设置点击事件监听器
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            /** 单击地图回调 */
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap at community zoom with a selection recentres on the marker itself, undoing
                // the upper-third offset, and closes the panel. At district zoom a tap only hides
                // the search list.
                CommunityViewHelper.hideView(searchResultView);
                if (zoomLevel > 15) {
                    if (selectedMarker != null) {
                        moveMapTo(selectedMarker.getPosition());
                        resetSelectedMarker();
                        selectedMarker = null;
                    }
                }
            }

            /** 单击地图中的已调用poi(兴趣点)回调 */
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });

        /** 地图载入完毕回调 */
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Expects LATITUDE and LONGITUDE strings in the page arguments. With zoomLevel
                // still at its initial 13, the finish of this first move takes the district branch
                // and triggers loadAreaPrices.
                double lat = NumberUtils.parseDouble(arguments.getString(LATITUDE));
                double lng = NumberUtils.parseDouble(arguments.getString(LONGITUDE));
                LatLng latLng = new LatLng(lat, lng);
                moveMapTo(latLng);
            }
        });

        /** 地图触摸事件 */
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                switch (event.getAction()) {
                    // The down position is stored so that the up event can tell a drag from a tap.
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A drag means more than 5 pixels of movement on either axis. Example:
                        // down at (100,200) and up at (103,208) gives dy 8, so it counts as a
                        // drag; taps below the threshold change nothing here.
                        if (Math.abs(touchDownX - event.getX()) > 5 || Math.abs(touchDownY - event.getY()) > 5) {
                            // A hidden toolbar means the detail panel is open, so a drag closes
                            // it. Otherwise, at community zoom, the snackbar is shown because the
                            // drag's status finish will call loadAreaFloors, which dismisses it.
                            if (toolbar.getVisibility() != View.VISIBLE) {
                                resetSelectedMarker();
                            } else {
                                CommunityViewHelper.hideView(searchResultView);
                                if (zoomLevel > 15 && !loadingSnackbar.isShown()) {
                                    loadingSnackbar.show();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        /** 地图状态是否发生改变回调 */
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Zoom and bounds are recorded before branching; loadAreaFloors reads the bounds,
                // and every other handler reads zoomLevel for its 15 threshold.
                zoomLevel = mapStatus.zoom;
                //获取当前地图的西南角、东北角经纬度
                LatLngBounds latLngBounds = mapStatus.bound;
                northeast = latLngBounds.northeast;
                southwest = latLngBounds.southwest;
                // District view (13–15). No floor request runs here, so fromSearch is cleared and
                // a leftover loading snackbar is dismissed. The cached district list is reused
                // when present.
                if (zoomLevel <= 15) {
                    fromSearch = false;
                    if (loadingSnackbar.isShown()) {
                        loadingSnackbar.dismiss();
                    }
                    if (!CollectionUtils.isEmpty(monthAreaPrices)) {
                        showAreaMarkers();
                    } else {
                        loadAreaPrices();
                    }
                } else if (!fromSearch) {
                    // selectedMarker here was set by a marker click. A floorId of 0 marks a
                    // district marker clicked at low zoom, so the selection is dropped and
                    // communities around that district are loaded. A non-zero value means a
                    // community marker, so its price is loaded.
                    if (selectedMarker != null) {
                        Bundle bundle = selectedMarker.getExtraInfo();
                        if (bundle != null) {
                            if (bundle.getInt("floorId") == 0) {
                                selectedMarker = null;
                                loadAreaFloors(bundle.getString("areaId"), bundle.getString(LONGITUDE), bundle.getString(LATITUDE));
                            } else {
                                loadFloorPrice(bundle.getInt("floorId"));
                            }
                        }
                    } else {
                        // With no selection, as after a drag or pinch, communities in the visible
                        // bounds are loaded with a blank areaId, using the map centre as the
                        // position.
                        loadAreaFloors("", mapStatus.target.longitude + "", mapStatus.target.latitude + "");
                    }
                } else {
                    // Search branch. The map then holds only the searched marker, so the first
                    // marker in bounds is taken as the selection.
                    fromSearch = false;
                    List<Marker> markerList = baiduMap.getMarkersInBounds(latLngBounds);
                    if (!CollectionUtils.isEmpty(markerList)) {
                        //默认取第一个
                        selectedMarker = markerList.get(0);
                        //点击选中楼盘的时候定位地图在点击楼盘气泡图上方显示，气泡置于地图中下方
                        Bundle bundle = selectedMarker.getExtraInfo();
                        if (bundle != null) {
                            if (detailView.getVisibility() != View.VISIBLE) {
                                switchToDetailPanel();
                            }
                            // If the centre is more than 0.00005 degrees from the offset point on
                            // either axis, the map moves again and fromSearch is set so the next
                            // finish returns here. Because the offset is stable once reached, the
                            // second pass stays put.
                            if (Math.abs(mapStatus.target.longitude - getMarkerOffsetLatLng(selectedMarker).longitude) > 0.00005
                                    || Math.abs(mapStatus.target.latitude - getMarkerOffsetLatLng(selectedMarker).latitude) > 0.00005) {
                                fromSearch = true;
                                moveMapTo(getMarkerOffsetLatLng(selectedMarker));
                            }
                            loadFloorPrice(bundle.getInt("floorId"));
                        }
                    }
                }

            }
        });

        /** 百度地图标记物的点击事件 */
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Any marker click hides the search result list first.
                CommunityViewHelper.hideView(searchResultView);
                // At community zoom: the previous selection's icon is restored and the new one
                // highlighted. The panel opens if it was closed; otherwise the wait layout is
                // shown until loadFloorPrice hides it. The offset move's finish then loads the
                // price through the non-search branch.
                if (zoomLevel > 15) {
                    if (selectedMarker != null) {
                        AreaCommunity areaCommunity = (AreaCommunity) selectedMarker.getExtraInfo().getSerializable("areaCommunity");
                        if (null != areaCommunity) {
                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(createCommunityMarkerView(areaCommunity, false));
                            selectedMarker.setIcon(bitmap);
                        }
                    }
                    selectedMarker = marker;
                    AreaCommunity areaCommunity = (AreaCommunity) selectedMarker.getExtraInfo().getSerializable("areaCommunity");
                    if (null != areaCommunity) {
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(createCommunityMarkerView(areaCommunity, true));
                        selectedMarker.setIcon(bitmap);
                    }
                    if (toolbar.getVisibility() == View.VISIBLE) {
                        switchToDetailPanel();
                    } else {
                        ViewVisibility.show(bottomLayout);
                    }
                    //点击选中楼盘的时候定位地图在点击楼盘气泡图上方显示，气泡置于地图中下方
                    moveMapTo(getMarkerOffsetLatLng(marker));
                } else {
                    // At district zoom, the district marker is selected and the zoom forced to 17.
                    // The move's finish sees floorId 0 and loads that district's communities,
                    // which dismisses this snackbar.
                    selectedMarker = marker;
                    zoomLevel = 17;
                    moveMapTo(selectedMarker.getPosition());
                    if (!loadingSnackbar.isShown()) {
                        loadingSnackbar.show();
                    }
                }
                // Returning true reports the click as handled.
                return true;
            }
        });

        // One reusable district marker view; showAreaMarkers writes each district's name and price
        // into these two text views before every snapshot.
        areaMarkerView = View.inflate(this, R.layout.view_map_area, null);
        areaNameText = areaMarkerView.findViewById(R.id.txt_area);
        areaPriceText = areaMarkerView.findViewById(R.id.txt_price);
        // LENGTH_INDEFINITE keeps the message up until a request callback or the district branch
        // dismisses it.
        loadingSnackbar = Snackbar.make(toolbar, "正在加载中...", BaseTransientBottomBar.LENGTH_INDEFINITE);
        bottomLayout = ViewVisibility.findWaitLayout(this);
        detailView = findViewById(R.id.view_detail);
        searchEdit = findViewById(R.id.price_map_search_edit);
        searchEdit.clearFocus();
        clearButton = findViewById(R.id.edt_search_clear);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only while there is text.
                if (TextUtils.isEmpty(editable)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only Enter with non-empty text is consumed: the keyboard is hidden and the
                // trimmed text searched. Any other key returns false so normal typing goes
                // through.
                if (i == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(searchEdit.getText())) {
                    //点击回车键隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchFloor(searchEdit.getText().toString().trim());
                    //搜索之后清除Edit焦点
                    searchEdit.clearFocus();
                    return true;
                }
                return false;
            }
        });

        //点击搜索显示搜索结果
        findViewById(R.id.price_map_search).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty box starts no search, but the keyboard is hidden either way.
                if (!TextUtils.isEmpty(searchEdit.getText())) {
                    searchFloor(searchEdit.getText().toString().trim());
                    //搜索之后清除Edit焦点
                    searchEdit.clearFocus();
                }
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //短按清空Edit输入框
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged, which hides this button.
                searchEdit.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_on_map);
        // Read before initViews because the map-loaded callback takes the starting position from
        // it.
        arguments = getBundle();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    protected void onPause() {
        // activity 暂停时同时暂停地图控件
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // activity 恢复时同时恢复地图控件
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map view is forwarded each lifecycle step — pause, resume and destroy — before the
        // activity's own handling.
        mapView.onDestroy();
        super.onDestroy();
    }
}
