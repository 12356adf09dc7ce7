/*
 * Drives SecondDetailActivity under Robolectric against a local server whose DataStore is built
 * fresh in each setUp, so record edits a test makes stay in that test. open builds the intent the
 * list would send, reading floor and houseSort from the store's seconds record, and waits until
 * the price text is filled as the sign that the detail has loaded. Form tests tap a button and
 * call submit, which fills the newest AlertDialog's inputs by position and waits for a toast. Each
 * test then checks the toast, the store or the started intent.
 */
package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import localserver.DataStore;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import config.AppConfigManager;
import config.SiteConfig;
import prefs.LoginSession;
import prefs.UserPrefs;
import util.ServiceLocator;

/** A second-hand listing's detail, opened with the extras its list builds, and what a user does on it. */
@RunWith(RobolectricTestRunner.class)
public class SecondDetailActivityTest {

    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(new DataStore()).start(0);
        // Set before any activity is built, so every request the screen makes goes to this test's
        // server.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // MMKV has to be initialised before anything reads or writes through it, such as the
        // agreement flag set in the navigation test.
        MMKV.initialize(context);
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
    }

    @After
    public void tearDown() {
        // Screens are ended before the server stops. The property is cleared last, so the next
        // setUp sets it afresh.
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private SecondDetailActivity open(String saleId) throws InterruptedException {
        return open(saleId, "hz");
    }

    private SecondDetailActivity open(String saleId, String site) throws InterruptedException {
        // The listing must be seeded with floor and houseSort: Gson's get returns null for a
        // missing member, and getAsString on it would throw.
        JsonObject listing = server.store().find("seconds", "saleId", saleId);
        Intent intent = new Intent(context, SecondDetailActivity.class).putExtra("site", site)
                .putExtra("floor", listing.get("floor").getAsString()).putExtra("saleId", saleId)
                .putExtra("houseSort", listing.get("houseSort").getAsInt());
        // setup() takes the activity through create, start and resume. The wait then blocks until
        // the loaded detail has filled the price.
        SecondDetailActivity activity = Robolectric.buildActivity(SecondDetailActivity.class, intent).setup().get();
        until(() -> text(activity, R.id.txt_price).length() > 0);
        return activity;
    }

    private static String text(SecondDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills the fields of the dialog the tap opened, in order, and submits it. */
    private static void submit(String... values) throws InterruptedException {
        // The tap must have opened an androidx AlertDialog as the newest dialog, or this cast
        // throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The inputs come out in depth-first layout order, which is the order values are given in.
        // Extra values throw IndexOutOfBoundsException, and missing ones leave the remaining
        // inputs untouched.
        List<EditText> fields = fields(dialog.getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        // Cleared first, so the wait below ends only on a toast raised by this submit and not by
        // an earlier one.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Walks the tree depth-first, appending each EditText to out and descending into every
     * ViewGroup child in index order.
     */
    private static List<EditText> fields(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void opensFilledWithItsBroker() throws InterruptedException {
        SecondDetailActivity activity = open("5012");

        assertEquals("采荷新村 4室2厅2卫 豪装", text(activity, R.id.txt_title));
        assertEquals("4室2厅2卫", text(activity, R.id.txt_house_frame));
        assertEquals("刘芳", text(activity, R.id.detail_bottom_name));
        assertEquals("安居房产", text(activity, R.id.txt_second_broker_company));
        // isShown is true only when the view and all its ancestors are visible, so this checks
        // that the broker bar at the bottom appears.
        assertTrue(activity.findViewById(R.id.detail_bottom_rela).isShown());
    }

    @Test
    public void aBrokerAboveTheTopServiceGradeShowsFiveTopLevelIcons() throws InterruptedException {
        // The store is edited before open because the activity reads the broker when it loads. A
        // grade of 23 is above the top grade, and five icons are still expected.
        server.store().find("brokers", "userId", "30002").addProperty("serviceGrade", 23);
        SecondDetailActivity activity = open("5012");

        assertEquals("刘芳", text(activity, R.id.detail_bottom_name));
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.llay_level)).getChildCount());
    }

    @Test
    public void opensFromTheHomeTabWhichNamesTheSiteByItsId() throws InterruptedException {
        // The site extra is given as the id "1" rather than "hz", as the home tab sends it, and
        // the listing must still load.
        SecondDetailActivity activity = open("5014", "1");

        assertEquals("未来科技城公寓 2室1厅1卫 简装", text(activity, R.id.txt_title));
    }

    @Test
    public void aViewingIsBookedOnceForAPhone() throws InterruptedException {
        SecondDetailActivity activity = open("5012");

        activity.findViewById(R.id.second_detail_order).performClick();
        // Values are name, phone and remark, in the dialog's input order.
        submit("王先生", "13800000001", "周末看房");
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The store refuses a second reserve for 5012 with this phone, which shows that the first
        // submit was recorded.
        assertFalse(server.store().addSignUp("reserve", "5012", "13800000001", new JsonObject()));

        activity.findViewById(R.id.second_detail_order).performClick();
        submit("王先生", "13800000001", "再约");
        assertEquals("您已预约过该房源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListingWithoutBrokersTakesAnIntentionWithTheSmsCode() throws InterruptedException {
        SecondDetailActivity activity = open("5013");
        activity.findViewById(R.id.detail_bottom_linear_button).performClick();
        // No code has been requested for this phone yet, so whatever is typed is rejected.
        submit("李女士", "13800000002", "000000", "想买");
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.detail_bottom_linear_button).performClick();
        // 获取验证码 asks the server to send the code to the phone typed
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Index 1 is the phone input, matching the name, phone, code, remark order that submit
        // uses.
        fields(form, new ArrayList<>()).get(1).setText("13800000002");
        ArrayList<View> send = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view whose text contains the given string, ignoring
        // case. The first match is taken as the send button.
        form.findViewsWithText(send, "获取验证码", View.FIND_VIEWS_WITH_TEXT);
        ShadowToast.reset();
        send.get(0).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // submit fills the dialog opened by the second tap, using the code the store issued to
        // this phone.
        submit("李女士", "13800000002", server.store().issuedCode("13800000002"), "想买");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // get(0) holds because the rejected first attempt stored no intention.
        JsonObject kept = server.store().list("intentions").get(0);
        assertEquals("5013", kept.get("saleId").getAsString());
        assertEquals("江南豪园", kept.get("floor").getAsString());
    }

        // 5012 has a video with orderSaas, whose button offers 咨询底价 instead of the alert form
    @Test
    public void aPriceAlertIsKeptOncePerPhone() throws InterruptedException {
        SecondDetailActivity activity = open("5014");

        activity.findViewById(R.id.second_detail_jiangjia).performClick();
        // This form has only name and phone.
        submit("赵先生", "13800000003");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5014", server.store().list("priceNotices").get(0).get("houseId").getAsString());

        activity.findViewById(R.id.second_detail_jiangjia).performClick();
        submit("赵先生", "13800000003");
        assertEquals("您已订阅过该房源的降价通知", ShadowToast.getTextOfLatestToast());
        // A size of one shows that the duplicate subscription was refused and not stored.
        assertEquals(1, server.store().list("priceNotices").size());
    }

    @Test
    public void theToolbarKeepsTheFavouriteAndSharesTheListing() throws InterruptedException {
        // The user id is stored before open, so the collect request is made for user 10001.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001);
        SecondDetailActivity activity = open("5012");

        activity.findViewById(R.id.detail_toolbar_collect).performClick();
        until(() -> server.store().isCollected("10001", "1", "5012"));
        assertTrue(server.store().isCollected("10001", "1", "5012"));

        activity.findViewById(R.id.detail_toolbar_share).performClick();
        // Picks the first entry of the share chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        List<ShareSDK.ShareRecord> shares = ShareSDK.getShareRecords();
        // The last share record is the one this tap made, and it must carry the listing's title.
        assertEquals("采荷新村 4室2厅2卫 豪装", shares.get(shares.size() - 1).params.getTitle());
        // ButterKnife's click debouncing is re-enabled by a post; run it so later tests' clicks go through.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void navigationStartsAtTheDevicesPosition() throws InterruptedException {
        // Both flags are set before the activity opens. The test relies on them for the device
        // position to be used.
        MMKV.mmkvWithID("APP_LOCAL_CONFIG").encode("is_agree_user_agreement", true);
        ServiceLocator.get(SiteConfig.class).putBoolean(context, "lookAround", true);
        BDLocation device = new BDLocation();
        device.setLatitude(30.29);
        device.setLongitude(120.10);
        // The position is static on LocationClient, so the finally block resets it to null and
        // keeps it out of later tests.
        LocationClient.setLocation(device);
        try {
            SecondDetailActivity activity = open("5012");
            // Runs the work posted to the main looper during load, so the location is in place
            // before the tap.
            shadowOf(Looper.getMainLooper()).idle();

            activity.findViewById(R.id.txt_start_navi).performClick();
            Intent route = shadowOf(activity).getNextStartedActivity();
            // The toast text is the failure message, for diagnosis. The route gives longitude
            // before latitude, and the double 120.10 prints as 120.1.
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), route != null && route.getDataString().contains("from=120.1,30.29&"));
        } finally {
            LocationClient.setLocation(null);
        }
    }

    @Test
    public void aVerifiedListingWithoutFeatureTagsShowsItsVerifiedTag() throws InterruptedException {
        JsonObject listing = server.store().find("seconds", "saleId", "5013");
        // With the feature tags gone and trueHouse set to 1, exactly one chip is expected: the
        // verified tag.
        listing.remove("characterList");
        listing.addProperty("trueHouse", 1);
        SecondDetailActivity activity = open("5013");

        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.second_detail_feature_linear)).getChildCount());
    }

    @Test
    public void aSignedInUserAskingWithAnotherPhoneIsAskedForItsSmsCode() throws InterruptedException {
        // Signs user 10001 in by storing the id and the user's JSON. refresh() then makes
        // AppConfigManager reread it before the screen opens.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001)
                .putString(context, "user_info", server.store().find("users", "userId", "10001").toString());
        AppConfigManager.getInstance().refresh();
        SecondDetailActivity activity = open("5012");

        activity.findViewById(R.id.second_detail_jiangjia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("frag");
        ((EditText) dialog.getDialog().findViewById(R.id.etFloorNotificationMobile)).setText("13900009999");
        dialog.getDialog().findViewById(R.id.tvFloorNotificationConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The session is cleared before the assertion, so it doesn't carry over to later tests
        // even if the assertion fails.
        LoginSession.clear();

        // The fragment is still added, so the form stayed open to ask for the SMS code instead of
        // closing on submit.
        assertTrue(dialog.isAdded());
    }
}
