/*
 * Drives SecondListActivity against a LocalServer on its own DataStore. The screen reaches that
 * server through the ApiConfig.SERVER_PROPERTY system property, which setUp sets and tearDown
 * clears. Each test builds the screen and waits with Wait.until for the list's adapter to reach an
 * expected row count. It then acts on the list or on the filter bar's popup lists, and checks the
 * rows or the Intent that was started. Counts such as 10, 14, 7, 3 and 2 come from the data the
 * DataStore holds for the hz site, which setUp selects through SiteConfig.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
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

import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** Second-hand listings from the local server: filtered by the extras and the filter bar, paged on scroll, opening their detail. */
@RunWith(RobolectricTestRunner.class)
public class SecondListActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        // MMKV is initialised with the application before the SiteConfig write below and before
        // any screen reads its settings.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        server = new LocalServer(new DataStore()).start(0);
        // The server's base URL goes into the system property before any screen is built, so the
        // activity's requests go to this server.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Idling the main looper runs tasks the closed screens left queued while the server is
        // still up; the property is cleared last so the next test sets its own.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    /**
     * setup() takes the activity through create, start and resume; only its list view is returned,
     * since the tests act on the rows alone.
     */
    private static ListView open(Intent intent) {
        return Robolectric.buildActivity(SecondListActivity.class, intent).setup().get().findViewById(R.id.lv_house_list);
    }

    @Test
    public void aKeywordAndPriceRangeNarrowTheListAndARowOpensItsDetail() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondListActivity.class)
                .putExtra("keyWord", "江南豪园").putExtra("price_low", 300).putExtra("price_high", 400);
        ListView list = open(intent);
        // The assertion repeats the wait's condition so the test reports the actual count if the
        // wait ends without it.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the second of the two matching rows; its Intent must name
        // SecondDetailActivity and carry that listing's saleId, 5003.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecondDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5003", next.getStringExtra("saleId"));
    }

    @Test
    public void reachingTheEndLoadsTheNextPage() throws InterruptedException {
        ListView list = open(new Intent(RuntimeEnvironment.getApplication(), SecondListActivity.class));
        // Waits for at least the first page, then selects the last row to scroll the list to its
        // end, which asks for the next page: 10 rows plus 4 more gives 14.
        await(() -> list.getAdapter().getCount() >= 10);
        list.setSelection(list.getAdapter().getCount() - 1);
        await(() -> list.getAdapter().getCount() == 14);

        assertEquals(14, list.getAdapter().getCount());
    }

    @Test
    public void anAreaChosenInTheFilterBarNarrowsTheList() throws InterruptedException {
        // Built without extras, so no keyword or price narrows the list and the first page shows
        // 10 rows.
        Activity activity = Robolectric.buildActivity(SecondListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_house_list);
        await(() -> list.getAdapter().getCount() == 10);

        // txt_menu_1 opens the area popup, whose lv_content is found through the application's
        // latest popup window.
        activity.findViewById(R.id.txt_menu_1).performClick();
        ListView areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_content);
        // 不限, then the site's areas: 3 is 滨江区
        areas.performItemClick(null, 3, 3);
        // Of the 10 rows only 3 lie in that area, and getFloor reports 江南豪园 for each of them.
        await(() -> list.getAdapter().getCount() == 3);

        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("江南豪园", ((Second) list.getAdapter().getItem(i)).getFloor());
        }
    }

    @Test
    public void aTagChosenUnderMoreNarrowsTheListToTheListingsCarryingIt() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(SecondListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_house_list);
        await(() -> list.getAdapter().getCount() == 10);

        // txt_menu_5 opens the popup for further filters; row 4 of lv_label picks the group whose
        // options lv_content then lists.
        activity.findViewById(R.id.txt_menu_5).performClick();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) more.findViewById(R.id.lv_label)).performItemClick(null, 4, 4);
        // 特色: 不限, 满五唯一, 近地铁
        ((ListView) more.findViewById(R.id.lv_content)).performItemClick(null, 2, 2);
        // 7 listings carry 近地铁 in their character list, and only they may remain.
        await(() -> list.getAdapter().getCount() == 7);

        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            assertTrue(((Second) list.getAdapter().getItem(i)).getCharacterList().contains("近地铁"));
        }
    }

    @Test
    public void aSecondAreaChosenBeforeTheFirstChoiceIsAnsweredListsOnlyItsListings() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(SecondListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_house_list);
        await(() -> list.getAdapter().getCount() == 10);

        // 不限, then at once 滨江区: the answer to 不限 comes after the second choice
        activity.findViewById(R.id.txt_menu_1).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_content)).performItemClick(null, 0, 0);
        // The popup is opened again before the first choice has been answered, and row 3 picks
        // 滨江区.
        activity.findViewById(R.id.txt_menu_1).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_content)).performItemClick(null, 3, 3);
        // Waits on Wait.quiet rather than on a count, since a count of 3 could be met before the
        // late answer to 不限 arrives; the rows must end as only that area's 3.
        await(Wait::quiet);

        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("江南豪园", ((Second) list.getAdapter().getItem(i)).getFloor());
        }
    }
}
