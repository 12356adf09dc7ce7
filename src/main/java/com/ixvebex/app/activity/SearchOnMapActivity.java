/*
 * Runs a map-based property search over a Baidu map, showing new-house developments, second-hand
 * or rental communities, schools, or the communities around one school as text markers, chosen by
 * `searchType`. Control mostly flows from map events: a finished pan or zoom either searches at
 * once or reverse-geocodes the new centre. The geocode result checks that the centre lies in the
 * configured city and then calls `onSyncHouse`. `onSyncHouse` picks `searchUrl` and the filter
 * fields for the current type, stores the reply in `searchResults`, and redraws through
 * `refreshMarkers` one second later. Filter-menu callbacks and the keyword screen set a field,
 * clear `userDriven` and call `onSyncHouse` without a bounding box. Tapping a marker highlights it
 * and fills a bottom panel with details or a paged listing list.
 */
package com.ixvebex.app.activity;

import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.adapter.RentListAdapter;
import app.adapter.SecondListAdapter;
import app.location.MapHelper;
import app.location.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.blankj.utilcode.util.ScreenUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.search.MapSearchNewHouseActivity;
import com.ixvebex.app.activity.search.MapSearchRentActivity;
import com.ixvebex.app.activity.search.MapSearchSecondActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.SLatLng;
import com.ixvebex.app.bean.SearchOnMap;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.app.bean.rent.RentList;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.second.SecondList;
import com.ixvebex.app.activity.CommunityDetailActivity;
import com.ixvebex.app.widget.MapDrawSearchView;
import com.ixvebex.app.widget.SwitchGroup;
import com.ixvebex.app.widget.menu.map.FloorMapMenu;
import com.ixvebex.app.widget.menu.map.RentMapMenu;
import com.ixvebex.app.widget.menu.map.SecondMapMenu;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mmkv.MMKV;

import config.SiteConfig;

import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import anim.FadeInBuilder;
import anim.FadeOutBuilder;

import util.JsonUtils;

import log.AppLogger;

import app.dialog2.DialogManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 地图找房：按搜索条件查询
 */
public class SearchOnMapActivity extends FccsBaseActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
        OnGetGeoCoderResultListener, FloorMapMenu.FloorMapCallback, SecondMapMenu.SecondMenuCallback,
        RentMapMenu.RentMapCallback {
    /**
     * Found in `initViews`; `onCreate` needs it before reading `baiduMap`, and `onDestroy` sets it
     * to null after destroying it.
     */
    private MapView mapView;
    private BaiduMap baiduMap = null;
    /**
     * Centre read from the site configuration in `onCreate`, with a fixed fallback; the map moves
     * here once it has loaded.
     */
    private LatLng centerLatLng = null;
    /**
     * Last position from the location client; it stays null until a fix arrives, and the
     * my-location button and the route link do nothing while it is null.
     */
    private LatLng userLatLng = null;
    /**
     * Target of the most recently finished map move; a successful search copies it into
     * `lastSearchLatLng`.
     */
    private LatLng mapCenter = null;
    /**
     * Centre used by the last search. `onSyncHouse` sends it as the search coordinates unless an
     * area filter supplies its own, and the pan threshold in `onMapStatusChangeFinish` measures
     * distance from it.
     */
    private LatLng lastSearchLatLng = null;
    /**
     * Marker currently drawn in the pressed style. For searchType 0 to 2 it is the re-added
     * pressed copy; for types 3 and 4 it is the tapped marker itself, and `searchSchoolFloors`
     * reads the school from its extra info.
     */
    private Marker selectedMarker = null;
    private GeoCoder geoCoder = null;
    /**
     * Descriptor built from `markerView` for the most recently added marker; every draw reassigns
     * it, and `onDestroy` recycles whichever one is left.
     */
    private BitmapDescriptor markerIcon = null;
    /**
     * Stays true until a search succeeds; while true, every finished map move searches the visible
     * box without checking the distance threshold.
     */
    private boolean firstSearch = true;
    /**
     * When true, `refreshMarkers` taps the marker whose name equals the tab's keyword, finished
     * map moves skip the distance re-search, and marker taps leave the map size unchanged; tapping
     * the map or the close button resets it.
     */
    private boolean autoSelectFloor = false;
    /**
     * Raw results of the last search; `refreshMarkers` and `pickMarkersInArea` read it. Tab
     * switches set it to null so stale points are not reused.
     */
    private List<SearchOnMap> searchResults = null;
    private LinearLayout bottomLayout;
    private LinearLayout schoolLayout;
    private PullToRefreshListView refreshList;
    private ListView listView;
    /**
     * Accumulated pages of second-hand listings for the open panel; each community tap replaces it
     * with a new empty list.
     */
    private List<Second> secondList;
    /**
     * Same role as `secondList` for rental listings.
     */
    private List<Rent> rentList;
    private ServiceLocator serviceLocator;
    private String site = "";
    private LocationClient locationClient;
    /**
     * Label inside `markerView`; its text and background must be set before every `fromView` call,
     * because that one view is rendered into a bitmap for each marker.
     */
    private TextView markerText;
    private View markerView;
    /**
     * Markers added by `refreshMarkers`, kept only so the keyword auto-select can find the
     * matching one; markers from `addMarkers` are not added here.
     */
    private List<Marker> markers;

    /**
     * Last keyword returned for each tab, sent back to that tab's search screen so the user sees
     * the previous query.
     */
    private String newHouseKeyword;
    private String secondKeyword;
    private String rentKeyword;
    /**
     * Outline of the selected school's area as string coordinates; `searchSchoolFloors` fills it,
     * `drawSchoolArea` draws it, and leaving school mode clears it.
     */
    private List<SLatLng> polygonPoints;

    /**
     * Toggled by the school button; `onViewClick` reads it to decide whether to enter school mode
     * or to restore the checked tab.
     */
    private boolean schoolSearchMode;
    /**
     * Read from MMKV in `onCreate`; the location client is only created when this is true.
     */
    private boolean agreedUserAgreement;
    private RadioButton radioNewHouse;
    private RadioButton radioSecondHouse;
    private RadioButton radioRent;
    private Button schoolButton;
    private Button switchMapButton;

    /**
     * Request code that ties `onActivityResult` to the keyword screens opened from the options
     * menu.
     */
    private static final int REQUEST_SEARCH = 0x69;
    /**
     * 页面传来的类型，0,1,2
     */
    int pageType = 0;
    private FloorMapMenu floorMenu;
    private SecondMapMenu secondMenu;
    private RentMapMenu rentMenu;

    /**
     * 0 new houses, 1 second-hand, 2 rentals, 3 schools, 4 communities around one school; it
     * selects the endpoint, the request fields, the reply type, marker labels and marker-tap
     * behaviour.
     */
    private int searchType = 0;
    /**
     * Endpoint for `onSyncHouse`; it is always changed together with `searchType`, except for type
     * 4, which has no map-search endpoint of its own.
     */
    private String searchUrl = "";
    /**
     * When true, finished map moves start no search.
     */
    private boolean suppressSearch; // 抑制搜索

    /**
     * South-west and north-east corners of the visible map, refreshed on each finished move and
     * sent as x1/y1/x2/y2 by searches that pass them.
     */
    private LatLng southwest = null;
    private LatLng northeast = null;

    /**
     * Next listing page to request; marker and map taps reset it to 1, and each successful page
     * load increments it.
     */
    private int page = 1;
    /**
     * Keyword returned from the search screen; `onActivityResult` also copies it into `school`, so
     * both request fields carry the same text.
     */
    private String keyword = "";
    private String school = "";
    /**
     * Comma-separated school grading ids sent only for searchType 3; the default lists all four
     * checkbox ids, and `schoolSearch` rebuilds it on each toggle.
     */
    private String gradingId = "2,3,4,5";

    /**
     * False while a search was started by a filter or a keyword rather than by panning. It stops
     * finished map moves from searching, makes `refreshMarkers` move the map to the first result,
     * and is set back to true at the end of `refreshMarkers`.
     */
    private boolean userDriven = true;

    private MapDrawSearchView drawSearchView;


    LinearLayout titleLayout;
    TextView titleView;

    /**
     * Area filter from the new-house menu; a non-empty latitude or longitude here replaces
     * `lastSearchLatLng` as the search coordinates.
     */
    private String areaValue = "";
    private String areaLongitude = "";
    private String areaLatitude = "";

    /**
     * New-house filters, sent only when searchType is 0.
     */
    private String room = "";
    private String price = "";
    private String houseUse = "";
    private String feature = "";
    private String sellSchedule = "";
    private String openDate = "";

    /**
     * Second-hand and rental filters, sent for searchType 1 or 2 and reused by the listing
     * requests.
     */
    private String areaId = "";
    private String buildAreaLow = "";
    private String buildAreaHigh = "";
    private String priceLow = "";
    private String priceHigh = "";
    private String layerLow = "";
    private String layerHigh = "";
    private String houseModelId = "";
    private String houseUseId = "";
    private String sort = "";
    private String buildAge = "";
    private String buildingTypeId = "";
    private String decorationDegreeId = "";
    private String houseLabelId = "";
    private String propertyId = "";
    private String rentType = "";

    /**
     * Created on the UI thread in this activity; it delays marker redraws by one second after each
     * search reply.
     */
    Handler handler = new Handler();


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Adds the toolbar search action handled in `onOptionsItemSelected`.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_open_new, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the keyword screen for the checked tab and passes that tab's last keyword; the
        // answer arrives in `onActivityResult` under `REQUEST_SEARCH`.
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent();
            if (radioNewHouse.isChecked()) {
                intent.setClass(this, MapSearchNewHouseActivity.class);
                intent.putExtra("keyword", newHouseKeyword);
                startActivityForResult(intent, REQUEST_SEARCH);
            } else if (radioSecondHouse.isChecked()) {
                intent.setClass(this, MapSearchSecondActivity.class);
                intent.putExtra("keyword", secondKeyword);
                startActivityForResult(intent, REQUEST_SEARCH);
            } else if (radioRent.isChecked()) {
                intent.setClass(this, MapSearchRentActivity.class);
                intent.putExtra("keyword", rentKeyword);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        }
        // Every item, including the search action, still goes through the base class before being
        // tracked, and the base result is what gets returned.
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);

        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    /**
     * 添加所需的解析点标注
     */
    private void addMarkers(List<SearchOnMap> items) {
        if (CollectionUtils.isEmpty(items)) {
            DialogManager.getInstance().showToast(this, "\u60a8\u6240\u753b\u533a\u57df\u5185\u6ca1\u6709\u697c\u76d8\u6216\u5c0f\u533a");
        } else {

            for (int i = 0; i < items.size(); i++) {
                SearchOnMap item = items.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SearchOnMap", item);
                // Labels and zIndex ids follow the same per-type rules as in `refreshMarkers`.
                switch (searchType) {
                    // 新房找房
                    case 0:
                        markerText.setText(item.getFloor());
                        markerText.setBackgroundResource(R.drawable.bg_marker);
                        markerIcon = BitmapDescriptorFactory.fromView(markerView);
                        // `Double.valueOf` parses the string coordinates here and throws
                        // `NumberFormatException` on a non-numeric value, unlike
                        // `NumberUtils.parseDouble` in `pickMarkersInArea`.
                        baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle).icon(markerIcon)
                                .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude()))).zIndex(item.getIssueId()));
                        break;


                    // 二手房找房
                    case 1:
                        // 出租找房
                    case 2:
                        // Communities show their listing count, for example floor "Garden" with
                        // count 12 becomes "Garden(12)".
                        markerText.setText(item.getFloor() + "(" + item.getCount() + ")");
                        markerText.setBackgroundResource(R.drawable.bg_marker);
                        markerIcon = BitmapDescriptorFactory.fromView(markerView);
                        baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle).icon(markerIcon)
                                .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())))
                                .zIndex(item.getFloorId()));
                        break;
                    case 3:
                        markerText.setText(item.getSchool());
                        markerText.setBackgroundResource(R.drawable.bg_marker);
                        markerIcon = BitmapDescriptorFactory.fromView(markerView);
                        baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle).icon(markerIcon)
                                .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude()))).zIndex(item.getSchoolId()));
                        break;

                    // 学校服务
                    default:
                        // 如果没有学校Id,就是楼盘
                        if (item.getSchoolId() == 0) {
                            markerText.setText(item.getFloor());
                            markerText.setBackgroundResource(R.drawable.bg_marker);
                            markerIcon = BitmapDescriptorFactory.fromView(markerView);
                            baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle).icon(markerIcon)
                                    .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude()))).zIndex(item.getFloorId()));
                            // 否则就是学校
                        } else {
                            markerText.setText(item.getSchool());
                            markerText.setBackgroundResource(R.drawable.bg_marker);
                            markerIcon = BitmapDescriptorFactory.fromView(markerView);
                            baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle).icon(markerIcon)
                                    .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())))
                                    .zIndex(item.getSchoolId()));
                        }

                        break;
                }

            }
        }
    }

    /**
     * Clears every overlay, including school outlines and drawn-area images, and redraws all of
     * `searchResults`. A marker whose id matches `markerClicked`'s zIndex gets the pressed
     * background, which keeps the selection visible across redraws. Passing any value in
     * `schoolFlag` makes the school area recentre the map.
     */
    private void refreshMarkers(Marker markerClicked, boolean... schoolFlag) {
        baiduMap.clear();

        if (searchResults != null && searchResults.size() > 0) {

            // The marker list is emptied only when there are new results, so an empty reply keeps
            // the previous list while the map itself is already cleared.
            markers.clear();
            for (int i = 0, size = searchResults.size(); i < size; i++) {

                SearchOnMap item = searchResults.get(i);
                // For searches started by a filter or keyword, the first result recentres the map
                // at zoom 15, because such searches ignore the visible box.
                if (!userDriven) {
                    if (i == 0) {
                        moveMapTo(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())));
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("SearchOnMap", item);
                switch (searchType) {


                    // 新房找房
                    case 0:
                        markerText.setText(item.getFloor());
                        if (markerClicked != null && markerClicked.getZIndex() == item.getIssueId()) {
                            markerText.setBackgroundResource(R.drawable.bg_marker_pressed);
                        } else {
                            markerText.setBackgroundResource(R.drawable.bg_marker);

                        }

                        markerIcon = BitmapDescriptorFactory.fromView(markerView);
                        Marker marker0 = (Marker) baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle)
                                .icon(markerIcon)
                                .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude()))).zIndex(item.getIssueId()));
                        markers.add(marker0);


                        break;


                    // 二手房找房
                    case 1:
                        // 出租找房
                    case 2:
                        markerText.setText(item.getFloor() + "(" + item.getCount() + ")");
                        if (markerClicked != null && markerClicked.getZIndex() == item.getFloorId()) {
                            markerText.setBackgroundResource(R.drawable.bg_marker_pressed);
                        } else {
                            markerText.setBackgroundResource(R.drawable.bg_marker);
                        }
                        markerIcon = BitmapDescriptorFactory.fromView(markerView);
                        Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle)
                                .icon(markerIcon)
                                .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude()))).zIndex(item.getFloorId()));
                        markers.add(marker);

                        break;
                    case 3:
                        markerText.setText(item.getSchool());
                        if (markerClicked != null && markerClicked.getZIndex() == item.getSchoolId()) {
                            markerText.setBackgroundResource(R.drawable.bg_marker_pressed);
                        } else {
                            markerText.setBackgroundResource(R.drawable.bg_marker);

                        }

                        markerIcon = BitmapDescriptorFactory.fromView(markerView);
                        Marker markerClicked1 = (Marker) baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle)
                                .icon(markerIcon)
                                .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude()))).zIndex(item.getSchoolId()));
                        markers.add(markerClicked1);


                        break;

                    // 学校服务
                    default:
                        // 如果没有学校Id,就是楼盘
                        if (item.getSchoolId() == 0) {
                            markerText.setText(item.getFloor());
                            if (markerClicked != null && markerClicked.getZIndex() == item.getFloorId()) {
                                markerText.setBackgroundResource(R.drawable.bg_marker_pressed);
                            } else {
                                markerText.setBackgroundResource(R.drawable.bg_marker);
                            }
                            markerIcon = BitmapDescriptorFactory.fromView(markerView);
                            Marker marker1 = (Marker) baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle)
                                    .icon(markerIcon)
                                    .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude()))).zIndex(item.getFloorId()));
                            markers.add(marker1);

                            // 否则就是学校
                        } else {
                            markerText.setText(item.getSchool());
                            if (markerClicked != null && markerClicked.getZIndex() == item.getSchoolId()) {
                                markerText.setBackgroundResource(R.drawable.bg_marker_pressed);
                            } else {
                                markerText.setBackgroundResource(R.drawable.bg_marker);
                            }
                            markerIcon = BitmapDescriptorFactory.fromView(markerView);
                            Marker marker2 = (Marker) baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle)
                                    .icon(markerIcon)
                                    .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())))
                                    .zIndex(item.getSchoolId()));
                            markers.add(marker2);

                            // This runs for each school entry; `searchSchoolFloors` appends
                            // exactly one, so the outline is drawn once per redraw.
                            if (schoolFlag.length > 0) {
                                drawSchoolArea(true);

                            } else {
                                drawSchoolArea(false);

                            }
                        }


                        break;
                }

            }

            // After a keyword search, the first marker whose name equals the checked tab's keyword
            // is tapped programmatically, which opens its panel; the comparison is exact and
            // case-sensitive.
            if (autoSelectFloor) {
                String keyword = "";
                if (radioNewHouse.isChecked()) {
                    keyword = newHouseKeyword;
                } else if (radioSecondHouse.isChecked()) {
                    keyword = secondKeyword;
                } else if (radioRent.isChecked()) {
                    keyword = rentKeyword;
                }
                if (!TextUtils.isEmpty(keyword) && markers.size() > 0) {
                    for (int i = 0, size = markers.size(); i < size; i++) {
                        Marker marker = markers.get(i);
                        SearchOnMap searchOnMap = (SearchOnMap) marker.getExtraInfo().getSerializable("SearchOnMap");
                        if (searchOnMap != null && searchOnMap.getFloor().equals(keyword)) {
                            onMarkerClick(marker);
                            break;
                        }

                    }
                }

            }
        } else {
            // Shown when the reply is null or empty, after the map has already been cleared.
            DialogManager.getInstance().showToast(this, "\u5f53\u524d\u5730\u56fe\u533a\u57df\u5185\u6ca1\u6709\u76f8\u5173\u697c\u76d8\u6216\u5c0f\u533a\uff01");
        }
        // Restored here so the next manual pan searches again, including the one caused by the
        // recentring animation above.
        userDriven = true;

    }

    /**
     * Zoom is fixed at 15, inside the 13 to 18 range set in `onCreate`. When the animation
     * finishes, `onMapStatusChangeFinish` runs, so a move can lead to another search.
     */
    private void moveMapTo(LatLng target) {
        MapStatus mapStatus = new MapStatus.Builder().target(target).zoom(15).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * 从数据集结果中提取出多边形内位置的元素
     *
     * @param points 多边形顶点集合
     * @param radius 多边形外部点，判断点与边的距离
     */
    private void pickMarkersInArea(List<LatLng> points, double radius) {
        if (searchResults == null) {
            return;
        }
        List<SearchOnMap> subList = new ArrayList<>();

        for (int i = 0; i < searchResults.size(); i++) {
            double latitude = NumberUtils.parseDouble(searchResults.get(i).getLatitude());
            double longitude = NumberUtils.parseDouble(searchResults.get(i).getLongitude());
            LatLng tempLatLng = new LatLng(latitude, longitude);
            if (radius > 0) {
                LatLng nearPoint = SpatialRelationUtil.getNearestPointFromLine(points, tempLatLng);
                double dis = DistanceUtil.getDistance(nearPoint, tempLatLng);
                if (dis <= radius && !subList.contains(searchResults.get(i))) {
                    subList.add(searchResults.get(i));
                    // In line mode every item within range is added, each at most once.
                }
            } else {
                boolean in = SpatialRelationUtil.isPolygonContainsPoint(points, tempLatLng);
                if (in) {
                    subList.add(searchResults.get(i));
                }
            }

        }
        addMarkers(subList);
    }

    /**
     * 获取出租房源列表
     */
    private void loadRentList(int floorId) {
        ServiceLocator serviceLocator = ServiceLocator.get(SiteConfig.class);
        RequestBuilder builder = RequestBuilder.create().url("fcV5/rent/rentList.do")
                .param("site", serviceLocator.getString(this, "site"))
                .param("page", page).param("floorId", floorId).param("rentType", rentType)
                .param("areaId", areaId).param("buildAreaLow", buildAreaLow).param("buildAreaHigh", buildAreaHigh)
                .param("priceLow", priceLow).param("priceHigh", priceHigh).param("layerLow", layerLow)
                .param("layerHigh", layerHigh).param("houseModelId", houseModelId).param("houseUseId", houseUseId)
                .param("sort", sort).param("buildAge", buildAge)
                .param("buildingTypeId", buildingTypeId).param("decorationDegreeId", decorationDegreeId)
                .param("houseLabelId", houseLabelId).param("keyword", keyword);
        // This map copies the request parameters only for the log line below; the request itself
        // is built from `builder`.
        HashMap<String, String> map = new HashMap<>();
        map.put("site", serviceLocator.getString(this, "site"));
        map.put("page", page + "");
        map.put("floorId", floorId + "");
        map.put("rentType", rentType);
        map.put("areaId", areaId);
        map.put("buildAreaLow", buildAreaLow);
        map.put("buildAreaHigh", buildAreaHigh);
        map.put("priceLow", priceLow);
        map.put("priceHigh", priceHigh);
        map.put("layerLow", layerLow);
        map.put("layerHigh", layerHigh);
        map.put("houseModelId", houseModelId);
        map.put("houseUseId", houseUseId);
        map.put("sort", sort);
        map.put("buildAge", buildAge);
        map.put("buildingTypeId", buildingTypeId);
        map.put("decorationDegreeId", decorationDegreeId);
        map.put("houseLabelId", houseLabelId);
        map.put("keyword", keyword);
        Log.e("\u8bf7\u6c42\u53c2\u6570", JsonUtils.toJson(map));

        NetClient.request(builder, new ResponseCallback<RentList>(this) {
            @Override
            public void onSuccess(Context context, RentList response) {

                Log.e("\u8bf7\u6c42\u7ed3\u679c", JsonUtils.toJson(response));
                DialogManager.getInstance().dismissProgress();
                // Ends the pull-to-load indicator whether or not the page had rows.
                refreshList.onRefreshComplete();
                if (!CollectionUtils.isEmpty(response.getRentList())) {
                    rentList.addAll(response.getRentList());
                    listView.setAdapter(new RentListAdapter(context, rentList));
                }

                // 已到最后一页时禁用PULL_FROM_END
                Page p = response.getPage();
                // Stops further loading once the page just loaded is the last one or there are no
                // pages; for example, with 3 pages, loading page 3 disables the pull, and `page`
                // then becomes 4.
                if (p.getPageCount() == page || p.getPageCount() == 0) {
                    refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                page++;
            }

            @Override
            public void onFailure(Context context, String message) {

                DialogManager.getInstance().dismissProgress();
                refreshList.onRefreshComplete();
                // On failure `page` is not advanced, so the next pull asks for the same page
                // again.
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * With a school marker selected, asks for the communities around that school, switches to
     * searchType 4 and redraws them together with the school and its outline. With no selection,
     * it falls back to a normal search of the visible box. `onMapStatusChangeFinish` calls it for
     * every finished move in school mode.
     */
    private void searchSchoolFloors() {
        if (selectedMarker != null) {
            final SearchOnMap school = (SearchOnMap) selectedMarker.getExtraInfo().getSerializable("SearchOnMap");
            if (school != null) {
                ServiceLocator serviceLocator = ServiceLocator.get(SiteConfig.class);
                RequestBuilder builder = RequestBuilder.create().url("fcV5/public/mapSearchFloorBySchool.do")
                        .param("site", serviceLocator.getString(this, "site")).param("schoolId", school.getSchoolId());

                NetClient.request(builder, new ResponseCallback<SearchOnMap>(this) {
                    @Override
                    public void onSuccess(Context context, SearchOnMap response) {
                        DialogManager.getInstance().dismissProgress();
                        // Set before the redraw so `refreshMarkers` takes its default branch,
                        // which tells communities from the school by school id.
                        searchType = 4;
                        searchResults = response.getFloorList();
                        // The school itself is appended so it stays on the map, and tapping it
                        // later returns to the school list.
                        searchResults.add(school);

                        // Replacing the outline before redrawing means `drawSchoolArea` draws the
                        // new school's boundary, not the previous one.
                        polygonPoints.clear();
                        polygonPoints.addAll(response.getSchoolInfo().getMapXYList());
                        // Passing the selected marker keeps the school highlighted, and the extra
                        // flag makes the outline recentre the map.
                        refreshMarkers(selectedMarker, true);

                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
            }
        } else {
            onSyncHouse(southwest, northeast);
        }

    }

    /**
     * 获取二手房物业信息
     *
     * @param floorId 物业Id
     */
    private void loadSecondList(int floorId) {
        ServiceLocator serviceLocator = ServiceLocator.get(SiteConfig.class);
        RequestBuilder builder = RequestBuilder.create().url("fcV5/second/secondList.do")
                .param("site", serviceLocator.getString(this, "site"))
                .param("page", page).param("floorId", floorId).param("propertyId", propertyId)
                .param("buildAreaLow", buildAreaLow).param("buildAreaHigh", buildAreaHigh)
                .param("priceLow", priceLow).param("priceHigh", priceHigh).param("layerLow", layerLow)
                .param("layerHigh", layerHigh).param("houseModelId", houseModelId).param("houseUseId", houseUseId)
                .param("sort", sort).param("buildAge", buildAge).param("buildingTypeId", buildingTypeId)
                .param("decorationDegreeId", decorationDegreeId).param("houseLabelId", houseLabelId)
                .param("keyword", keyword);
        NetClient.request(builder, new ResponseCallback<SecondList>(this) {
            @Override
            public void onSuccess(Context context, SecondList response) {
                DialogManager.getInstance().dismissProgress();
                refreshList.onRefreshComplete();
                if (!CollectionUtils.isEmpty(response.getSecondList())) {
                    secondList.addAll(response.getSecondList());
                    listView.setAdapter(new SecondListAdapter(context, secondList));
                }
                // 已到最后一页时禁用PULL_FROM_END
                Page p = response.getPage();
                if (p.getPageCount() == page || p.getPageCount() == 0) {
                    refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                page++;
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                refreshList.onRefreshComplete();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * Resets every new-house, second-hand and rental filter and the keyword to empty, so filters
     * from one tab are not sent after switching tabs or modes. `gradingId` and `school` are left
     * unchanged.
     */
    private void clearConditions() {
        // 新房
        areaValue = "";
        areaLatitude = "";
        areaLongitude = "";
        room = "";
        price = "";
        houseUse = "";
        feature = "";
        sellSchedule = "";
        openDate = "";

        // 二手房
        areaId = "";
        buildAreaLow = "";
        buildAreaHigh = "";
        priceLow = "";
        priceHigh = "";
        layerLow = "";
        layerHigh = "";
        houseModelId = "";
        houseUseId = "";
        sort = "";
        buildAge = "";
        buildingTypeId = "";
        decorationDegreeId = "";
        houseLabelId = "";

        // 传参用
        propertyId = "";
        rentType = ""; // 租房类型
        keyword = "";
    }

    /**
     * Converts the string outline into LatLng points and draws it twice, as a dashed line and as a
     * filled polygon. With `drawNow`, the map centres on the middle of the outline's bounds;
     * `newLatLng` keeps the current zoom. An empty outline draws nothing.
     */
    private void drawSchoolArea(boolean drawNow) {
        if (!CollectionUtils.isEmpty(polygonPoints)) {
            List<LatLng> pts = new ArrayList<>();
            for (SLatLng slatlng : polygonPoints) {
                double latitude = NumberUtils.parseDouble(slatlng.getLatitude());
                double longitude = NumberUtils.parseDouble(slatlng.getLongitude());
                pts.add(new LatLng(latitude, longitude));
            }
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            PolylineOptions polylineOption = new PolylineOptions().width(10).points(pts).dottedLine(true).color
                    (ResourceUtils.getColor2(this, R.color.green_500));
            baiduMap.addOverlay(polylineOption);
            PolygonOptions polygonOption = new PolygonOptions().points(pts).stroke(new Stroke(5, 0xAA00FF88)).fillColor
                    (0xAAFFFF00);
            // 添加多边形
            baiduMap.addOverlay(polygonOption);
            for (LatLng ltln : pts) {
                boundsBuilder.include(ltln);
            }
            if (drawNow) {
                LatLngBounds latLngBounds = boundsBuilder.build();
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLngBounds.getCenter());
                baiduMap.setMapStatus(update);
            }
        }

    }

    /**
     * My-location recentres only after a fix; the school button toggles school mode and then
     * searches the visible box with cleared filters; the switch button flips between normal and
     * satellite maps.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        switch (view.getId()) {
            case R.id.btn_my_loc:
                if (userLatLng != null) {
                    moveMapTo(userLatLng);
                }
                break;

            case R.id.btn_school:
                // Leaving school mode restores the menu, `searchType` and endpoint of whichever
                // tab is checked, and clears the school outline.
                if (schoolSearchMode) {
                    schoolSearchMode = false;
                    schoolButton.setBackgroundResource(R.drawable.shape_fab_menu_white_no_stroke);
                    if (radioNewHouse.isChecked()) {
                        polygonPoints.clear();
                        floorMenu.setVisibility(View.VISIBLE);
                        secondMenu.setVisibility(View.INVISIBLE);
                        rentMenu.setVisibility(View.INVISIBLE);
                        schoolLayout.setVisibility(View.INVISIBLE);
                        searchType = 0;
                        searchUrl = "fcV5/newHouse/mapSearchNewHouse.do";
                    } else if (radioSecondHouse.isChecked()) {
                        polygonPoints.clear();
                        floorMenu.setVisibility(View.INVISIBLE);
                        secondMenu.setVisibility(View.VISIBLE);
                        rentMenu.setVisibility(View.INVISIBLE);
                        schoolLayout.setVisibility(View.INVISIBLE);
                        searchType = 1;
                        searchUrl = "fcV5/public/mapSearchSecondAndRent.do";
                    } else {
                        polygonPoints.clear();
                        floorMenu.setVisibility(View.INVISIBLE);
                        secondMenu.setVisibility(View.INVISIBLE);
                        rentMenu.setVisibility(View.VISIBLE);
                        schoolLayout.setVisibility(View.INVISIBLE);
                        searchType = 2;
                        searchUrl = "fcV5/public/mapSearchSecondAndRent.do";
                    }
                } else {
                    enterSchoolMode();
                }
                clearConditions();
                onSyncHouse(southwest, northeast);
                break;

            case R.id.btn_switch:
                // The button label always names the other map type, the one a tap would switch to.
                if (baiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL) {
                    switchMapButton.setText("\u666e\u901a\n\u5730\u56fe");
                    switchMapButton.setTextColor(ResourceUtils.getColor2(this, R.color.white));
                    switchMapButton.setBackgroundResource(R.drawable.shape_fab_menu_green);
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else {
                    switchMapButton.setText("\u536b\u661f\n\u5730\u56fe");
                    switchMapButton.setTextColor(ResourceUtils.getColor2(this, R.color.green_400));
                    switchMapButton.setBackgroundResource(R.drawable.shape_fab_menu_white);
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Clearing `selectedMarker` matters: with it null, the next finished move runs a visible-box
     * school search instead of a search around an old school. searchType 3 also hides every filter
     * menu in favour of the grading checkboxes.
     */
    private void enterSchoolMode() {
        schoolSearchMode = true;
        selectedMarker = null;
        schoolButton.setBackgroundResource(R.drawable.shape_fab_menu_white);
        floorMenu.setVisibility(View.INVISIBLE);
        secondMenu.setVisibility(View.INVISIBLE);
        rentMenu.setVisibility(View.INVISIBLE);
        schoolLayout.setVisibility(View.VISIBLE);
        searchType = 3;
        searchUrl = "fcV5/public/mapSearchSchool.do";
    }

    /**
     * Stores the returned keyword for the checked tab (empty when no data came back) and searches
     * around the search coordinates without a box. `userDriven` is cleared so the results recentre
     * the map. Auto-select is armed only for a non-empty keyword.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            if (data != null) {
                keyword = data.getStringExtra("keyword");
            } else {
                keyword = "";
            }
            if (radioNewHouse.isChecked()) {
                newHouseKeyword = keyword;
            } else if (radioSecondHouse.isChecked()) {
                secondKeyword = keyword;
            } else if (radioRent.isChecked()) {
                rentKeyword = keyword;
            } else {
                AppLogger.error("err");
            }
            school = keyword;
            userDriven = false;

            if (!TextUtils.isEmpty(keyword)) {
                autoSelectFloor = true;
            }
            onSyncHouse(null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout and location setup, because the location client is only created
        // when this flag is true.
        agreedUserAgreement = MMKV.mmkvWithID("APP_LOCAL_CONFIG").decodeBool("is_agree_user_agreement", false);
        setContentView(R.layout.activity_search_on_map);
        // Both lists must exist before `initViews`, which clears `polygonPoints` when the page is
        // locked to one tab.
        polygonPoints = new ArrayList<>();
        markers = new ArrayList<>();

        // Read before `initViews`, which branches on it to lock the page to second-hand or rental
        // mode.
        pageType = getIntent().getIntExtra("pageType", 0);

        // Default endpoint; `initViews` overwrites it for page types 1 and 2.
        searchUrl = "fcV5/newHouse/mapSearchNewHouse.do"; // 默认新房找房
        secondList = new ArrayList<>();
        rentList = new ArrayList<>();

        serviceLocator = ServiceLocator.get(SiteConfig.class);
        site = serviceLocator.getString(this, "site");
        // The site coordinates are read as strings. On a ClassCastException, or a missing or
        // non-numeric value, the map falls back to fixed coordinates, so a centre is always set.
        try {
            centerLatLng = new LatLng(Double.valueOf(serviceLocator.getString(this, "latitude")),
                    Double.valueOf(serviceLocator.getString(this, "longitude")));
        } catch (ClassCastException | NumberFormatException cce) {
            // 当前Site的地理坐标未知
            centerLatLng = new LatLng(30.76137, 120.766855);
        }

        // Gives `onSyncHouse` coordinates before any map move has finished.
        lastSearchLatLng = centerLatLng;

        initViews();

        // Must come after `initViews`, where `mapView` is found.
        baiduMap = mapView.getMap();
        // Zoom is limited to levels 13 through 18, so the zoom-15 moves stay in range.
        baiduMap.setMaxAndMinZoomLevel(18, 13);
        baiduMap.setMyLocationEnabled(true); // 展示位置
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false); // 不允许旋转

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // The drawing view needs the map to turn screen points into coordinates.
        drawSearchView.setBaiduMap(baiduMap);

        if (agreedUserAgreement) {
            locationClient = MapHelper.createLocationClient(getApplicationContext(), new MapHelper.LocationCallback() {
                @Override
                public void onLocationReceived(BDLocation location) {
                    if (location == null) {
                        return;
                    }
                    StringUtils.stripCitySuffix(location.getDistrict());
                    StringUtils.stripCitySuffix(location.getCity());

                    // 获取经纬度
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    userLatLng = new LatLng(latitude, longitude);
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(location.getDirection())
                            .latitude(latitude)
                            .longitude(longitude)
                            .satellitesNum(location.getSatelliteNumber())
                            .speed(location.getSpeed())
                            .build();
                    // Updates the blue my-location dot on each fix.
                    baiduMap.setMyLocationData(locData);
                    // The first fix moves the map only when no site centre is set.
                    if (centerLatLng == null && userLatLng != null) {
                        lastSearchLatLng = userLatLng;
                        moveMapTo(userLatLng);
                    }
                }

                @Override
                public void onLocationFailed() {

                }
            });
            MapHelper.startClient(locationClient);
        }


    }

    /**
     * Stops location, map and geocoder in turn. The last marker descriptor is recycled after
     * `super.onDestroy`; earlier descriptors were replaced without being recycled here.
     */
    @Override
    protected void onDestroy() {
        // 停止定位服务
        MapHelper.stopClient(locationClient);

        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        mapView.onDestroy();
        mapView = null;
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        super.onDestroy();

        if (markerIcon != null) {
            markerIcon.recycle();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * A null result or any geocode error is ignored, so no search happens. When the district or
     * city name contains the configured city name, the corners are recomputed from the current
     * projection, the map is cleared, and the visible box is searched; otherwise the map is
     * cleared and a toast is shown.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        String currentCityName = serviceLocator.getString(this, "city_name");
        ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
        if (component.district.contains(currentCityName) || component.city.contains(currentCityName)) {

            Projection projection = baiduMap.getProjection();
            if (projection != null) {
                if (mapView != null) {
                    LatLng southwest = projection.fromScreenLocation(new Point(mapView.getLeft(), mapView.getBottom()));
                    LatLng northeast = projection.fromScreenLocation(new Point(mapView.getRight(), mapView.getTop()));
                    baiduMap.clear();
                    onSyncHouse(southwest, northeast);
                }
            }
        } else {
            baiduMap.clear();
            DialogManager.getInstance().showToast(this, "\u5f53\u524d\u5730\u56fe\u4e2d\u5fc3\u4f4d\u7f6e\u4e0d\u5728\u6240\u9009\u7ad9\u70b9\u533a\u57df\u5185\uff01");
        }
    }

    /**
     * Centring on the site fires `onMapStatusChangeFinish`, which runs the first search because
     * `firstSearch` is still true.
     */
    @Override
    public void onMapLoaded() {
        if (centerLatLng != null) {
            moveMapTo(centerLatLng);
        }
    }

    /**
     * Tapping empty map while the panel is showing redraws the selected marker in the normal style
     * from its own Bundle, fades the panel out, and gives the map its full height back. `page` is
     * reset on every tap.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        page = 1;
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            autoSelectFloor = false;
            if (selectedMarker != null) {
                Bundle bundle = selectedMarker.getExtraInfo();
                SearchOnMap item = (SearchOnMap) bundle.getSerializable("SearchOnMap");
                selectedMarker.remove();
                switch (searchType) {
                    // 新房找房
                    case 0:
                        markerText.setText(item.getFloor());
                        break;
                    // 二手房找房
                    case 1:
                        // 出租找房
                    case 2:
                        markerText.setText(item.getFloor() + "(" + item.getCount() + ")");
                        break;
                    case 3:
                        markerText.setText(item.getSchool());
                        break;
                    // 学校服务
                    default:
                        // 如果没有学校Id,就是楼盘
                        if (item.getSchoolId() == 0) {
                            markerText.setText(item.getFloor());
                            // 否则就是学校
                        } else {
                            markerText.setText(item.getSchool());
                        }
                        break;
                }
                markerText.setBackgroundResource(R.drawable.bg_marker);
                markerIcon = BitmapDescriptorFactory.fromView(markerView);
                baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle).icon(markerIcon)
                        .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())))
                        .zIndex(item.getIssueId()));
                selectedMarker = null;
            }
            new FadeOutBuilder(bottomLayout).setTargetVisibility(View.INVISIBLE).start();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mapView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    /**
     * Recomputes the corners from the map view's edges: the bottom-left pixel gives south-west,
     * the top-right gives north-east. If the projection is null, the old corners are kept.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        mapCenter = mapStatus.target;
        float zoom = mapStatus.zoom;

        Projection projection = baiduMap.getProjection();
        if (projection != null) {
            southwest = projection.fromScreenLocation(new Point(mapView.getLeft(), mapView.getBottom()));
            northeast = projection.fromScreenLocation(new Point(mapView.getRight(), mapView.getTop()));
        }

        if (userDriven && !suppressSearch) {
            // In school mode every finished move searches, without the distance check.
            if (searchType == 3) {
                searchSchoolFloors();
            } else {
                if (firstSearch) {
                    onSyncHouse(southwest, northeast);
                } else {
                    // The re-search threshold is 200 m above zoom 15 and 500 m at or below it. At
                    // zoom 14, moving the centre 600 m from the last search triggers a reverse
                    // geocode, while 400 m does not. Nothing is re-searched while a panel opened
                    // by auto-select or a tap is active.
                    if (autoSelectFloor == false) {
                        double distance = 200;
                        if (zoom > 15) {
                            distance = 200;
                        } else {
                            distance = 500;// 缩小地图500米要重新查询
                        }

                        double difference = DistanceUtil.getDistance(mapCenter, lastSearchLatLng);

                        if (difference > distance) {
                            // The search itself happens in `onGetReverseGeoCodeResult`, after the
                            // city check.
                            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapCenter));
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击Marker
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        page = 1;
        // The panel always holds one view; the old content goes before new content is added.
        bottomLayout.removeAllViews();
        Bundle bundle = marker.getExtraInfo();
        final SearchOnMap item = (SearchOnMap) bundle.getSerializable("SearchOnMap");
        marker.remove();
        if (item != null) {
            // 点击新楼盘
            if (searchType == 0) {
                if (selectedMarker != null) {
                    Bundle little = selectedMarker.getExtraInfo();
                    SearchOnMap lastItem = (SearchOnMap) little.getSerializable("SearchOnMap");
                    selectedMarker.remove();
                    markerText.setText(lastItem.getFloor());
                    markerText.setBackgroundResource(R.drawable.bg_marker);
                    markerIcon = BitmapDescriptorFactory.fromView(markerView);
                    baiduMap.addOverlay(new MarkerOptions().extraInfo(little).icon(markerIcon).position(new LatLng(Double
                            .valueOf(lastItem.getLatitude()), Double.valueOf(lastItem.getLongitude()))).zIndex(item
                            .getIssueId()));
                }
                markerText.setText(item.getFloor());
                markerText.setBackgroundResource(R.drawable.bg_marker_pressed);
                markerIcon = BitmapDescriptorFactory.fromView(markerView);
                selectedMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle).icon(markerIcon)
                        .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())))
                        .zIndex(item.getIssueId()));
                // The new-house panel shows details, a close button, a route link, a call action
                // and a link to the development detail page.
                View view = View.inflate(this, R.layout.view_searchonmap_newhouse, null);
                TextView floor = (TextView) view.findViewById(R.id.txt_floor);
                TextView state = (TextView) view.findViewById(R.id.txt_state);
                TextView distance = (TextView) view.findViewById(R.id.txt_distance);
                TextView avgPrice = (TextView) view.findViewById(R.id.txt_avg_price);
                TextView frame = (TextView) view.findViewById(R.id.txt_frame);
                TextView address = (TextView) view.findViewById(R.id.txt_address);
                TextView line = (TextView) view.findViewById(R.id.txt_line);
                ImageButton close = (ImageButton) view.findViewById(R.id.imgBtn_close);
                close.setOnClickListener(new View.OnClickListener() { // 关闭按钮事件

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Closing works like tapping the map, except that the pressed marker keeps
                        // its pressed look.
                        if (bottomLayout.getVisibility() == View.VISIBLE) {
                            autoSelectFloor = false;
                            selectedMarker = null;
                            new FadeOutBuilder(bottomLayout).setTargetVisibility(View.INVISIBLE).start();
                            RelativeLayout.LayoutParams layoutParams =
                                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                            mapView.setLayoutParams(layoutParams);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
                line.setOnClickListener(new View.OnClickListener() { // 路线

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (userLatLng != null && marker.getPosition() != null) {
                            MapHelper.openNavigation(SearchOnMapActivity.this, userLatLng, marker.getPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    }
                });
                RelativeLayout rlay_call = (RelativeLayout) view.findViewById(R.id.rlay_call);
                RelativeLayout rlay_detail = (RelativeLayout) view.findViewById(R.id.rlay_detail);
                rlay_call.setOnClickListener(new View.OnClickListener() {//打电话

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        DeviceUtils.callPhone(SearchOnMapActivity.this, item.getPhone());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
                rlay_detail.setOnClickListener(new View.OnClickListener() {
                    // 进入详情页

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("issueId", item.getIssueId());
                        bundle.putString("floor", item.getFloor());
                        startActivity(SearchOnMapActivity.this, FloorDetailActivity.class, bundle);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });

                floor.setText(item.getFloor());
                state.setText(item.getSellSchedule());
                // Distance is computed in metres, then shown in kilometres rounded half-up to one
                // decimal; 2345 m shows as 2.3.
                distance.setText("\u8ddd\u79bb\u60a8" + new BigDecimal(DistanceUtil.getDistance(userLatLng, marker.getPosition()) / 1000)
                        .setScale(1, BigDecimal.ROUND_HALF_UP) + "\u516c\u91cc");
                avgPrice.setText(item.getPrice());
                frame.setText("\u6237\u578b\uff1a" + item.getModelInfo());
                address.setText(item.getAddress());

                bottomLayout.addView(view);
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    new FadeInBuilder(bottomLayout).setTargetVisibility(View.INVISIBLE).start();
                }
                // The map is shrunk by the panel's height only when `autoSelectFloor` is false.
                // After the first tap it is true, so tapping another marker while the panel is
                // open does not shrink it again. For example, a 1800 px map with a 600 px panel
                // becomes 1200 px.
                if (autoSelectFloor == false) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, mapView.getBottom()
                            - mapView.getTop() - bottomLayout.getBottom() + bottomLayout.getTop());
                    mapView.setLayoutParams(layoutParams);
                }
                // Centring on the selection keeps it visible above the panel.
                moveMapTo(selectedMarker.getPosition());
            } else
                // 点击二手房
                if (searchType == 1) {
                    if (selectedMarker != null) {
                        Bundle little = selectedMarker.getExtraInfo();
                        SearchOnMap lastItem = (SearchOnMap) little.getSerializable("SearchOnMap");
                        selectedMarker.remove();
                        markerText.setText(lastItem.getFloor() + "(" + lastItem.getCount() + ")");
                        markerText.setBackgroundResource(R.drawable.bg_marker);
                        markerIcon = BitmapDescriptorFactory.fromView(markerView);
                        baiduMap.addOverlay(new MarkerOptions().extraInfo(little).icon(markerIcon).position(new LatLng
                                (Double.valueOf(lastItem.getLatitude()), Double.valueOf(lastItem.getLongitude())))
                                .zIndex(item.getIssueId()));
                    }
                    markerText.setText(item.getFloor() + "(" + item.getCount() + ")");
                    markerText.setBackgroundResource(R.drawable.bg_marker_pressed);
                    markerIcon = BitmapDescriptorFactory.fromView(markerView);
                    selectedMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle).icon(markerIcon)
                            .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())))
                            .zIndex(item.getIssueId()));
                    View view = View.inflate(this, R.layout.view_searchonmap_sr, null);
                    TextView floor = (TextView) view.findViewById(R.id.txt_floor);
                    TextView avgPrice = (TextView) view.findViewById(R.id.txt_avg_price);
                    TextView secondCount = (TextView) view.findViewById(R.id.txt_second_count);
                    TextView rentCount = (TextView) view.findViewById(R.id.txt_rent_count);
                    rentCount.setVisibility(View.GONE);

                    // A fresh list, with `page` already reset at the top of this method, makes the
                    // panel start at page 1. `refreshList` and `listView` are re-pointed at this
                    // panel, which the load callbacks update.
                    secondList = new ArrayList<>();
                    refreshList = (PullToRefreshListView) view.findViewById(R.id.ptr_lv);
                    // Pulling from the end loads the next page through the listener below.
                    refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    listView = refreshList.getRefreshableView();
                    refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            // 获取二手房物业信息
                            loadSecondList(item.getFloorId());
                        }
                    });
                    // 获取二手房物业信息
                    loadSecondList(item.getFloorId());

                    floor.setText(item.getFloor());
                    avgPrice.setText("\u5747\u4ef7" + item.getPrice());
                    secondCount.setText("\u5728\u552e" + item.getCount() + "\u5957\u623f\u6e90");

                    bottomLayout.addView(view);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle bundle = new Bundle();
                            // The clicked row position is one higher than the list index, so
                            // position 1 maps to the first listing.
                            bundle.putString("floor", secondList.get(position - 1).getFloor());
                            bundle.putString("saleId", secondList.get(position - 1).getSaleId());
                            bundle.putInt("houseSort", 1);
                            startActivity(SearchOnMapActivity.this, SecondDetailActivity.class, bundle);
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        }
                    });

                    if (bottomLayout.getVisibility() != View.VISIBLE) {
                        new FadeInBuilder(bottomLayout).setTargetVisibility(View.INVISIBLE).start();
                    }
                    if (autoSelectFloor == false) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, mapView.getBottom()
                                - mapView.getTop() - bottomLayout.getBottom() + bottomLayout.getTop());
                        mapView.setLayoutParams(layoutParams);
                    }

                    moveMapTo(selectedMarker.getPosition());
                } else
                    // 点击出租找房
                    if (searchType == 2) {
                        if (selectedMarker != null) {
                            Bundle little = selectedMarker.getExtraInfo();
                            SearchOnMap lastItem = (SearchOnMap) little.getSerializable("SearchOnMap");
                            selectedMarker.remove();
                            markerText.setText(lastItem.getFloor() + "(" + lastItem.getCount() + ")");
                            markerText.setBackgroundResource(R.drawable.bg_marker);
                            markerIcon = BitmapDescriptorFactory.fromView(markerView);
                            baiduMap.addOverlay(new MarkerOptions().extraInfo(little).icon(markerIcon).position(new LatLng
                                    (Double.valueOf(lastItem.getLatitude()), Double.valueOf(lastItem.getLongitude())))
                                    .zIndex(item.getIssueId()));
                        }
                        markerText.setText(item.getFloor() + "(" + item.getCount() + ")");
                        markerText.setBackgroundResource(R.drawable.bg_marker_pressed);
                        markerIcon = BitmapDescriptorFactory.fromView(markerView);
                        selectedMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().extraInfo(bundle).icon(markerIcon)
                                .position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())))
                                .zIndex(item.getIssueId()));
                        View view = View.inflate(this, R.layout.view_searchonmap_sr, null);
                        TextView floor = (TextView) view.findViewById(R.id.txt_floor);
                        TextView avgPrice = (TextView) view.findViewById(R.id.txt_avg_price);
                        TextView secondCount = (TextView) view.findViewById(R.id.txt_second_count);
                        TextView rentCount = (TextView) view.findViewById(R.id.txt_rent_count);
                        // The rental panel reuses the shared layout, hiding the price and
                        // sale-count fields and showing the rental count.
                        avgPrice.setVisibility(View.GONE);
                        secondCount.setVisibility(View.GONE);
                        rentList = new ArrayList<>();
                        refreshList = (PullToRefreshListView) view.findViewById(R.id.ptr_lv);
                        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        listView = refreshList.getRefreshableView();
                        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // 获取出租房源列表
                                loadRentList(item.getFloorId());
                            }
                        });
                        // 获取出租房源列表
                        loadRentList(item.getFloorId());
                        floor.setText(item.getFloor());
                        rentCount.setText("\u51fa\u79df" + item.getCount() + "\u5957\u623f\u6e90");
                        bottomLayout.addView(view);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle bundle = new Bundle();
                                // Rows are offset by one, as in the second-hand list; each
                                // rental's own house sort is passed to the detail page.
                                bundle.putString("floor", rentList.get(position - 1).getFloor());
                                bundle.putString("leaseId", rentList.get(position - 1).getLeaseId());
                                bundle.putInt("houseSort", rentList.get(position - 1).getHouseSort());
                                startActivity(SearchOnMapActivity.this, RentDetailActivity.class, bundle);
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

                            }
                        });
                        if (bottomLayout.getVisibility() != View.VISIBLE) {
                            new FadeInBuilder(bottomLayout).setTargetVisibility(View.INVISIBLE).start();
                        }
                        if (autoSelectFloor == false) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, mapView.getBottom()
                                    - mapView.getTop() - bottomLayout.getBottom() + bottomLayout.getTop());
                            mapView.setLayoutParams(layoutParams);
                        }

                        moveMapTo(selectedMarker.getPosition());
                    } else
                        // 点击学校找房
                        if (searchType == 3) {
                            // Selecting a school only stores and centres it. The finished move
                            // that follows calls `searchSchoolFloors`, which loads the surrounding
                            // communities and redraws the map.
                            selectedMarker = marker;
                            moveMapTo(selectedMarker.getPosition());
                        } else
                            // 点击学校服务(附近楼盘)
                            if (searchType == 4) {
                                selectedMarker = marker;
                                // A community entry redraws with it highlighted and opens its
                                // detail page. The school entry, which has community id 0, goes
                                // back to school mode and searches the visible box.
                                if (item.getFloorId() != 0) {
                                    refreshMarkers(selectedMarker);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putInt("floorId", item.getFloorId());//楼盘id
                                    bundle1.putString("floor", item.getFloor());//楼盘名称
                                    startActivity(SearchOnMapActivity.this, CommunityDetailActivity.class, bundle1);

                                } else {
                                    enterSchoolMode();
                                    clearConditions();
                                    onSyncHouse(southwest, northeast);
                                }
                            }
        }
        // Left true after any tap, which blocks distance re-searching and repeated map shrinking
        // until the panel is closed.
        autoSelectFloor = true;
        return false;
    }

    @Override
    protected void onPause() {
        // Forwards the activity lifecycle to the MapView, as the map SDK requires.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    /**
     * Builds one map search for the current `searchType`. The coordinates are the area filter's
     * when set, otherwise `lastSearchLatLng`, and the box is added only when both corners are
     * non-null. On success it records the centre, stores the results and redraws after one second.
     * Types 0 and 3 expect a list and types 1 and 2 an object with a floor list. For type 4 no
     * branch matches and no request is sent.
     */
    public void onSyncHouse(LatLng southwest, LatLng northeast) {
        if (lastSearchLatLng == null) {
            return;
        }

        ServiceLocator serviceLocator = ServiceLocator.get(SiteConfig.class);
        Log.e("params", serviceLocator.getString(this, "site"));
        Log.e("paramsLong", TextUtils.isEmpty(areaLongitude) ? lastSearchLatLng.longitude + "" : areaLongitude + "");
        Log.e("paramsLatitude", TextUtils.isEmpty(areaLatitude) ? lastSearchLatLng.latitude + "" : areaLatitude + "");

        RequestBuilder builder = RequestBuilder.create().url(searchUrl)
                .param("site", serviceLocator.getString(this, "site"))
                .param("longitude", TextUtils.isEmpty(areaLongitude) ? lastSearchLatLng.longitude : areaLongitude + "")
                .param("latitude", TextUtils.isEmpty(areaLatitude) ? lastSearchLatLng.latitude : areaLatitude + "")
                .param("keyword", keyword)
                .param("type", searchType)
                .param("school", school);
        // Filter callbacks pass null here, so their searches are centred on the coordinates alone,
        // without the visible box.
        if (southwest != null && northeast != null) {
            builder.param("x1", southwest.longitude).param("y1", southwest.latitude).param("x2", northeast.longitude).param("y2", northeast.latitude);
        }
        if (searchType == 0) {
            builder.param("area", areaValue).param("room", room).param("houseUse", houseUse).param("price", price)
                    .param("feature", feature).param("sellSchedule", sellSchedule).param("openDate", openDate);
        }
        // 二手房 searchType ==1  租房 searchType ==2
        if (searchType == 1) {
            builder.param("propertyId", propertyId).param("areaId", areaId).param("buildAreaLow", buildAreaLow)
                    .param("buildAreaHigh", buildAreaHigh).param("priceLow", priceLow).param("priceHigh", priceHigh)
                    .param("layerLow", layerLow).param("layerHigh", layerHigh).param("houseModelId", houseModelId)
                    .param("houseUseId", houseUseId).param("sort", sort).param("buildAge", buildAge)
                    .param("buildingTypeId", buildingTypeId).param("decorationDegreeId", decorationDegreeId)
                    .param("houseLabelId", houseLabelId);
        }
        if (searchType == 2) {
            builder.param("rentType", rentType).param("areaId", areaId).param("buildAreaLow", buildAreaLow)
                    .param("buildAreaHigh", buildAreaHigh).param("priceLow", priceLow).param("priceHigh", priceHigh)
                    .param("layerLow", layerLow).param("layerHigh", layerHigh).param("houseModelId", houseModelId)
                    .param("houseUseId", houseUseId).param("sort", sort).param("buildAge", buildAge)
                    .param("buildingTypeId", buildingTypeId).param("decorationDegreeId", decorationDegreeId)
                    .param("houseLabelId", houseLabelId);
        }
        if (searchType == 3) {
            builder.param("gradingId", gradingId);
        }

        if (searchType == 0) {
            NetClient.request(builder, new ResponseCallback<List<SearchOnMap>>(this) {

                @Override
                public void onSuccess(Context context, List<SearchOnMap> response) {
                    DialogManager.getInstance().dismissProgress();
                    firstSearch = false;
                    // The next distance check is measured from this centre.
                    lastSearchLatLng = mapCenter;
                    searchResults = response;
                    // The redraw is posted one second later on `handler`, not done inside the
                    // callback.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshMarkers(null);
                        }
                    }, 1000);

                }

                @Override
                public void onFailure(Context context, String message) {
                    DialogManager.getInstance().dismissProgress();
                    // The digit appended to the message tells which search branch failed, here new
                    // houses.
                    DialogManager.getInstance().showToast(context, message + "1");
                }
            });

        } else if (searchType == 1 || searchType == 2) {
            NetClient.request(builder, new ResponseCallback<SearchOnMap>(this) {

                @Override
                public void onSuccess(Context context, SearchOnMap response) {
                    Log.e("\u67e5\u8be2\u7ed3\u679c", JsonUtils.toJson(response));
                    DialogManager.getInstance().dismissProgress();
                    firstSearch = false;
                    lastSearchLatLng = mapCenter;
                    searchResults = response.getFloorList();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshMarkers(null);
                        }
                    }, 1000);

                }

                @Override
                public void onFailure(Context context, String message) {
                    DialogManager.getInstance().dismissProgress();
                    DialogManager.getInstance().showToast(context, message + "2");
                }
            });

        } else if (searchType == 3) {
            NetClient.request(builder, new ResponseCallback<List<SearchOnMap>>(this) {
                @Override
                public void onSuccess(Context context, List<SearchOnMap> response) {
                    DialogManager.getInstance().dismissProgress();
                    firstSearch = false;
                    lastSearchLatLng = mapCenter;
                    searchResults = response;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshMarkers(null);
                        }
                    }, 1000);

                }

                @Override
                public void onFailure(Context context, String message) {
                    DialogManager.getInstance().dismissProgress();
                    DialogManager.getInstance().showToast(context, message + "3");
                }
            });

        }

    }

    /**
     * Finds and wires every view, applies a locked tab for page types 1 and 2, and registers
     * listeners for the tab switch, the grading checkboxes and the drawing view. It must run
     * before `mapView` or any menu is used.
     */
    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.lin_title);

        schoolButton = (Button) findViewById(R.id.btn_school);
        drawSearchView = (MapDrawSearchView) findViewById(R.id.mdsv_house);
        floorMenu = (FloorMapMenu) findViewById(R.id.fm_floor);
        floorMenu.setOnFloorMenuCallback(this);
        secondMenu = (SecondMapMenu) findViewById(R.id.sm_second);
        secondMenu.setOnSecondMenuCallback(this);
        rentMenu = (RentMapMenu) findViewById(R.id.rm_rent);
        //地图找房头部标题
        titleView = (TextView) findViewById(R.id.tev_headTitle);
        rentMenu.setOnRentMenuCallback(this);
        schoolLayout = (LinearLayout) findViewById(R.id.llay_school);
        View schoolView = View.inflate(this, R.layout.view_map_school_condition, null);
        schoolLayout.removeAllViews();
        schoolLayout.addView(schoolView);
        CheckBox ckBox_1 = (CheckBox) schoolView.findViewById(R.id.ckBox_1);
        CheckBox ckBox_2 = (CheckBox) schoolView.findViewById(R.id.ckBox_2);
        CheckBox ckBox_3 = (CheckBox) schoolView.findViewById(R.id.ckBox_3);
        CheckBox ckBox_4 = (CheckBox) schoolView.findViewById(R.id.ckBox_4);
        // Each grading checkbox adds or removes its own id, from 2 to 5, in `gradingId` and
        // searches again.
        ckBox_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                schoolSearch("2", isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

            }
        });
        ckBox_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                schoolSearch("3", isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

            }
        });
        ckBox_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                schoolSearch("4", isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

            }
        });
        ckBox_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                schoolSearch("5", isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

            }
        });



        bottomLayout = (LinearLayout) findViewById(R.id.llay_bottom);
        bottomLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // The bottom panel takes one third of the value returned by ScreenUtils.getScreenHeight().
        layoutParams.height = ScreenUtils.getScreenHeight() / 3;
        bottomLayout.setLayoutParams(layoutParams);

        // Inflated once and never attached; it serves only as the template rendered into each
        // marker bitmap.
        markerView = View.inflate(this, R.layout.view_map_marker, null);
        markerText = (TextView) markerView.findViewById(R.id.txt_title);

        mapView = (MapView) findViewById(R.id.mv_search);
        mapView.showZoomControls(false); // 不显示缩放按钮
        mapView.showScaleControl(false); // 不显示比例尺

        SwitchGroup switchGroup = (SwitchGroup) findViewById(R.id.sg_switch);
        radioNewHouse = (RadioButton) findViewById(R.id.rb_switch_1);
        radioSecondHouse = (RadioButton) findViewById(R.id.rb_switch_2);
        radioRent = (RadioButton) findViewById(R.id.rb_switch_3);

        radioNewHouse.setText("\u65b0\u623f");
        radioSecondHouse.setText("\u4e8c\u624b\u623f");
        radioRent.setText("\u79df\u623f");
        // The new-house tab is checked by default, matching the default `searchUrl`.
        radioNewHouse.setChecked(true);

        ToolbarUtils.initToolbarWithNavigation(this, R.id.tl_house_list, "", R.drawable.ic_back);
        // 1  二手房地图  2 租房地图
        if (pageType == 1) {
            titleView.setVisibility(View.VISIBLE);
            switchGroup.setVisibility(View.GONE);
            titleView.setText("\u4e8c\u624b\u623f\u5730\u56fe");
            schoolButton.setBackgroundResource(R.drawable.shape_fab_menu_white_no_stroke);
            suppressSearch = false;
            drawSearchView.setVisibility(View.GONE);
            polygonPoints.clear();
            floorMenu.setVisibility(View.INVISIBLE);
            secondMenu.setVisibility(View.VISIBLE);
            rentMenu.setVisibility(View.INVISIBLE);
            schoolLayout.setVisibility(View.INVISIBLE);
            searchType = 1;
            searchUrl = "fcV5/public/mapSearchSecondAndRent.do";

        } else if (pageType == 2) {
            titleView.setVisibility(View.VISIBLE);
            switchGroup.setVisibility(View.GONE);
            titleView.setText("\u79df\u623f\u5730\u56fe");

            polygonPoints.clear();
            floorMenu.setVisibility(View.INVISIBLE);
            secondMenu.setVisibility(View.INVISIBLE);
            rentMenu.setVisibility(View.VISIBLE);
            schoolLayout.setVisibility(View.INVISIBLE);
            searchType = 2;
            searchUrl = "fcV5/public/mapSearchSecondAndRent.do";

        }
        // Any locked page starts with no selection, no results and page 1, and hides the panel if
        // it is showing.
        if (pageType != 0) {
            selectedMarker = null;
            autoSelectFloor = false;
            searchResults = null;
            page = 1;
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                autoSelectFloor = false;
                selectedMarker = null;
                new FadeOutBuilder(bottomLayout).setTargetVisibility(View.INVISIBLE).start();
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mapView.setLayoutParams(layoutParams2);
            }
        }


        // Switching tabs drops the selection and results, hides the panel and the drawing view,
        // shows the tab's filter menu, sets the type and endpoint, clears all filters and searches
        // the visible box.
        switchGroup.setOnCheckedChangeListener(new SwitchGroup.SwitchCheckedListener() {

            @Override
            public void onCheckedChanged(SwitchGroup switchGroup, int checkedId) {
                selectedMarker = null;
                autoSelectFloor = false;
                searchResults = null;
                page = 1;
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    autoSelectFloor = false;
                    selectedMarker = null;
                    new FadeOutBuilder(bottomLayout).setTargetVisibility(View.INVISIBLE).start();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mapView.setLayoutParams(layoutParams);
                }

                schoolButton.setBackgroundResource(R.drawable.shape_fab_menu_white_no_stroke);
                suppressSearch = false;
                drawSearchView.setVisibility(View.GONE);
                switch (checkedId) {
                    case R.id.rb_switch_1:
                        polygonPoints.clear();
                        floorMenu.setVisibility(View.VISIBLE);
                        secondMenu.setVisibility(View.INVISIBLE);
                        rentMenu.setVisibility(View.INVISIBLE);
                        schoolLayout.setVisibility(View.INVISIBLE);
                        searchType = 0;
                        searchUrl = "fcV5/newHouse/mapSearchNewHouse.do";
                        break;

                    case R.id.rb_switch_2:
                        polygonPoints.clear();
                        floorMenu.setVisibility(View.INVISIBLE);
                        secondMenu.setVisibility(View.VISIBLE);
                        rentMenu.setVisibility(View.INVISIBLE);
                        schoolLayout.setVisibility(View.INVISIBLE);
                        searchType = 1;
                        searchUrl = "fcV5/public/mapSearchSecondAndRent.do";
                        break;

                    case R.id.rb_switch_3:
                        polygonPoints.clear();
                        floorMenu.setVisibility(View.INVISIBLE);
                        secondMenu.setVisibility(View.INVISIBLE);
                        rentMenu.setVisibility(View.VISIBLE);
                        schoolLayout.setVisibility(View.INVISIBLE);
                        searchType = 2;
                        searchUrl = "fcV5/public/mapSearchSecondAndRent.do";
                        break;

                    default:
                        break;
                }
                clearConditions();
                onSyncHouse(southwest, northeast);
            }
        });

        schoolButton.setText("\u5b66\u6821\n\u627e\u623f");
        // When a drawing ends, the results are filtered to the drawn shape, and the drawing's
        // bitmap is laid over the map area covered by the drawing view at 0.8 transparency. The
        // view is then cleared and hidden. The two corner points are only used to build the
        // bounds, so their names do not fix their order.
        drawSearchView.setOnPointsCallback(new MapDrawSearchView.DrawPointsCallback() {

            @Override
            public void onPointsDrawn(List<LatLng> points, Bitmap bitmap, double offset) {
                pickMarkersInArea(points, offset);
                BitmapDescriptor descMap = BitmapDescriptorFactory.fromBitmap(bitmap);
                // 绘制地图图片
                if (points != null && points.size() > 0) {
                    LatLng southwest = baiduMap.getProjection().fromScreenLocation(new Point(DeviceUtils
                            .getScreenWidth(SearchOnMapActivity.this), drawSearchView.getTop()));
                    LatLng northeast =
                            baiduMap.getProjection().fromScreenLocation(new Point(0, drawSearchView.getBottom()));
                    LatLngBounds bounds = (new LatLngBounds.Builder()).include(southwest).include(northeast).build();
                    GroundOverlayOptions groundOverlay = (new GroundOverlayOptions()).positionFromBounds(bounds)
                            .image(descMap).transparency(0.8f);
                    baiduMap.addOverlay(groundOverlay);
                }
                drawSearchView.clearDraw();
                drawSearchView.setVisibility(View.GONE);
            }
        });

        switchMapButton = (Button) findViewById(R.id.btn_switch);
        // The label names the satellite map because the map starts in normal mode.
        switchMapButton.setText("\u536b\u661f\n\u5730\u56fe");
    }

    /**
     * Besides the area name, the area's own coordinates become the search centre in `onSyncHouse`.
     */
    @Override
    public void area(KeyValue keyValue) {
        areaValue = keyValue.getValue();
        areaLatitude = keyValue.getLatitude();
        areaLongitude = keyValue.getLongitude();
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void areaId(String id) {
        areaId = id;
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void buildAge(int type) {
        // Integer filters are stored as strings for the request; for example, type 3 is sent as
        // "3".
        buildAge = type + "";
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void buildArea(int areaLow, int areaHigh) {
        // Both bounds are stored as strings; for example, buildArea(50, 90) sends "50" and "90".
        buildAreaLow = areaLow + "";
        buildAreaHigh = areaHigh + "";
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void buildingType(int buildingTypeId) {
        this.buildingTypeId = buildingTypeId + "";
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void decorationDegree(int decorationDegreeId) {
        this.decorationDegreeId = decorationDegreeId + "";
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void feature(String feature) {
        this.feature = feature;
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void houseLabel(int houseLabelId) {
        this.houseLabelId = houseLabelId + "";
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void houseModel(int houseModelId) {
        this.houseModelId = houseModelId + "";
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void houseUse(String houseUse) {
        // The String overload fills the new-house `houseUse` field, while the int overload below
        // fills `houseUseId` for second-hand and rentals.
        this.houseUse = houseUse;
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void layer(int layerLow, int layerHigh) {
        this.layerLow = layerLow + "";
        this.layerHigh = layerHigh + "";
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void openDate(String openDate) {
        this.openDate = openDate;
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void price(String price) {
        this.price = price;
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void property(int propertyId) {
        this.propertyId = propertyId + "";
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void rentType(int rentType) {
        this.rentType = rentType + "";
        userDriven = false;
        onSyncHouse(null, null);
    }

    /**
     * Not marked as an override, but it follows the same pattern: store the value, clear
     * `userDriven`, and search without a box.
     */
    public void room(String room) {
        this.room = room;
        userDriven = false;
        onSyncHouse(null, null);
    }

    /**
     * Rebuilds the comma list from the current string: checking adds the id at the end and
     * unchecking removes its first occurrence. For example, "2,3,4,5" with 3 unchecked becomes
     * "2,4,5", and checking 3 again gives "2,4,5,3". An empty list yields "". Unlike the menu
     * callbacks, it searches the visible box.
     */
    public void schoolSearch(String gradingId, boolean isChecked) {
        List<String> grading = new ArrayList<String>();
        if (!TextUtils.isEmpty(this.gradingId)) {
            grading.addAll(Arrays.asList(this.gradingId.split(",")));
        }
        if (isChecked) {
            grading.add(gradingId);
        } else {
            grading.remove(grading.indexOf(gradingId));
        }
        this.gradingId = "";
        for (int i = 0; i < grading.size(); i++) {
            String id = grading.get(i);
            // 如果是最后一位
            if (i == grading.size() - 1) {
                this.gradingId += id;
            } else {
                this.gradingId += id + ",";
            }
        }
        userDriven = false;
        onSyncHouse(southwest, northeast);
    }

    @Override
    public void sellSchedule(String sellSchedule) {
        this.sellSchedule = sellSchedule;
        userDriven = false;
        onSyncHouse(null, null);
    }


    @Override
    public void houseUse(int houseUseId) {
        this.houseUseId = houseUseId + "";
        userDriven = false;
        onSyncHouse(null, null);
    }

    @Override
    public void price(int priceLow, int priceHigh) {
        // The int overload fills the second-hand and rental price range, while the String overload
        // above fills the new-house `price`.
        this.priceLow = priceLow + "";
        this.priceHigh = priceHigh + "";
        userDriven = false;
        onSyncHouse(null, null);
    }
}
