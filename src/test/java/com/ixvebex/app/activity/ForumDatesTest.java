package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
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

/** A board's threads show when they were posted as a date and time, not the server's seconds. */
@RunWith(RobolectricTestRunner.class)
public class ForumDatesTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void threadRowShowsItsPostingTime() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        TestServer.get();
        // Written before the activity is built, because setup() runs the screen's creation and
        // first load straight away.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        Intent intent = new Intent(context, ForumListActivity.class).putExtra("fid", 11).putExtra("name", "杭州买房");
        ForumListActivity activity = Robolectric.buildActivity(ForumListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // The count includes header views, so the wait holds only once at least one thread row
        // exists past the headers.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());

        // the newest thread (学区房值不值) was posted at 1700180180 s, 2023-11-17 08:16 in Hangzhou
        TextView time = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.txt_time);
        // The expected text is a wall-clock time, so it depends on the time zone the row is
        // formatted in.
        assertEquals("2023-11-17 08:16", time.getText().toString());
    }
}
