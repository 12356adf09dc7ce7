package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import localserver.LocalServer;
import localserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import config.SiteConfig;
import prefs.LoginSession;
import prefs.UserPrefs;
import util.ServiceLocator;

/** A project's sign-up cards (red bonus, viewing tour) and reviews of the project and of a plan: kept by the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class FloorDetailSignUpsTest {

    private LocalServer server;
    private Context context;

    @Before
    public void setUp() {
        // The shared server; the store keeps what earlier tests in this run added, so each test
        // here uses its own phones and texts.
        server = TestServer.get();
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // The site's deploy data is stored as the app would have saved it after starting.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz")
                .putString(context, "deploy", server.store().deploy("hz").toString());
        // Logs in user 10001 with the stored user info, so reviews, likes and replies are made as
        // that user.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001)
                .putString(context, "user_info", server.store().find("users", "userId", "10001").toString());
        // The user an earlier test left in memory (AppConfigManager: its phone fills the sign-up dialog) is dropped.
        LoginSession.clear();
    }

    private FloorDetailActivity open() throws InterruptedException {
        Intent intent = new Intent(context, FloorDetailActivity.class).putExtra("site", "hz").putExtra("floor", "江境湾").putExtra("issueId", 304);
        FloorDetailActivity activity = Robolectric.buildActivity(FloorDetailActivity.class, intent).setup().get();
        TextView price = activity.findViewById(R.id.floor_detail_price);
        until(() -> price.getText().length() > 0);
        return activity;
    }

    /**
     * Counts on every card being laid out, so a child index matches the card's position.
     */
    private static View card(FloorDetailActivity activity, int index) {
        return ((RecyclerView) activity.findViewById(R.id.floor_detail_hot_recy)).getChildAt(index);
    }

    private static void signUp(FloorDetailActivity activity, int card, String tag, String phone) throws InterruptedException {
        card(activity, card).findViewById(R.id.hot_item_btn).performClick();
        // Idles so the dialog fragment is committed before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((EditText) dialog.getDialog().findViewById(R.id.etFloorNotificationMobile)).setText(phone);
        dialog.getDialog().findViewById(R.id.tvFloorNotificationConfirm).performClick();
        until(() -> "报名成功，置业顾问会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next sign-up's wait cannot match this toast at once.
        ShadowToast.reset();
    }

    /** ToastUtils (the dialog's checks) shows its text in the toast's own view, not as the toast's text. */
    private static String toastText() {
        // Fails with a null pointer if no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void aMissingOrWrongPhoneKeepsTheDialogWithItsToast() throws InterruptedException {
        FloorDetailActivity activity = open();
        card(activity, 0).findViewById(R.id.hot_item_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("get_hongbao");
        // Confirmed with the field empty; the cleared session leaves nothing to prefill it.
        dialog.getDialog().findViewById(R.id.tvFloorNotificationConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号", toastText());
        ((EditText) dialog.getDialog().findViewById(R.id.etFloorNotificationMobile)).setText("12345");
        dialog.getDialog().findViewById(R.id.tvFloorNotificationConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入正确的手机号", toastText());
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void cardSignUpsAreKeptAndCounted() throws InterruptedException {
        FloorDetailActivity activity = open();
        signUp(activity, 0, "get_hongbao", "13900001111");
        signUp(activity, 2, "watch_house_right_now", "13900002222");

        // Reopened so the counts come from a fresh answer, not from the screen that made the
        // sign-ups.
        activity = open();
        assertEquals("已有1人报名", ((TextView) card(activity, 0).findViewById(R.id.hot_item_num)).getText().toString());
        assertEquals("已有1人报名", ((TextView) card(activity, 2).findViewById(R.id.hot_item_num)).getText().toString());
        // Card 1 was never signed up for, so its count must stay at zero.
        assertEquals("已有0人报名", ((TextView) card(activity, 1).findViewById(R.id.hot_item_num)).getText().toString());
    }

    @Test
    public void reviewIsShownAgainLikedAndAnswered() throws InterruptedException {
        // Type 2 with isShopOffice 0 submits a review of the project itself; the plan review below
        // uses type 3 with a houseModelId.
        Intent intent = new Intent(context, AppraiseSubmitActivity.class)
                .putExtra("issueId", 304).putExtra("type", 2).putExtra("isShopOffice", 0).putExtra("floor", "江境湾");
        AppraiseSubmitActivity submit = Robolectric.buildActivity(AppraiseSubmitActivity.class, intent).setup().get();
        ((EditText) submit.findViewById(R.id.edt_appraise)).setText("样板间很用心");
        submit.findViewById(R.id.txt_submit).performClick();
        // The submit screen finishes only after the server has kept the review.
        until(submit::isFinishing);

        FloorDetailActivity activity = open();
        assertEquals("楼盘点评（1）", ((TextView) activity.findViewById(R.id.txt_appraise)).getText().toString());
        View row = ((RecyclerView) activity.findViewById(R.id.lv_appraise)).getChildAt(0);
        assertEquals("样板间很用心", ((TextView) row.findViewById(R.id.expandable_text)).getText().toString());
        row.findViewById(R.id.txt_like).performClick();
        // The waits below re-read this object, expecting the server's like and reply to show up in
        // it.
        JsonObject kept = server.store().find("projectComments", "content", "样板间很用心");
        until(() -> kept.get("supportCount").getAsInt() == 1);
        assertEquals(1, kept.get("supportCount").getAsInt());

        activity.findViewById(R.id.txt_appraise_rela).performClick();
        // Opens the full review list for the project.
        Intent next = shadowOf(activity).getNextStartedActivity();
        AppraiseListActivity list = Robolectric.buildActivity(AppraiseListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        until(() -> rows.getChildCount() > 0);
        // Tapping the row's reply text opens the reply box for that review.
        rows.getChildAt(0).findViewById(R.id.txt_appraise).performClick();
        ((EditText) list.findViewById(R.id.edt_content)).setText("谢谢分享");
        list.findViewById(R.id.txt_reply).performClick();
        // A reply is kept as a child of the review, not as a new review.
        until(() -> kept.getAsJsonArray("commentChildList").size() == 1);
        assertEquals("谢谢分享", kept.getAsJsonArray("commentChildList").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aPlansReviewIsAnsweredFromThePlansReviewList() throws InterruptedException {
        Intent intent = new Intent(context, AppraiseSubmitActivity.class)
                .putExtra("issueId", 301).putExtra("houseModelId", 901).putExtra("type", 3).putExtra("floor", "云栖府");
        AppraiseSubmitActivity submit = Robolectric.buildActivity(AppraiseSubmitActivity.class, intent).setup().get();
        ((EditText) submit.findViewById(R.id.edt_appraise)).setText("户型方正");
        submit.findViewById(R.id.txt_submit).performClick();
        until(submit::isFinishing);

        // Opened for plan 901 in site hz, the plan the review above was submitted for.
        FloorModelDetailActivity plan = Robolectric.buildActivity(FloorModelDetailActivity.class,
                new Intent(context, FloorModelDetailActivity.class).putExtra("site", "hz").putExtra("houseModelId", 901)).setup().get();
        until(() -> ((TextView) plan.findViewById(R.id.txt_model_appraise)).getText().length() > 0);
        plan.findViewById(R.id.txt_model_appraise).performClick();
        // The list is opened with the exact intent the plan screen started, so it shows that
        // plan's reviews.
        AppraiseListActivity list = Robolectric.buildActivity(AppraiseListActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        until(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.txt_appraise).performClick();
        ((EditText) list.findViewById(R.id.edt_content)).setText("谢谢分享");
        list.findViewById(R.id.txt_reply).performClick();
        // Found by its text, the review's only distinct field in the shared store.
        JsonObject kept = server.store().find("projectComments", "content", "户型方正");
        until(() -> kept.getAsJsonArray("commentChildList").size() == 1);
        assertEquals("谢谢分享", kept.getAsJsonArray("commentChildList").get(0).getAsJsonObject().get("content").getAsString());
    }
}
