package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.dropmenu.view.MultiMenusView;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import config.SiteConfig;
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

import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** A community's rentals from the local server, narrowed by the rent menu as the server filters. */
@RunWith(RobolectricTestRunner.class)
public class CommunityRentListActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // A fresh store per test keeps the counts of 3 and 1 independent of other tests.
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    @Test
    public void rentsOfTheCommunityAreListedAndTheRentMenuNarrowsThem() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityRentListActivity.class)
                .putExtra(CommunityRentListActivity.FLOORID, 103).putExtra(CommunityRentListActivity.FLOORNAME, "江南豪园");
        CommunityRentListActivity activity = Robolectric.buildActivity(CommunityRentListActivity.class, intent).setup().get();
        ViewGroup menu = activity.findViewById(R.id.rent_drop_menu);
        ArrayList<View> tabs = new ArrayList<>();
        // the list joins the menu when the rent conditions arrive: at once only when an earlier test cached them
        await(() -> {
            // findViewsWithText appends on every call, so repeated polls may add duplicates; only
            // the first match is used.
            menu.findViewsWithText(tabs, "租金", View.FIND_VIEWS_WITH_TEXT);
            return !tabs.isEmpty();
        });
        RecyclerView list = menu.findViewById(R.id.drop_down_recycler);
        // All three rentals of community 103 are listed before any narrowing.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());

        // The first tab opens the rent options.
        tabs.get(0).performClick();
        // The fourth SingleMenuView found depth first holds the rent options, and position 2 is
        // picked from it.
        SingleMenuView prices = find(menu, SingleMenuView.class, 3);
        prices.performItemClick(null, 2, 2);
        await(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        // The tab takes the picked option's label.
        assertEquals("2000-4000元", ((TextView) tabs.get(0)).getText().toString());
    }

    @Test
    public void aPickedRoomCountNarrowsTheList() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityRentListActivity.class)
                .putExtra(CommunityRentListActivity.FLOORID, 103).putExtra(CommunityRentListActivity.FLOORNAME, "江南豪园");
        CommunityRentListActivity activity = Robolectric.buildActivity(CommunityRentListActivity.class, intent).setup().get();
        ViewGroup menu = activity.findViewById(R.id.rent_drop_menu);
        ArrayList<View> tabs = new ArrayList<>();
        await(() -> {
            menu.findViewsWithText(tabs, "更多", View.FIND_VIEWS_WITH_TEXT);
            return !tabs.isEmpty();
        });
        RecyclerView list = menu.findViewById(R.id.drop_down_recycler);
        await(() -> list.getAdapter().getItemCount() == 3);

        tabs.get(0).performClick();
        // 户型, the first group, is open: its options are the labels, 不限 then 1室 to 4室
        ListView rooms = (ListView) find(menu, MultiMenusView.class, 0).getChildAt(1);
        // Position 3 matches the label shown as the tab's text below.
        rooms.performItemClick(null, 3, 3);
        await(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("3室", ((TextView) tabs.get(0)).getText().toString());
    }

    @Test
    public void aCommunityWithoutRentalsSaysSo() throws InterruptedException {
        // Floor 201 has no rentals in the store.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityRentListActivity.class)
                .putExtra(CommunityRentListActivity.FLOORID, 201).putExtra(CommunityRentListActivity.FLOORNAME, "天一家园");
        Robolectric.buildActivity(CommunityRentListActivity.class, intent).setup();
        // The wait is for any toast; its text is then checked exactly.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("没有找到相关房源", ShadowToast.getTextOfLatestToast());
    }

    /** The nth view of the type in the tree, depth first. */
    private static <T extends View> T find(ViewGroup root, Class<T> type, int n) {
        // Fewer than n + 1 matches makes the get throw.
        ArrayList<View> all = new ArrayList<>();
        collect(root, type, all);
        return type.cast(all.get(n));
    }

    private static void collect(ViewGroup group, Class<?> type, ArrayList<View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A matching view's children are not searched, so views of the type nested inside a
            // match are not counted.
            if (type.isInstance(child)) {
                out.add(child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, type, out);
            }
        }
    }
}
