package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.util.function.BooleanSupplier;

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
import prefs.UserPrefs;
import util.ServiceLocator;

/** A new house's unit for sale (fcV5/newHouse/saleDetail.do), opened as the sale lists open it. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailActivityTest {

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
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    /**
     * Public and static so ListingUpdateTimeTest can import it.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    private HouseDetailActivity open(String houseId) throws InterruptedException {
        // The expected values are read from the same store the server answers from; ids are looked
        // up as strings.
        JsonObject house = server.store().find("sales", "houseId", houseId);
        Intent intent = new Intent(context, HouseDetailActivity.class)
                .putExtra("site", "hz")
                .putExtra("houseId", house.get("houseId").getAsInt())
                .putExtra("layerNumber", house.get("layerNumber").getAsInt());
        HouseDetailActivity activity = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        TextView price = activity.findViewById(R.id.txt_price);
        // A non-empty price marks the detail as loaded.
        until(() -> price.getText().length() > 0);
        return activity;
    }

    private static String text(HouseDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUnitAndKeepsItAsFavourite() throws InterruptedException {
        // Signed in before opening, so the favourite goes to the server instead of to login.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001);
        JsonObject house = server.store().find("sales", "houseId", "801");
        // Floor and address come from the unit's project, found by the unit's issueId.
        JsonObject project = server.store().find("newHouses", "issueId", house.get("issueId").getAsString());
        HouseDetailActivity activity = open("801");

        assertEquals(house.get("price").getAsString(), text(activity, R.id.txt_price));
        assertEquals(house.get("houseFrame").getAsString(), text(activity, R.id.txt_frame));
        assertEquals("总价：" + house.get("totalPrice").getAsString(), text(activity, R.id.txt_total_price));
        assertEquals(project.get("floor").getAsString(), text(activity, R.id.txt_floor));
        assertEquals(project.get("address").getAsString(), text(activity, R.id.txt_address_sell));

        activity.findViewById(R.id.detail_toolbar_collect).performClick();
        // The favourite is saved asynchronously, so the test waits for the store to record it.
        until(() -> server.store().isCollected("10001", "8", "801"));
        assertTrue(server.store().isCollected("10001", "8", "801"));
    }

    @Test
    public void signedOutFavouriteOpensLoginAndKeepsNothing() throws InterruptedException {
        // A user id of 0 stands for being signed out here.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 0);
        HouseDetailActivity activity = open("802");

        activity.findViewById(R.id.detail_toolbar_collect).performClick();

        assertEquals(LoginMobileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing was saved, not even under user "0".
        assertFalse(server.store().isCollected("0", "8", "802"));
    }

    @Test
    public void unitOfAnotherSiteShowsTheServersRefusal() throws InterruptedException {
        // House 801 is opened under site "nb"; the server answers with a refusal instead of the
        // unit.
        Intent intent = new Intent(context, HouseDetailActivity.class)
                .putExtra("site", "nb").putExtra("houseId", 801).putExtra("layerNumber", 18);
        HouseDetailActivity activity = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        // Waits for any toast, then checks that it carries the server's message.
        until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("房源不存在或已下架", ShadowToast.getTextOfLatestToast());
        // The price stays empty, so no part of the unit was shown.
        assertEquals("", text(activity, R.id.txt_price));
    }
}
