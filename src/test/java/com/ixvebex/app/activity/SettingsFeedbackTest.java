/*
 * Exercises the push-setting, feedback and complaint screens against a LocalServer. Its DataStore
 * is kept in a field, so tests can read back what the server stored under "feedbacks" and
 * "complaints". setUp signs in user 10001 and picks site hz, and the stored records must carry
 * those values. A send starts with a click, and the test waits until the activity is finishing,
 * which marks success. For rejected input it waits on Wait.quiet, then checks the toast, that the
 * screen stays open, and that nothing was stored. The push test needs no server: it flips the
 * shadow NotificationManager's enabled flag and reads the label back.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import config.SiteConfig;

import java.io.IOException;
import java.util.List;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import prefs.UserPrefs;
import util.ServiceLocator;

/** Settings and feedback: the push switch as the system keeps it, the feedback and complaints kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest {

    /**
     * Kept so tests can list the records the server saved.
     */
    private DataStore store;
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        store = new DataStore();
        server = new LocalServer(store).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // The signed-in user and site set here are the userId 10001 and siteId hz that the stored
        // records are expected to carry.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001);
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // ButterKnife's click debounce re-enables clicks from a main-looper task.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    /**
     * Sets an EditText's text directly by view id, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void pushSwitchOpensTheSystemPageAndShowsWhatItKept() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // With notifications disabled, the label must read 已关闭 once the screen is set up.
        shadowOf(manager).setNotificationsEnabled(false);
        ActivityController<PushSettingActivity> controller = Robolectric.buildActivity(PushSettingActivity.class).setup();
        TextView push = controller.get().findViewById(R.id.push_setting_push_tv);
        assertEquals("已关闭", push.getText().toString());

        // Tapping the label opens the system's notification settings for this package; it does not
        // change the setting itself.
        push.performClick();
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.ixvebex.app", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        shadowOf(manager).setNotificationsEnabled(true);
        // After the system flag changes, a pause and resume must refresh the label to 已开启, so the
        // state is read again on resume, not only when the screen is created.
        controller.pause().resume();
        assertEquals("已开启", push.getText().toString());
    }

    @Test
    public void feedbackIsSentAndKept() throws InterruptedException {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The leading and trailing spaces must be stripped before the text is stored.
        type(activity, R.id.edt_content, " 地图找房希望能按地铁线筛选 ");
        type(activity, R.id.edt_contact, "13800000001");
        activity.findViewById(R.id.txt_confirm).performClick();
        // Finishing is the screen's sign that the send went through, so it is what the test waits
        // for.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        List<JsonObject> kept = store.list("feedbacks");
        assertEquals(1, kept.size());
        assertEquals("地图找房希望能按地铁线筛选", kept.get(0).get("feedback").getAsString());
        assertEquals("10001", kept.get(0).get("userId").getAsString());
        assertEquals("hz", kept.get(0).get("siteId").getAsString());
    }

    @Test
    public void aSignedInUserMayLeaveTheContactEmpty() throws InterruptedException {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Only the content is filled; with user_id set in setUp, the empty contact field does not
        // stop the send.
        type(activity, R.id.edt_content, "希望增加学区筛选");
        activity.findViewById(R.id.txt_confirm).performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("希望增加学区筛选", store.list("feedbacks").get(0).get("feedback").getAsString());
    }

    @Test
    public void blankFeedbackIsNotSent() throws InterruptedException {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Three spaces count as empty: the toast asks for content, the screen stays open and no
        // feedback reaches the store.
        type(activity, R.id.edt_content, "   ");
        type(activity, R.id.edt_contact, "13800000001");
        activity.findViewById(R.id.txt_confirm).performClick();
        await(Wait::quiet);

        assertEquals("请输入您的意见或建议！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(store.list("feedbacks").isEmpty());
    }

    /**
     * Builds a complaint about record 5001 with type 1, taps the given reason, and fills content,
     * name and phone. It then submits through the toolbar's action_submit menu item, the same path
     * a menu tap takes.
     */
    private ComplaintActivity complaint(int reason, String content) {
        ComplaintActivity activity = Robolectric.buildActivity(ComplaintActivity.class,
                new Intent().putExtra("recordId", "5001").putExtra("type", 1)).setup().get();
        activity.findViewById(reason).performClick();
        type(activity, R.id.edt_content, content);
        type(activity, R.id.edt_name, "王先生");
        type(activity, R.id.edt_phone, "13800000001");
        ((Toolbar) activity.findViewById(R.id.tl_title)).getMenu().performIdentifierAction(R.id.action_submit, 0);
        return activity;
    }

    @Test
    public void complaintAboutAListingIsSentAndKept() throws InterruptedException {
        ComplaintActivity activity = complaint(R.id.txt_reason_5, "房源已售出仍在展示");
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        List<JsonObject> kept = store.list("complaints");
        assertEquals(1, kept.size());
        assertEquals("5001", kept.get(0).get("recordId").getAsString());
        // Reason txt_reason_5 is stored as complaintsType "5", beside the recordId from the Intent
        // and the signed-in user's id.
        assertEquals("5", kept.get(0).get("complaintsType").getAsString());
        assertEquals("房源已售出仍在展示", kept.get(0).get("content").getAsString());
        assertEquals("10001", kept.get(0).get("userId").getAsString());
    }

    @Test
    public void otherReasonWithoutExplanationIsNotSent() throws InterruptedException {
        // The same reason with empty content is refused with a toast asking for a supplementary
        // note, so that reason needs an explanation before sending.
        ComplaintActivity activity = complaint(R.id.txt_reason_5, "");
        await(Wait::quiet);

        assertEquals("请输入补充说明", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(store.list("complaints").isEmpty());
    }
}
