package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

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

import config.SiteConfig;
import prefs.UserPrefs;
import util.ServiceLocator;

/** A news article read and collected from its detail shows in 收藏的资讯 and 浏览过的资讯. */
@RunWith(RobolectricTestRunner.class)
public class NewsFavouriteHistoryTest {

    private DataStore store;
    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(app);
        store = new DataStore();
        server = new LocalServer(store).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(SiteConfig.class).putString(app, "site", "hz");
        ServiceLocator.get(UserPrefs.class).putInt(app, "user_id", 10001);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static int rows(android.app.Activity activity, int list) throws InterruptedException {
        ListView view = activity.findViewById(list);
        await(() -> view.getAdapter() != null);
        return view.getAdapter() == null ? -1 : view.getAdapter().getCount();
    }

    @Test
    public void readAndCollectedArticleIsListedInBothLists() throws InterruptedException {
        // the extras the news list (NewsListFragment) passes
        Intent intent = new Intent(app, NewsDetailActivity.class).putExtra("title", "本月新房成交环比上升")
                .putExtra("newsId", 9001).putExtra("MUrl", "news/9001.html").putExtra("site", "hz");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().visible().get();
        MenuItem collect = shadowOf(detail).getOptionsMenu().findItem(R.id.action_collect);
        await(() -> app.getString(R.string.menu_collect).contentEquals(collect.getTitle()));
        detail.onMenuItemClick(collect);
        await(() -> store.isCollected("10001", "4", "9001"));
        assertTrue(store.isCollected("10001", "4", "9001"));

        assertEquals(1, rows(Robolectric.buildActivity(CollectNewsActivity.class).setup().get(), R.id.lv_collected));
        assertEquals(1, rows(Robolectric.buildActivity(BrowsedNewsActivity.class).setup().get(), R.id.lv_browsed_news));
    }
}
