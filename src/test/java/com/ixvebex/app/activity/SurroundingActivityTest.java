package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.util.List;

import localserver.DataStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Surroundings of a listing: its place pinned on the map, as the detail screens pass it. */
@RunWith(RobolectricTestRunner.class)
public class SurroundingActivityTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void pinsTheListingAtThePassedCoordinates() {
        // MMKV is initialized before the screen is built; the application is new in each test.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The site's own coordinates stand in for a listing's place.
        JsonObject place = new DataStore().site("hz");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurroundingActivity.class)
                .putExtra("location", "翠苑一区").putExtra("poiType", 6)
                .putExtra("longtitude", place.get("longitude").getAsString())
                .putExtra("latitude", place.get("latitude").getAsString());
        SurroundingActivity activity = Robolectric.buildActivity(SurroundingActivity.class, intent).setup().get();

        BaiduMap map = ((MapView) activity.findViewById(R.id.map_surrounding)).getMap();
        List<Overlay> overlays = map.getOverlays();
        assertEquals(1, overlays.size());
        LatLng pin = ((Marker) overlays.get(0)).getPosition();
        // The strings parse back to the same doubles, so the tolerance only absorbs rounding.
        assertEquals(place.get("latitude").getAsDouble(), pin.latitude, 1e-9);
        assertEquals(place.get("longitude").getAsDouble(), pin.longitude, 1e-9);
        // The map is centred on the pin.
        assertEquals(pin.latitude, map.getMapStatus().target.latitude, 1e-9);
        assertEquals("学校", ((TextView) activity.findViewById(R.id.txt_surrounding_type)).getText().toString());
    }

    @Test
    public void listingWithoutCoordinatesGetsNoPin() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // No coordinates and no poiType: no overlay, and the general label shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurroundingActivity.class).putExtra("location", "翠苑一区");
        SurroundingActivity activity = Robolectric.buildActivity(SurroundingActivity.class, intent).setup().get();

        assertEquals(0, ((MapView) activity.findViewById(R.id.map_surrounding)).getMap().getOverlays().size());
        assertEquals("周边配套", ((TextView) activity.findViewById(R.id.txt_surrounding_type)).getText().toString());
    }
}
