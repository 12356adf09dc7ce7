package com.ixvebex.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixvebex.app.R;

import app.device.ToolbarUtils;
import util.NumberUtils;

/**
 * 周边配套: the place of a listing on the map, with the kind of facility asked for. Extras:
 * "location" (the place's name, the title), "longtitude" and "latitude" (as the detail screens
 * spell and send them), and "poiType": 0 bus, 1 market, 2 restaurant, 3 hotel, 4 bank,
 * 5 hospital, 6 school; without it the surroundings in general.
 */
public class SurroundingActivity extends FccsBaseActivity {

    /**
     * Indexed by poiType, so the order must stay 0 bus through 6 school.
     */
    private static final String[] POI_TYPES = {"公交", "超市", "餐饮", "酒店", "银行", "医院", "学校"};

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surrounding);
        Bundle extras = getIntent().getExtras();
        // An empty bundle stands in for missing extras, so the reads below give their defaults: no
        // title, type -1 and no coordinates.
        if (extras == null) {
            extras = new Bundle();
        }
        ToolbarUtils.initToolbarWithNavigation(this, R.id.tl_surrounding, extras.getString("location"), R.drawable.ic_back);

        int poiType = extras.getInt("poiType", -1);
        TextView typeView = (TextView) findViewById(R.id.txt_surrounding_type);
        // Both -1 and any code outside 0..6 show the general label.
        typeView.setText(poiType >= 0 && poiType < POI_TYPES.length ? POI_TYPES[poiType] : "周边配套");

        mapView = (MapView) findViewById(R.id.map_surrounding);
        mapView.showZoomControls(false);
        BaiduMap baiduMap = mapView.getMap();
        double latitude = NumberUtils.parseDouble(extras.getString("latitude"));
        double longitude = NumberUtils.parseDouble(extras.getString("longtitude"));
        // Without coordinates the map stays where it opens, with no pin.
        if (latitude > 0 && longitude > 0) {
            LatLng point = new LatLng(latitude, longitude);
            baiduMap.addOverlay(new MarkerOptions().position(point)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));
            // Zoom 16 centres the pin at street level.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16.0f));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets resume, pause and destroy only from these forwarded calls.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy, while the activity is still alive.
        mapView.onDestroy();
        super.onDestroy();
    }
}
