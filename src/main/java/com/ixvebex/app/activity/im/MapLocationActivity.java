/*
 * Shows a chat location message on a Baidu map with a pin and its address text, while a location
 * client tracks the device so the user can ask for a route from where they are to that pin.
 * initView reads the LocationMessage from the intent, fills the two text views and sets up the
 * map. When isAgree is true it also starts periodic location requests, whose results arrive in
 * onReceiveLocation. That callback stores the device coordinates in latitude and longitude, which
 * clickNavi reads. The lifecycle overrides forward pause, resume and destroy to the map view and
 * stop the client.
 */
package com.ixvebex.app.activity.im;

import app.device.ToolbarUtils;
import house.detail.DetailViewBinder;
import app.dialog2.DialogManager;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;

import io.rong.message.LocationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MapLocationActivity extends FccsBaseActivity implements BDLocationListener {

    @BindView(R.id.map_location_map)
    MapView mMapView;
    @BindView(R.id.map_location_address)
    TextView mAddressV;
    @BindView(R.id.map_location_site)
    TextView mSiteV;

    private LocationClient mLocClient;
    private BaiduMap mBaiduMap;

    /**
     * Map position of the received message, used both for the marker and as the center the camera
     * animates to.
     */
    private LatLng point;
    /**
     * Device coordinates from the latest fix; both stay 0.0 until onReceiveLocation runs, and
     * clickNavi treats that as no known position.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private LocationMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        ToolbarUtils.initToolbarWithNavigation(this, R.id.tl_location, "位置", R.drawable.ic_back);

        // The intent must carry a LocationMessage under "location"; the calls below dereference it
        // without a null check.
        message = getIntent().getParcelableExtra("location");
        String extra = message.getExtra(); //描述地址
        if (extra != null) {
            try {
                // The extra is parsed as JSON; if it is not valid JSON or lacks an "address" key,
                // JSONException is caught and the address view keeps its layout text.
                JSONObject jsonObject = new JSONObject(extra);
                String address = jsonObject.getString("address");
                mAddressV.setText(address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String poi = message.getPoi(); //地址具体位置
        mSiteV.setText(poi);

        mBaiduMap = mMapView.getMap();
        //修改为普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.setPadding(10, 0, 0, 10);
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        //设置缩放等级
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18);
        mBaiduMap.setMapStatus(msu);
        //开启定位
        mBaiduMap.setMyLocationEnabled(true);
        // Without isAgree none of this runs, so no marker is drawn, mLocClient stays null and the
        // device coordinates stay 0.0.
        if (isAgree) {
            try {
                mLocClient = new LocationClient(getApplicationContext());
                mLocClient.registerLocationListener(this);
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                //设置定位模式：高精度
                option.setOpenGps(true);
                //使用gps
                option.setCoorType("bd09ll");
                //设置返回的定位结果坐标系
                option.setScanSpan(1000);
                //设置发起定位请求的间隔

                option.setIgnoreKillProcess(false);
                mLocClient.setLocOption(option);
                mLocClient.start();

                MyLocationData locData = new MyLocationData.Builder()
                        .direction(100).latitude(message.getLat()).longitude(message.getLng())
                        .build();

                point = new LatLng(message.getLat(), message.getLng());
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(point)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(markerOptions);

                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16.0f));
            } catch (Exception e) {

            }
        }
    }

    @OnClick(R.id.map_location_navi)
    public void clickNavi() {
        // Both must be positive, which here means at least one fix has arrived; the route runs
        // from the device coordinates to the message's point.
        if (longitude > 0 && latitude > 0) {
            DetailViewBinder.openMap(this, latitude, longitude,
                    message.getLat(), message.getLng());
        } else {
            DialogManager.getInstance().showToast(this, "无法获取您的位置信息");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // mLocClient exists only when isAgree was true, hence the null check; stopping it ends the
        // periodic callbacks.
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView. onPause()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Ignores empty results and calls that arrive while the map view reference is null.
        if (bdLocation == null || mMapView == null) {
            return;
        }
        // These fields are what clickNavi later checks and passes as the route's starting point.
        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();
        // The fix's radius is passed as the accuracy of the my-location data shown on the map.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
    }
}
