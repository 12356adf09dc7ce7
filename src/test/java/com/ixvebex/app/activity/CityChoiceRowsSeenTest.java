package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.library.widget.stickylistview.StickyListHeadersListView;
import com.ixvebex.app.Wait;

import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The city choice gives its list room: once the sites load, their rows are laid out and seen. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceRowsSeenTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void theSitesRowsAreSeenOnceTheListLoads() throws InterruptedException {
        TestServer.get();
        CityChoiceActivity activity = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
        StickyListHeadersListView sticky = activity.findViewById(R.id.slv_city);
        ListView list = (ListView) sticky.getChildAt(0);
        // This waits for laid-out rows rather than an adapter, because the test is about layout.
        Wait.until(() -> list.getChildCount() > 0);
        // More than one row must fit, so the list has room beyond a single row.
        assertTrue(list.getChildCount() > 1);
        TextView first = list.getChildAt(0).findViewById(R.id.txt_name);
        assertEquals("湖州", first.getText().toString());
        // Text alone is not enough: the row's name must also have a measured size.
        assertTrue(first.getWidth() > 0 && first.getHeight() > 0);
    }
}
