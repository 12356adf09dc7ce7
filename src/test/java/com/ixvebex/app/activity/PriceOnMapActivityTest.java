/*
 * Runs the price map screen under Robolectric against a local server started for each test, whose
 * base URL is set in the ApiConfig server system property before any screen is built and is
 * cleared afterwards. The first test reads the areaPrice.do answer for site hz itself. It launches
 * the screen with that answer's city coordinates and waits until overlays appear. It then checks
 * that every district of the first month has a marker, in the same order, with matching areaId and
 * position. The second test uses site wz, which lists no month, and expects a toast and an empty
 * map.
 */
package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import localserver.DataStore;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import config.SiteConfig;
import util.ServiceLocator;

/** The price map (fcV5/public/areaPrice.do): the city's districts as price markers, as QueryPriceActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class PriceOnMapActivityTest {

    /**
     * A new server over a new DataStore is made in every setUp, so data one test changes is not
     * seen by the next.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The test reaches the server only through baseUrl(), which carries whatever port start(0)
        // ended up with.
        server = new LocalServer(new DataStore()).start(0);
        // This is set before the activity is built, so the screen's requests go to this server.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        // Screens are ended before the server stops and the property is cleared, so no open screen
        // is left calling a stopped server.
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    @Test
    public void showsTheDistrictsOfTheNewestMonthAtTheirPlaces() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // MMKV has to be initialized before SiteConfig stores the site.
        MMKV.initialize(context);
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        JsonObject answer;
        // The expected districts come from the same endpoint the screen calls, with site=hz
        // matching the stored site. The test therefore follows whatever the DataStore holds
        // instead of fixed values.
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + "fcV5/public/areaPrice.do?site=hz").openStream(), StandardCharsets.UTF_8)) {
            answer = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
        // Only the first entry of areaPriceList is compared, so the screen is expected to draw
        // that month's districts and none of the other months'.
        JsonArray areas = answer.getAsJsonArray("areaPriceList").get(0).getAsJsonObject().getAsJsonArray("monthAreaPriceList");
        // The coordinates are passed as strings, read from the answer with getAsString.
        Intent intent = new Intent(context, PriceOnMapActivity.class)
                .putExtra(PriceOnMapActivity.LATITUDE, answer.get("cityLatitude").getAsString())
                .putExtra(PriceOnMapActivity.LONGITUDE, answer.get("cityLongitude").getAsString());
        PriceOnMapActivity activity = Robolectric.buildActivity(PriceOnMapActivity.class, intent).setup().get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.mv_price)).getMap();
        // Markers arrive after an asynchronous request, so the test polls until at least one
        // overlay exists; asserting right after setup would see an empty map.
        until(() -> !map.getOverlays().isEmpty());

        List<Overlay> markers = map.getOverlays();
        // Equal counts mean there is one overlay per district and nothing else, which the loop
        // depends on when it casts every overlay to Marker.
        assertEquals(areas.size(), markers.size());
        for (int i = 0; i < areas.size(); i++) {
            JsonObject area = areas.get(i).getAsJsonObject();
            Marker marker = (Marker) markers.get(i);
            assertEquals(area.get("areaId").getAsString(), marker.getExtraInfo().getString("areaId"));
            // A tolerance of 1e-9 allows for tiny conversion differences in the coordinates while
            // still failing on any real change of position.
            assertEquals(area.get("latitude").getAsDouble(), marker.getPosition().latitude, 1e-9);
            assertEquals(area.get("longitude").getAsDouble(), marker.getPosition().longitude, 1e-9);
        }
    }

    @Test
    public void aCityWithNoPricesYetSaysSoInsteadOfClosing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // 温州 has no second-hand listings, so areaPrice.do lists no month.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "wz");
        // With no month in areaPrice.do, the city coordinates are taken from the store's wz site
        // entry instead.
        JsonObject site = server.store().site("wz");
        Intent intent = new Intent(context, PriceOnMapActivity.class)
                .putExtra(PriceOnMapActivity.LATITUDE, site.get("latitude").getAsString())
                .putExtra(PriceOnMapActivity.LONGITUDE, site.get("longitude").getAsString());
        PriceOnMapActivity activity = Robolectric.buildActivity(PriceOnMapActivity.class, intent).setup().get();
        // The wait is for this exact toast text, so an earlier toast cannot end it too soon.
        until(() -> "当前无区域数据".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("当前无区域数据", ShadowToast.getTextOfLatestToast());
        // No marker may be drawn when the month list is empty.
        assertTrue(((MapView) activity.findViewById(R.id.mv_price)).getMap().getOverlays().isEmpty());
    }
}
