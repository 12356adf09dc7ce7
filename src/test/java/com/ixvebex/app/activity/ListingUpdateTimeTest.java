package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;

import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.SiteConfig;
import util.ServiceLocator;

/** A listing's detail shows the day it was last updated, not the seconds the listing keeps. */
@RunWith(RobolectricTestRunner.class)
public class ListingUpdateTimeTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void theSecondHandDetailShowsItsUpdateDay() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The expected value is taken from the listing the server serves, not written into the
        // test.
        JsonObject listing = TestServer.get().store().find("seconds", "saleId", "5012");
        MMKV.initialize(context);
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        Intent intent = new Intent(context, SecondDetailActivity.class).putExtra("site", "hz").putExtra("floor", "采荷新村")
                .putExtra("saleId", "5012").putExtra("houseSort", 1);
        SecondDetailActivity detail = Robolectric.buildActivity(SecondDetailActivity.class, intent).setup().get();
        TextView updated = detail.findViewById(R.id.second_detail_update_time);
        // Uses HouseDetailActivityTest's helper to wait until the update time is filled in.
        until(() -> updated.getText().length() > 0);

        // updateTime is in seconds; Date takes milliseconds. For example, 1700180180 becomes
        // 1700180180000. The day is formatted in the JVM's default time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(listing.get("updateTime").getAsLong() * 1000));
        assertEquals(day + "更新", updated.getText().toString());
    }
}
