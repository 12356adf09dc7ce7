/*
 * Checks the map search screen's markers against the TestServer's hz data. Markers are read back
 * from the MapView's overlays, each carrying its SearchOnMap item in its extra info, and are
 * turned into display names. A search is forced by calling onSyncHouse with fixed city bounds
 * after the map has settled. The radio buttons and the school button switch what the next search
 * lists, and the floor menu's area list narrows it to a district. Because the map redraws from
 * delayed main-looper tasks, waiting idles the looper in steps against real time.
 */
package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.SearchOnMap;
import com.ixvebex.app.Wait;
import com.ixvebex.app.widget.menu.map.FloorMapMenu;
import com.tencent.mmkv.MMKV;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.SiteConfig;
import util.ServiceLocator;

/** The map search: the city's projects, then its communities with second-hand and rental listings, then its schools; a district's projects. */
@RunWith(RobolectricTestRunner.class)
public class SearchOnMapActivityTest {

    /** Runs the main looper (its delayed redraws too) for the given real time, or until done. */
    private static void run(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        // Stops when done holds or the real-time budget runs out, without failing; the caller's
        // assertions decide.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advancing the looper clock 200 ms a round runs delayed redraws, and the 10 ms sleep
            // gives other threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
    }

    /** The names on the markers once a search of the whole city (a settled, zoomed-out map: the searches before answered and redrawn, a second after) has redrawn them. */
    private static List<String> search(SearchOnMapActivity activity) throws InterruptedException {
        // Lets earlier searches finish and redraw, then gives the looper 2 more seconds, so the
        // snapshot below is settled.
        run(60_000, Wait::quiet);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> before = names(activity);
        // Bounds 29.5 to 31 latitude and 119.5 to 121 longitude cover the city in one search.
        activity.onSyncHouse(new LatLng(29.5, 119.5), new LatLng(31, 121));
        // Waits for the names to change; a search whose names equal the previous ones runs the
        // full 60 seconds and returns those same names.
        run(60_000, () -> !names(activity).isEmpty() && !names(activity).equals(before));
        return names(activity);
    }

    private static List<String> names(SearchOnMapActivity activity) {
        List<String> names = new ArrayList<>();
        // Every overlay is cast to Marker, so any other overlay on the map would throw here.
        for (Overlay o : ((MapView) activity.findViewById(R.id.mv_search)).getMap().getOverlays()) {
            SearchOnMap item = (SearchOnMap) ((Marker) o).getExtraInfo().getSerializable("SearchOnMap");
            // Schools show their name; others show the floor name plus the count in brackets when
            // it is not 0, so a count of 3 on 翠苑一区 gives "翠苑一区(3)".
            names.add(item.getSchoolId() != 0 ? item.getSchool() : item.getFloor() + (item.getCount() == 0 ? "" : "(" + item.getCount() + ")"));
        }
        return names;
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    private static SearchOnMapActivity open() {
        LocalServer server = TestServer.get();
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        JsonObject hz = server.store().site("hz");
        // The site and its coordinates from the store are saved before the screen is built.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz")
                .putString(context, "latitude", hz.get("latitude").getAsString()).putString(context, "longitude", hz.get("longitude").getAsString());
        return Robolectric.buildActivity(SearchOnMapActivity.class).setup().get();
    }

    @Test
    public void listsTheCitysProjectsCommunitiesAndSchools() throws InterruptedException {
        SearchOnMapActivity activity = open();

        List<String> projects = search(activity);
        // Fifteen project markers, with 云栖府 first.
        assertEquals(15, projects.size());
        assertEquals("云栖府", projects.get(0));
        ((RadioButton) activity.findViewById(R.id.rb_switch_2)).setChecked(true);
        assertEquals("[翠苑一区(3), 采荷新村(3), 江南豪园(3), 未来科技城公寓(3), 文三新村(2)]", search(activity).toString());
        ((RadioButton) activity.findViewById(R.id.rb_switch_3)).setChecked(true);
        assertEquals("[翠苑一区(2), 采荷新村(2), 江南豪园(3), 未来科技城公寓(3), 文三新村(2)]", search(activity).toString());
        activity.findViewById(R.id.btn_school).performClick();
        assertEquals("[文一路小学, 采荷中学, 江南实验学校]", search(activity).toString());
    }

    @Test
    public void siteWithoutCoordinatesOpensOnTheFallbackCentre() {
        TestServer.get();
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        // Only the site is stored here, no latitude or longitude.
        SearchOnMapActivity activity = Robolectric.buildActivity(SearchOnMapActivity.class).setup().get();

        LatLng centre = ((MapView) activity.findViewById(R.id.mv_search)).getMap().getMapStatus().target;
        // The map starts on 30.76137, 120.766855, checked to within 1e-6.
        assertEquals(30.76137, centre.latitude, 1e-6);
        assertEquals(120.766855, centre.longitude, 1e-6);
    }

    @Test
    public void areaFilterShowsTheAreasProjectsShopsAndOfficesToo() throws InterruptedException {
        SearchOnMapActivity activity = open();
        FloorMapMenu menu = activity.findViewById(R.id.fm_floor);
        // The area is chosen once the filter sets and the first search (sent on the map's first layout) have come,
        // as a user sees them: an answer of that search coming after the area's would be drawn instead.
        run(60_000, Wait::quiet);
        // Opens the area list of the floor menu.
        menu.findViewById(R.id.txt_menu_1).performClick();
        ListView rows = menu.lvContent;
        // Clicks every row whose key is 上城区.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("上城区".equals(((KeyValue) rows.getAdapter().getItem(i)).getKey())) {
                rows.performItemClick(null, i, i);
            }
        }
        // Waits for one of the district's names; the full list is compared only after it appears.
        run(60_000, () -> names(activity).contains("上城商业广场"));

        assertEquals("[钱塘里, 星河里, 江境里, 上城商业广场, 上城国际大厦]", names(activity).toString());
    }
}
