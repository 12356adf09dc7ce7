package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.PosterBean;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.time.Duration;
import java.util.Arrays;

import localserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import config.SiteConfig;
import util.ServiceLocator;

/** A project's poster share, its 动态 page and a plan's share, with answers after the server's round trip. */
@RunWith(RobolectricTestRunner.class)
public class ProjectShareAndNewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.get();
        MMKV.initialize(context);
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void aProjectWithAPosterOffersItInItsSharePanel() throws InterruptedException {
        Intent intent = new Intent(context, FloorDetailActivity.class).putExtra("site", "hz").putExtra("floor", "钱塘里").putExtra("issueId", 302);
        FloorDetailActivity detail = Robolectric.buildActivity(FloorDetailActivity.class, intent).setup().get();
        TextView price = detail.findViewById(R.id.floor_detail_price);
        // The price appears with the project's detail. The share panel is opened only after that,
        // since the poster comes from that detail.
        until(() -> price.getText().length() > 0);
        detail.findViewById(R.id.detail_toolbar_share).performClick();
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item is found by its label, so a change in the panel's order does not break the
        // test.
        shadowOf(panel).clickOnItem(Arrays.asList(shadowOf(panel).getItems()).indexOf("图片分享"));
        // Runs the click's work on the main thread so the poster screen's intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent poster = shadowOf(detail).getNextStartedActivity();
        assertEquals(PosterShareActivity.class.getName(), poster.getComponent().getClassName());
        PosterBean bean = (PosterBean) poster.getSerializableExtra("posterBean");
        // The poster URL is the server address plus a path that ends in the project's issueId,
        // 302.
        assertEquals(TestServer.get().baseUrl() + "upload/qrcode/newhouse/302.png", bean.getPosterUrl());
        assertEquals("400-000-0302", bean.getPhone());
    }

    @Test
    public void theProjectsNewsPageListsItsNews() throws InterruptedException {
        Intent intent = new Intent(context, NewNewsListActivity.class).putExtra("issueId", 302);
        NewNewsListActivity news = Robolectric.buildActivity(NewNewsListActivity.class, intent).setup().get();
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) news.findViewById(R.id.ptrlv_list)).getRefreshableView();
        // Header and footer rows count in the adapter, so the wait is for at least one real row.
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());

        // Only the news rows are counted: the adapter's count minus headers and footers.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void aPlansShareMenuOpensThePanelOnceItsDetailArrives() throws InterruptedException {
        Intent intent = new Intent(context, ModelDetailActivity.class).putExtra("site", "hz").putExtra("houseModelId", 901).putExtra("title", "云栖府");
        ModelDetailActivity plan;
        // the first frame builds the menu; on a phone the answer comes after it (the server is held till then)
        synchronized (TestServer.get().store()) {
            plan = Robolectric.buildActivity(ModelDetailActivity.class, intent).setup().get();
            // This runs 100 ms of main-thread time while the lock holds the server, so the menu is
            // built before any answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Toolbar toolbar = plan.findViewById(R.id.tl_title);
        // The share item becomes visible only after the plan's detail has arrived.
        until(() -> toolbar.getMenu().findItem(R.id.action_share).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
