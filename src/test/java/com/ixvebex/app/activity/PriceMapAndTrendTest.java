package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ixvebex.app.R;
import com.tencent.mmkv.MMKV;

import java.util.function.BooleanSupplier;

import config.SiteConfig;
import localserver.TestServer;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.ixvebex.app.Wait;

/** The price map's community search and price card, and a community's price page with its listings. */
@RunWith(RobolectricTestRunner.class)
public class PriceMapAndTrendTest {

    /**
     * The application context is shared by every test, so the settings written below persist
     * across them.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MMKV.initialize(context);
        TestServer.get();
        // Every screen in this class reads the site from these settings, so it is set before any
        // screen is built.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void aSearchedCommunityShowsItsPriceCardOnTheMap() throws InterruptedException {
        Intent intent = new Intent(context, PriceOnMapActivity.class)
                .putExtra(PriceOnMapActivity.LATITUDE, "30.274085").putExtra(PriceOnMapActivity.LONGITUDE, "120.155070");
        PriceOnMapActivity map = Robolectric.buildActivity(PriceOnMapActivity.class, intent).setup().get();
        ((EditText) map.findViewById(R.id.price_map_search_edit)).setText("翠苑");
        map.findViewById(R.id.price_map_search).performClick();
        ListView found = map.findViewById(R.id.lv_community);
        // The search answers asynchronously, and the list has no adapter until the answer arrives.
        until(() -> found.getAdapter() != null);
        assertEquals("共搜索到1个相关小区", ((TextView) map.findViewById(R.id.txt_result)).getText().toString());

        // This clicks the first row's own view, so it goes through the row view's click listener,
        // not the ListView's item listener.
        found.getAdapter().getView(0, null, found).performClick();
        TextView name = map.findViewById(R.id.txt_name);
        // The card's name stays empty until the chosen community's prices arrive.
        until(() -> name.getText().length() > 0);

        assertEquals("翠苑一区", name.getText().toString());
        assertEquals("35855", ((TextView) map.findViewById(R.id.txt_average_price)).getText().toString());
    }

    @Test
    public void zoomingInShowsTheCommunitiesInView() throws InterruptedException {
        Intent intent = new Intent(context, PriceOnMapActivity.class)
                .putExtra(PriceOnMapActivity.LATITUDE, "30.274085").putExtra(PriceOnMapActivity.LONGITUDE, "120.155070");
        PriceOnMapActivity map = Robolectric.buildActivity(PriceOnMapActivity.class, intent).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mv_price)).getMap();
        // Waits for the first markers before moving the map, so the move is not mixed up with the
        // initial load.
        until(() -> !baiduMap.getOverlays().isEmpty());
        // At zoom 17 around this point, community 101 is in view and 104 is not, which the
        // assertions below rely on.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(30.2824, 120.13862)).zoom(17).build()));
        until(() -> marked(baiduMap, 101));

        assertTrue(marked(baiduMap, 101));
        assertFalse(marked(baiduMap, 104));
    }

    /**
     * Markers without extra info are skipped. A marker whose extra info has no floorId reads as 0,
     * so never pass 0 here.
     */
    private static boolean marked(BaiduMap map, int floorId) {
        return map.getOverlays().stream().anyMatch(o -> o instanceof Marker && ((Marker) o).getExtraInfo() != null
                && ((Marker) o).getExtraInfo().getInt("floorId") == floorId);
    }

    @Test
    public void aCommunitysPricePageShowsItsFirstListing() throws InterruptedException {
        Intent intent = new Intent(context, EstatePriceActivity.class).putExtra("floorId", 101).putExtra("floor", "翠苑一区");
        EstatePriceActivity page = Robolectric.buildActivity(EstatePriceActivity.class, intent).setup().get();
        // The more-listings row gets text only once the page's answer has arrived, so that signals
        // the page has loaded.
        until(() -> page.findViewById(R.id.txt_more) != null && ((TextView) page.findViewById(R.id.txt_more)).getText().length() > 0);

        assertTrue(((TextView) page.findViewById(R.id.txt_title)).getText().toString().startsWith("翠苑一区"));
        // This community's first listing has no recommendation type, so that label stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.txt_recommend_type).getVisibility());
    }
}
