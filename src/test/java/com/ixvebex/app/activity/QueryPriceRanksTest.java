/*
 * Opens the city price page against the server given by TestServer.get(), for sites hz and wz. The
 * first test waits for the ranking rows, checks the first community, taps the fall tab and, after
 * draining the main looper, expects one row naming the community whose price fell. The second test
 * picks wz, waits until Wait reports quiet and expects the no-data view to be shown.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import config.SiteConfig;
import localserver.TestServer;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city price page's rankings: the communities whose month price rose, and on 跌幅榜 those whose price fell. */
@RunWith(RobolectricTestRunner.class)
public class QueryPriceRanksTest {

    /**
     * Only the screens are ended here; the server from TestServer.get() is not stopped.
     */
    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void theFallTabListsTheCommunityWhosePriceFell() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // This is called before the page is built, so the server is there for the page's first
        // requests.
        TestServer.get();
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        QueryPriceActivity page = Robolectric.buildActivity(QueryPriceActivity.class).setup().get();
        LinearLayout ranks = page.findViewById(R.id.llay_priceRatioList);
        // Rows are added asynchronously; the wait keeps the first assertion from seeing an empty
        // layout.
        Wait.until(() -> ranks.getChildCount() > 0);
        assertEquals("翠苑一区", ((TextView) ranks.getChildAt(0).findViewById(R.id.txt_floor)).getText().toString());

        page.findViewById(R.id.txt_ratio_down).performClick();
        // After the tap only the main looper is drained, so the fall list has to be built without
        // waiting on a new request.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ranks.getChildCount());
        assertEquals("文三新村", ((TextView) ranks.getChildAt(0).findViewById(R.id.txt_floor)).getText().toString());
    }

    @Test
    public void aCityWithNoPricesYetShowsNoDistrictPrices() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        TestServer.get();
        // 温州 has no second-hand listings, so areaPrice.do lists no month.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "wz");
        QueryPriceActivity page = Robolectric.buildActivity(QueryPriceActivity.class).setup().get();
        // With no data there are no rows to wait for, so the test waits until Wait::quiet holds
        // before checking txt_none.
        Wait.until(Wait::quiet);

        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_none).getVisibility());
    }
}
