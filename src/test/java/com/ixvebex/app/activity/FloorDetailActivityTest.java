package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import localserver.DataStore;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import config.SiteConfig;
import util.ServiceLocator;

/** A new-house project's detail (fcV5/newHouse/newHouseDetailV2.do) and its price-change sign-up. */
@RunWith(RobolectricTestRunner.class)
public class FloorDetailActivityTest {

    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Runs callbacks left by the ended screens while the server is still up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    @Test
    public void showsTheProjectAndKeepsThePriceChangeSignUp() throws InterruptedException {
        // The project name is read from the store, so the assertion follows the test data.
        JsonObject project = server.store().find("newHouses", "issueId", "301");
        Intent intent = new Intent(context, FloorDetailActivity.class)
                .putExtra("site", "hz").putExtra("floor", project.get("floor").getAsString()).putExtra("issueId", 301);
        FloorDetailActivity activity = Robolectric.buildActivity(FloorDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.txt_floor_name);
        until(() -> name.getText().length() > 0);
        assertEquals(project.get("floor").getAsString(), name.getText().toString());

        activity.findViewById(R.id.floor_detail_price_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The price-change dialog is found by the tag it is shown under.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notice_of_lowe_price");
        ((EditText) dialog.getDialog().findViewById(R.id.etFloorNotificationMobile)).setText("13800138000");
        dialog.getDialog().findViewById(R.id.tvFloorNotificationConfirm).performClick();
        until(() -> "报名成功，置业顾问会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("报名成功，置业顾问会尽快与您联系", ShadowToast.getTextOfLatestToast());
        // Adding the same sign-up (subscribe4, project 301, this phone) is expected to return
        // false, which shows the app's sign-up was kept.
        assertFalse(server.store().addSignUp("subscribe4", "301", "13800138000", new JsonObject()));
    }
}
