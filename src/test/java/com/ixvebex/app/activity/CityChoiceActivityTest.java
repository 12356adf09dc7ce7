package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Site;
import com.ixvebex.library.widget.stickylistview.StickyListHeadersListView;
import com.ixvebex.app.Wait;

import config.SiteConfig;
import localserver.TestServer;
import util.ServiceLocator;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The city choice: the server's sites are listed; picking one stores it, tags the push and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceActivityTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void pickingASiteStoresItTagsThePushAndOpensMain() throws InterruptedException {
        TestServer.get();
        CityChoiceActivity activity = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
        StickyListHeadersListView sticky = activity.findViewById(R.id.slv_city);
        // The sticky list wraps a plain ListView as its first child, and the adapter and item
        // clicks go through that ListView.
        ListView list = (ListView) sticky.getChildAt(0);
        Wait.until(() -> list.getAdapter() != null);
        // The site is read from the same adapter position that is clicked next, so the expected
        // value comes from the row actually picked.
        Site site = (Site) list.getAdapter().getItem(1);
        list.performItemClick(null, 1, 1);
        // peek leaves the started intent in place, so the getNext call below still returns it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(site.getSite(), ServiceLocator.get(SiteConfig.class).getString(activity, "site"));
        // The push tags must be exactly the picked site, with no other tag kept.
        assertEquals(Collections.singleton(site.getSite()), JPushInterface.getTags(activity));
    }
}
