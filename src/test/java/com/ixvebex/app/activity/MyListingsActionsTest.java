/*
 * Tests the my-listings screen against a private local server with its own DataStore. A
 * second-hand listing from the data set is made the user's own, then shown, refreshed and deleted
 * by long-press. Each outcome is checked against the server's store and the toast. A second test
 * selects the second tab, recreates the activity and counts the visible listing fragments, which
 * must be exactly one after the restore.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvebex.app.R;
import com.ixvebex.app.fragment.published.RentPublishedFragment;
import com.ixvebex.app.fragment.published.SecondPublishedFragment;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import config.SiteConfig;
import com.ixvebex.library.net.ApiConfig;

import localserver.DataStore;
import localserver.LocalServer;
import prefs.UserPrefs;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.ixvebex.app.Wait;

/** My listings (J33) as the Me tab opens them: a row's refresh and its long-press delete reach the server. */
@RunWith(RobolectricTestRunner.class)
public class MyListingsActionsTest {

    private LocalServer server;
    private DataStore store;

    /** A server of its own: the delete must not take the listing from the other tests' server. */
    @Before
    public void setUp() throws IOException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Port 0 takes any free port.
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        store = server.store();
        ServiceLocator.get(UserPrefs.class).putInt(RuntimeEnvironment.getApplication(), "user_id", 10001);
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    @Test
    public void aRowIsRefreshedAndDeletedOnTheServer() throws InterruptedException {
        // Listing 5002 is given to user 10001, unlocked and posted now (in seconds) before the
        // screen loads, so it appears among the user's own listings.
        JsonObject mine = store.find("seconds", "saleId", "5002");
        mine.addProperty("userId", 10001);
        mine.addProperty("isLock", 0);
        mine.addProperty("postTime", System.currentTimeMillis() / 1000);
        MyHouseActivity screen = Robolectric.buildActivity(MyHouseActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_published)).getRefreshableView();
        // The list wraps its adapter with the pull headers. The wait is for the wrapped one, since
        // row 0 is built from it.
        until(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        // Built straight from the wrapped adapter rather than taken from the list's children, so
        // no layout pass is needed before clicking it.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);

        row.findViewById(R.id.img_refresh).performClick();
        until(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        // The refresh must leave an update time no earlier than the post time set above.
        assertTrue(mine.get("updateTime").getAsLong() >= mine.get("postTime").getAsLong());

        // A long press asks for confirmation, and the dialog's positive button sends the delete.
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The listing is gone from this server's store.
        assertNull(store.find("seconds", "saleId", "5002"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScreenRestoredOnTheRentTabShowsOneTab() {
        ActivityController<MyHouseActivity> screen = Robolectric.buildActivity(MyHouseActivity.class).setup();
        CommonTabLayout tabs = screen.get().findViewById(R.id.tlay_my_house);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and restores it from saved state, as a configuration
        // change would.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
            // Only the two listing fragment types count, and only while visible.
            if ((tab instanceof SecondPublishedFragment || tab instanceof RentPublishedFragment) && tab.isVisible()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
