/*
 * Tests the published second-hand list fragment, hosted in a minimal FccsBaseActivity and served
 * by a LocalServer. The DataStore is kept in a field so each test can edit a record in place
 * before the screen loads. Each test marks one record as belonging to user 10001, unlocked and
 * posted now, so it appears in the list. The test then waits for IssuedAdapter to replace whatever
 * adapter the list starts with and clicks a row. One test checks that take-down changes the stored
 * record. The other follows a shop listing into its detail screen and on to the same-price search.
 */
package com.ixvebex.app.fragment.published;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.activity.SecondDetailShopsActivity;
import com.ixvebex.app.adapter.IssuedAdapter;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

import config.SiteConfig;
import java.io.IOException;
import java.util.function.BooleanSupplier;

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

import prefs.UserPrefs;
import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** My published second-hand listings: loaded from the server and taken down there from the list. */
@RunWith(RobolectricTestRunner.class)
public class SecondPublishedFragmentTest {

    /** BaseFragment needs an FccsBaseActivity host. */
    public static class Host extends FccsBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow attaches the fragment synchronously, so its views exist as soon as setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SecondPublishedFragment()).commitNow();
        }
    }

    /**
     * The test reads mine again after the take-down, so find returns the live record the server
     * itself changes.
     */
    private DataStore store;
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        store = new DataStore();
        server = new LocalServer(store).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(UserPrefs.class).putInt(RuntimeEnvironment.getApplication(), "user_id", 10001);
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Runs main-thread work left by the ended screens before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // PullToRefreshListView may wrap the list's adapter in a HeaderViewListAdapter; unwrapping
        // reaches IssuedAdapter, and any other adapter is returned as it is.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void myListingIsTakenDownOnTheServer() throws InterruptedException {
        JsonObject mine = store.find("seconds", "saleId", "5001");
        mine.addProperty("userId", 10001);
        mine.addProperty("isLock", 0);
        // postTime is in seconds, hence the division of the millisecond clock.
        mine.addProperty("postTime", System.currentTimeMillis() / 1000);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.lv_published)).getRefreshableView();
        // Both checks are needed: the adapter is null, or not yet an IssuedAdapter, until the
        // listing load completes.
        await(() -> list.getAdapter() != null && rows(list) instanceof IssuedAdapter);

        assertEquals(1, rows(list).getCount());
        // getView with a null convertView builds a fresh row outside the ListView; its take-down
        // control is clicked directly.
        View row = rows(list).getView(0, null, list);
        row.findViewById(R.id.llay_isSale).performClick();
        await(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));

        // The server changed the record's isLock from 0 to 2.
        assertEquals(2, mine.get("isLock").getAsInt());
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myShopPricedWithATenthOpensTheShopsOfItsPrice() throws InterruptedException {
        JsonObject mine = store.find("seconds", "saleId", "5101");
        mine.addProperty("userId", 10001);
        mine.addProperty("isLock", 0);
        // A price with a tenth, given as text.
        mine.addProperty("price", "150.5");
        mine.addProperty("postTime", System.currentTimeMillis() / 1000);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.lv_published)).getRefreshableView();
        await(() -> list.getAdapter() != null && rows(list) instanceof IssuedAdapter);
        rows(list).getView(0, null, list).performClick();
        // Robolectric records the started intent instead of launching the activity, so the test
        // builds the detail screen from it below.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(SecondDetailShopsActivity.class.getName(), opened.getComponent().getClassName());

        SecondDetailShopsActivity detail = Robolectric.buildActivity(SecondDetailShopsActivity.class, opened).setup().get();
        TextView price = detail.findViewById(R.id.txt_price);
        // Non-empty price text shows that the detail has loaded, so the same-price button has data
        // behind it.
        await(() -> price.getText().length() > 0);
        detail.findViewById(R.id.txt_same_price_second).performClick();
        Intent shops = shadowOf(detail).getNextStartedActivity();
        // For the price 150.5 the search asks for 145 to 155, that is 5 below and 5 above 150.
        assertEquals(145, shops.getIntExtra("price_low", -1));
        assertEquals(155, shops.getIntExtra("price_high", -1));
    }
}
