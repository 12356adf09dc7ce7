package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import config.SiteConfig;
import localserver.DataStore;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** The site's hot new-house projects from the local server, each opening its project detail. */
@RunWith(RobolectricTestRunner.class)
public class HotFloorActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Runs the main-looper tasks the test left behind before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    @Test
    public void theSitesProjectsAreListedAndARowOpensItsProject() throws InterruptedException {
        ListView list = Robolectric.buildActivity(HotFloorActivity.class).setup().get().findViewById(R.id.lv_hot_floor);
        await(() -> list.getAdapter() != null);
        // The raw adapter count is compared, so a header or footer added to this list would change
        // it.
        assertEquals(10, list.getAdapter().getCount());

        // Position 2 and id 2 select the third project, which has issueId 303 and floor 湖语苑.
        list.performItemClick(null, 2, 2);
        // Read from the application's shadow rather than the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FloorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(303, next.getIntExtra("issueId", 0));
        assertEquals("湖语苑", next.getStringExtra("floor"));
    }
}
