package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Advertisement;
import com.ixvebex.app.Wait;

import config.SiteConfig;
import localserver.TestServer;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Discovery's events: the site's events are listed, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesActivityTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void theSitesEventsAreListedNewestFirst() throws InterruptedException {
        TestServer.get();
        // The site is set before the screen is built, because the list shows that site's events.
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz");
        ActivitiesActivity activity = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptrlv_act)).getRefreshableView();
        // An adapter is set only once the answer is in. The wait returns on timeout without
        // failing, so the asserts report.
        Wait.until(() -> list.getAdapter() != null);
        // the pull-to-refresh list's header row comes first
        assertEquals(3, list.getAdapter().getCount());
        // Position 0 is the header, so 1 is the first event, and the count of 3 is the header plus
        // two events.
        Advertisement first = (Advertisement) list.getAdapter().getItem(1);
        assertEquals("云栖府周末看房团", first.getTitle());
        // getView with a null convertView inflates a fresh row, so no layout pass is needed to
        // read its title.
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.txt_title);
        assertEquals("云栖府周末看房团", title.getText().toString());
    }
}
