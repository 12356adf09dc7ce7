package com.ixvebex.app.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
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

/** News, shop and map searches against the local server, and the history each keeps. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // The site the searches run against; the expected rows below are the local server's data
        // for "hz".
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

    /** Types the keyword and waits for the result rows; returns the laid-out list. */
    private static RecyclerView search(Activity activity, String keyword) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.view_search_et)).setText(keyword);
        RecyclerView list = activity.findViewById(R.id.common_search_rv);
        // Waits on the adapter count, since rows exist as views only after the layout below.
        await(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child views until measured and laid out; 1080 wide exactly and
        // up to 1920 high is enough for getChildAt to reach the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String firstHistoryTag(Activity activity) {
        ViewGroup tags = activity.findViewById(R.id.view_search_history_tag_layout);
        // The tag at index 0 is expected to be the pick just made.
        return ((TextView) tags.getChildAt(0)).getText().toString();
    }

    @Test
    public void newsSearchListsTheMatchingCategoryAndKeepsThePickInHistory() throws InterruptedException {
        SearchNewsNewActivity activity = Robolectric.buildActivity(SearchNewsNewActivity.class).setup().get();
        RecyclerView list = search(activity, "政策");

        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("政策", ((TextView) row.findViewById(R.id.txt_tag)).getText().toString());
        assertEquals("约3条", ((TextView) row.findViewById(R.id.txt_count)).getText().toString());
        row.performClick();
        // Tapping a row finishes the screen and hands back the pick in the result.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("type", 0));
        assertEquals("政策", result.getStringExtra("keyword"));

        // A fresh screen shows the history left by the first one, so history outlives the
        // activity.
        SearchNewsNewActivity again = Robolectric.buildActivity(SearchNewsNewActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.common_search_history_main_ll).getVisibility());
        assertEquals("政策", firstHistoryTag(again));
        ((ViewGroup) again.findViewById(R.id.view_search_history_tag_layout)).getChildAt(0).performClick();
        RecyclerView results = again.findViewById(R.id.common_search_rv);
        await(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void shopSearchReturnsTheChosenCommunityWithItsId() throws InterruptedException {
        SearchShopSecondActivity activity = Robolectric.buildActivity(SearchShopSecondActivity.class).setup().get();
        RecyclerView list = search(activity, "文三");

        assertEquals(2, list.getAdapter().getItemCount());
        // The second of the two matches; its floorId 105 must travel with the name.
        list.getChildAt(1).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("文三新村", result.getStringExtra("keyword"));
        assertEquals(105, result.getIntExtra("floorId", 0));
        // History keeps the picked community name, not the typed keyword "文三".
        assertEquals("文三新村", firstHistoryTag(Robolectric.buildActivity(SearchShopSecondActivity.class).setup().get()));
    }

    @Test
    public void mapSearchReturnsTheChosenCommunityAndShowsItInHistory() throws InterruptedException {
        MapSearchSecondActivity activity = Robolectric.buildActivity(MapSearchSecondActivity.class).setup().get();
        RecyclerView list = search(activity, "江南");

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("约3条", ((TextView) list.getChildAt(0).findViewById(R.id.search_community_sale_count_tv)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals("江南豪园", shadowOf(activity).getResultIntent().getStringExtra("keyword"));

        MapSearchSecondActivity again = Robolectric.buildActivity(MapSearchSecondActivity.class).setup().get();
        assertEquals("江南豪园", firstHistoryTag(again));
        // Deleting empties the history and hides its whole block.
        again.findViewById(R.id.view_search_history_delete_iv).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.common_search_history_main_ll).getVisibility());
    }

    @Test
    public void rentMapSearchShowsLeaseCountsAndKeepsThePickInHistory() throws InterruptedException {
        MapSearchRentActivity activity = Robolectric.buildActivity(MapSearchRentActivity.class).setup().get();
        RecyclerView list = search(activity, "采荷");

        // Lease counts are shown in the same count view the sale search uses.
        assertEquals("约2条", ((TextView) list.getChildAt(0).findViewById(R.id.search_community_sale_count_tv)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals("采荷新村", shadowOf(activity).getResultIntent().getStringExtra("keyword"));
        assertEquals("采荷新村", firstHistoryTag(Robolectric.buildActivity(MapSearchRentActivity.class).setup().get()));
    }
}
