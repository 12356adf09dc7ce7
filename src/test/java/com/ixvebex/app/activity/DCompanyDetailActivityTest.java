package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvebex.app.R;
import com.tencent.mmkv.MMKV;

import java.util.function.BooleanSupplier;

import config.SiteConfig;
import localserver.TestServer;
import prefs.UserPrefs;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.ixvebex.app.Wait;

/** A decoration company opened from the company list: its detail shown and collected; its articles listed. */
@RunWith(RobolectricTestRunner.class)
public class DCompanyDetailActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        TestServer.get();
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001)
                .putString(context, "user_info", "{\"userId\":10001,\"userName\":\"user_hz01\"}");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The extras DCompanyListActivity opens a company with. */
    private Intent company(Class<?> screen) {
        // company_id, company_short and site are the extras DCompanyListActivity opens a company
        // with.
        return new Intent(context, screen).putExtra("company_id", 602).putExtra("company_short", "木子设计").putExtra("site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void detailIsShownAndCollectIsKeptOnTheServer() throws InterruptedException {
        DCompanyDetailActivity activity;
        // started within a frame, as on a device: the server answers after it (the host's first start takes longer)
        synchronized (TestServer.get().store()) {
            activity = Robolectric.buildActivity(DCompanyDetailActivity.class, company(DCompanyDetailActivity.class)).setup().get();
        }
        await(() -> !text(activity, R.id.txt_name).isEmpty());
        assertEquals("杭州木子设计装饰有限公司", text(activity, R.id.txt_name));
        // The name must be laid out with height, not only set.
        assertTrue(activity.findViewById(R.id.txt_name).getHeight() > 0);

        ((Toolbar) activity.findViewById(R.id.tl_title)).getMenu().performIdentifierAction(R.id.action_collect, 0);
        // The collect reaches the store asynchronously, so the wait is on the server's record.
        await(() -> TestServer.get().store().isCollected("10001", "7", "602"));
        assertTrue(TestServer.get().store().isCollected("10001", "7", "602"));
    }

    @Test
    public void articlesOfTheCompanyAreListedNewestFirst() throws InterruptedException {
        // putExtra replaces the company given by company(), so this opens company 601.
        Intent in = company(DCompanyArticleListActivity.class).putExtra("company_id", 601).putExtra("company_short", "安居装饰");
        DCompanyArticleListActivity activity = Robolectric.buildActivity(DCompanyArticleListActivity.class, in).setup().get();
        ListView list = activity.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the newest article.
        assertEquals("老房翻新，水电先行", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_title)).getText().toString());
    }
}
