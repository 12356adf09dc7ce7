package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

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
import prefs.UserPrefs;
import util.ServiceLocator;

/** Writing a review of a project (fcV5/newHouse/addComment.do), as the project screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppraiseSubmitActivityTest {

    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // A fresh store and server for each test, so comments saved in one test are not seen by
        // another.
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // Site "hz" with its deploy, and user 10001 with the store's own record, are both written
        // before any screen is built.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz")
                .putString(context, "deploy", server.store().deploy("hz").toString());
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001)
                .putString(context, "user_info", server.store().find("users", "userId", "10001").toString());
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private AppraiseSubmitActivity write(String text) {
        // issueId 301 is what the saved comment must carry.
        Intent intent = new Intent(context, AppraiseSubmitActivity.class)
                .putExtra("issueId", 301).putExtra("type", 2).putExtra("isShopOffice", 0).putExtra("floor", "云栖府");
        AppraiseSubmitActivity activity = Robolectric.buildActivity(AppraiseSubmitActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_appraise)).setText(text);
        activity.findViewById(R.id.txt_submit).performClick();
        return activity;
    }

    @Test
    public void reviewIsKeptByTheServer() throws InterruptedException {
        AppraiseSubmitActivity activity = write("交通方便，物业不错");
        // The screen finishes after a successful submit, and only then is the store checked.
        until(activity::isFinishing);

        JsonObject kept = server.store().find("projectComments", "content", "交通方便，物业不错");
        assertEquals(301, kept.get("issueId").getAsInt());
        // The username comes from the stored user record. The intent does not send it.
        assertEquals("user_hz01", kept.get("username").getAsString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyReviewIsNotSent() throws InterruptedException {
        // The count is taken first, so the comparison holds whatever the store starts with.
        int before = server.store().list("projectComments").size();
        AppraiseSubmitActivity activity = write("");
        // Waits until quiet, so a request sent by mistake would already be in the store.
        until(Wait::quiet);

        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().list("projectComments").size());
        // A refused review leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
