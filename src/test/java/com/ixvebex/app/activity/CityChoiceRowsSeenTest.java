package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.library.widget.stickylistview.StickyListHeadersListView;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The city choice gives its list room: once the sites load, their rows are laid out and seen. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceRowsSeenTest {

    @Test
    public void theSitesRowsAreSeenOnceTheListLoads() throws InterruptedException {
        TestServer.get();
        CityChoiceActivity activity = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
        StickyListHeadersListView sticky = activity.findViewById(R.id.slv_city);
        ListView list = (ListView) sticky.getChildAt(0);
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(list.getChildCount() > 1);
        TextView first = list.getChildAt(0).findViewById(R.id.txt_name);
        assertEquals("湖州", first.getText().toString());
        assertTrue(first.getWidth() > 0 && first.getHeight() > 0);
    }
}
