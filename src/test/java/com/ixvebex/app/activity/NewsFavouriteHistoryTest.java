package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;
import com.ixvebex.library.net.ResponseCallback;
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

import app.location.ImageUtils;
import config.SiteConfig;
import prefs.UserPrefs;
import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** A news article read and collected (as its detail records them) shows in 收藏的资讯 and 浏览过的资讯. */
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
        Wait.endScreens();
        // Runs what the ended screens left on the main looper while the server is still up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    @Test
    public void readAndCollectedArticleIsListedInBothLists() throws InterruptedException {
        // what the news detail does once its article has loaded: the browse record and the collect request
        ImageUtils.recordBrowse(app, 5, "9001");
        // Both callbacks are empty; the test waits on the store instead. Type 4 is the news kind
        // that isCollected is asked about below.
        NetClient.request(RequestBuilder.create().url("fcV5/public/addCollect.do").param("userId", 10001).param("type", 4)
                .param("site", "hz").param("cid", 9001).param("title", "本月新房成交环比上升"), new ResponseCallback<String>(app) {
                    @Override
                    public void onSuccess(Context context, String data) {
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                    }
                });
        // Collected is true only once the server has stored the collect request.
        await(() -> store.isCollected("10001", "4", "9001"));

        // The collected list comes from the server, the browsed list from the record above; both
        // load asynchronously.
        ListView collected = Robolectric.buildActivity(CollectNewsActivity.class).setup().get().findViewById(R.id.lv_collected);
        ListView browsed = Robolectric.buildActivity(BrowsedNewsActivity.class).setup().get().findViewById(R.id.lv_browsed_news);
        await(() -> collected.getAdapter() != null && browsed.getAdapter() != null);
        assertEquals(1, collected.getAdapter().getCount());
        assertEquals(1, browsed.getAdapter().getCount());
    }
}
