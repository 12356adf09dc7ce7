/*
 * Checks the community list for site hz against the shared local test server. The list must show
 * five communities, and its last row must open that community's detail with its floorId and name.
 * A price filter whose upper bound is only a decimal point must leave the filter popup open.
 * Waiting goes through Wait.until, and tearDown ends the screens, then drains the main looper.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.tencent.mmkv.MMKV;

import java.util.function.BooleanSupplier;

import config.SiteConfig;
import localserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** The site's communities from the local server, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class CommunityListActivityTest {

    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The list reads through Retrofit, whose base URL the app builds once: the server of the Retrofit tests.
        TestServer.get();
        // Both the site name and the site id 1 are stored before any screen is built.
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz").putInt(RuntimeEnvironment.getApplication(), "site_id", 1);
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    @Test
    public void theSitesCommunitiesAreListedAndARowOpensItsDetail() throws InterruptedException {
        RecyclerView list = Robolectric.buildActivity(CommunityListActivity.class).setup().get().findViewById(R.id.rv_community_list);
        // Waits for exactly five, so a partial first bind does not end the wait.
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());

        // The fifth row may be off screen, and its view holder is null until it is bound.
        // Scrolling makes the recycler bind it.
        list.scrollToPosition(4);
        await(() -> list.findViewHolderForAdapterPosition(4) != null);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Read from the application's record, which holds activities started from any context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(105, next.getIntExtra("floorId", 0));
        assertEquals("文三新村", next.getStringExtra("floor"));
    }

    @Test
    public void aPriceOfOnlyADecimalPointIsNotTaken() throws InterruptedException {
        CommunityListActivity activity = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_community_list);
        await(() -> list.getAdapter().getItemCount() == 5);
        // Waits until things are quiet before opening the filter, so no late answer rebinds the
        // list under it.
        await(Wait::quiet);
        activity.findViewById(R.id.txt_community_price).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.etPriceFilterHigh)).setText(".");
        popup.findViewById(R.id.tvPriceFilterConfirm).performClick();
        await(Wait::quiet);

        // "." is not a price. The popup still showing means the confirm neither applied it nor
        // closed the popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
