/*
 * Opens the shop and office list screens against a local server whose DataStore is built fresh in
 * each setUp. tab clicks a radio tab and waits until the visible fragment's list holds the
 * expected rows plus the pull-to-refresh header. opened clicks the first data row and returns the
 * intent the app started. Tests check that intent's target class and extras against the store, and
 * some build the detail activity from it to check broker icons, navigation or office wording.
 */
package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import localserver.DataStore;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.SiteConfig;
import util.ServiceLocator;

/** The shop and office lists' three tabs (projects, second-hand, rentals) and the details they open. */
@RunWith(RobolectricTestRunner.class)
public class ShopsOfficesListTest {

    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(new DataStore()).start(0);
        // Set before any list is built, so every request goes to this test's server.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
    }

    @After
    public void tearDown() {
        // Screens are ended before the server stops, and the property is cleared last.
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    /** The list of the tab shown (the pull-to-refresh header is row 0). */
    private static ListView shownList(AppCompatActivity activity) {
        // Returns the first visible fragment holding a ptrlv_floor list. While the tab's fragment
        // isn't attached yet this gives null, which the waits treat as not ready.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView().findViewById(R.id.ptrlv_floor) != null) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.ptrlv_floor)).getRefreshableView();
            }
        }
        return null;
    }

    /**
     * tab is the radio button's id and rows the data rows expected. The adapter count is rows + 1
     * because of the header, so 3 rows means a count of 4.
     */
    private static ListView tab(AppCompatActivity activity, int tab, int rows) throws InterruptedException {
        activity.findViewById(tab).performClick();
        until(() -> shownList(activity) != null && shownList(activity).getAdapter() != null
                && shownList(activity).getAdapter().getCount() == rows + 1);
        ListView list = shownList(activity);
        assertEquals(rows + 1, list.getAdapter().getCount());
        return list;
    }

    /**
     * Position 1 is the first data row, after the header at 0. The application's shadow records
     * starts made from any of its activities or fragments.
     */
    private Intent opened(ListView list) {
        list.performItemClick(null, 1, 1);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shopsListTheirProjectsSalesAndRentalsAndOpenTheirDetails() throws InterruptedException {
        ShopsListActivity activity = Robolectric.buildActivity(ShopsListActivity.class,
                new Intent(context, ShopsListActivity.class)).setup().get();
        ViewGroup menu = activity.findViewById(R.id.shops_drop_menu);
        // the list joins the menu when the project filter sets arrive, which may be after setup()
        until(() -> menu.findViewById(R.id.drop_down_recycler) != null);
        RecyclerView projects = menu.findViewById(R.id.drop_down_recycler);
        // The project filter menu is expected to hold two entries once its data arrives.
        until(() -> projects.getAdapter() != null && projects.getAdapter().getItemCount() == 2);
        assertEquals(2, projects.getAdapter().getItemCount());

        // The second tab lists second-hand shops: three rows, and the first opens
        // SecondDetailActivity.
        Intent sale = opened(tab(activity, R.id.rb_switch_2, 3));
        assertEquals(SecondDetailActivity.class.getName(), sale.getComponent().getClassName());
        // houseSort 2 marks a shop, and the extra must agree with the record the saleId points to.
        assertEquals(2, sale.getIntExtra("houseSort", 0));
        assertEquals("2", server.store().find("seconds", "saleId", sale.getStringExtra("saleId")).get("houseSort").getAsString());

        // The third tab lists two shop rentals, and the first opens RentDetailActivity.
        Intent rent = opened(tab(activity, R.id.rb_switch_3, 2));
        assertEquals(RentDetailActivity.class.getName(), rent.getComponent().getClassName());
        assertEquals("2", server.store().find("rents", "leaseId", rent.getStringExtra("leaseId")).get("houseSort").getAsString());
    }

    @Test
    public void aShopRentalWhoseBrokerIsAboveTheTopServiceGradeShowsFiveTopLevelIcons() throws InterruptedException {
        // Broker 30003's grade is raised above the top before the list loads. The rental detail
        // must still show five icons.
        server.store().find("brokers", "userId", "30003").addProperty("serviceGrade", 23);
        ShopsListActivity activity = Robolectric.buildActivity(ShopsListActivity.class,
                new Intent(context, ShopsListActivity.class)).setup().get();
        Intent rent = opened(tab(activity, R.id.rb_switch_3, 2));

        RentDetailActivity detail = Robolectric.buildActivity(RentDetailActivity.class, rent).setup().get();
        ViewGroup level = detail.findViewById(R.id.llay_level);
        // The icons are added only after the broker loads, so the count is read once it is
        // non-zero.
        until(() -> level.getChildCount() > 0);
        assertEquals(5, level.getChildCount());
    }

    @Test
    public void aShopRentalNavigatesFromTheDevicesPosition() throws InterruptedException {
        MMKV.mmkvWithID("APP_LOCAL_CONFIG").encode("is_agree_user_agreement", true);
        // These flags are set before the screens open, as in the second-hand navigation test.
        ServiceLocator.get(SiteConfig.class).putBoolean(context, "lookAround", true);
        BDLocation device = new BDLocation();
        device.setLatitude(30.29);
        device.setLongitude(120.10);
        // Static position, reset to null in the finally block so later tests don't see it.
        LocationClient.setLocation(device);
        try {
            ShopsListActivity activity = Robolectric.buildActivity(ShopsListActivity.class,
                    new Intent(context, ShopsListActivity.class)).setup().get();
            Intent rent = opened(tab(activity, R.id.rb_switch_3, 2));
            RentDetailActivity detail = Robolectric.buildActivity(RentDetailActivity.class, rent).setup().get();
            TextView place = detail.findViewById(R.id.detail_location_name);
            // The location name is filled once the rental detail has loaded. Idling then runs
            // whatever was posted before the tap.
            until(() -> place.getText().length() > 0);
            shadowOf(Looper.getMainLooper()).idle();

            detail.findViewById(R.id.txt_start_navi).performClick();
            Intent route = shadowOf(detail).getNextStartedActivity();
            // The route starts at the device: longitude before latitude, with 120.10 printed as
            // 120.1.
            assertTrue(route != null && route.getDataString().contains("from=120.1,30.29&"));
        } finally {
            LocationClient.setLocation(null);
        }
    }

    @Test
    public void theSamePriceLinkOfAShopListsTheShopsInItsRange() throws InterruptedException {
        // The second-hand shop list opens with a price range of 145 to 155. Its count of 2 is the
        // header plus one shop, which must be 5101.
        ShopsListActivity activity = Robolectric.buildActivity(ShopsListActivity.class, new Intent(context, ShopsListActivity.class)
                .putExtra("shopType", ShopsListActivity.SECOND_SHOP).putExtra("price_low", 145).putExtra("price_high", 155)).setup().get();
        until(() -> shownList(activity) != null && shownList(activity).getAdapter() != null
                && shownList(activity).getAdapter().getCount() == 2);

        assertEquals("5101", opened(shownList(activity)).getStringExtra("saleId"));
    }

    @Test
    public void anOfficeFromTheListOpensWithTheOfficeWording() throws InterruptedException {
        // The second-hand office list is expected to hold three rows plus the header.
        OfficeListActivity activity = Robolectric.buildActivity(OfficeListActivity.class,
                new Intent(context, OfficeListActivity.class).putExtra("officeType", OfficeListActivity.SECOND_OFFICE)).setup().get();
        until(() -> shownList(activity) != null && shownList(activity).getAdapter() != null
                && shownList(activity).getAdapter().getCount() == 4);
        Intent office = opened(shownList(activity));
        // houseSort 3 marks an office, and SecondDetailActivity chooses its wording from this
        // extra.
        assertEquals(3, office.getIntExtra("houseSort", 0));

        SecondDetailActivity detail = Robolectric.buildActivity(SecondDetailActivity.class, office).setup().get();
        TextView kind = detail.findViewById(R.id.second_detail_price_second_house);
        // The labels are set only after the detail loads, so the wait is on the same-price link's
        // text.
        until(() -> kind.getText().length() > 0);
        assertEquals("同价位写字楼", kind.getText().toString());
        assertEquals("所在楼层", ((TextView) detail.findViewById(R.id.txt_build_area_labal)).getText().toString());
        assertEquals("写字楼类型：", ((TextView) detail.findViewById(R.id.second_detail_sheshi)).getText().toString());
    }
}
