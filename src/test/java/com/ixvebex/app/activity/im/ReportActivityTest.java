package com.ixvebex.app.activity.im;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.im.ChatUserInfo;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import config.AppConfigManager;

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

import util.JsonUtils;

/** Reporting a chat partner (chat/saveChatFeedback.do): the reason text of at least 3 characters. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh DataStore per test, so the reports list starts empty.
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // User 10001 of the store is the logged-in reporter; its id must come back as userId in
        // the report.
        JsonObject me = server.store().find("users", "userId", "10001");
        AppConfigManager.getInstance().setUser(JsonUtils.fromJson(me.toString(), User.class));
        AppConfigManager.getInstance().setMobile(me.get("mobile").getAsString());
        AppConfigManager.getInstance().setSiteId(server.store().site("hz").get("siteId").getAsInt());
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private ReportActivity report(String reason) {
        Context context = RuntimeEnvironment.getApplication();
        ChatUserInfo partner = new ChatUserInfo();
        // The reported partner; its id must come back as fuserId.
        partner.setUserId(10002);
        partner.setUsername("user_hz02");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class,
                new Intent(context, ReportActivity.class).putExtra("userInfo", partner)).setup().get();
        ((EditText) activity.findViewById(R.id.edt_content)).setText(reason);
        activity.findViewById(R.id.txt_confirm).performClick();
        return activity;
    }

    @Test
    public void reportIsSentWithItsReasonAndPartner() throws InterruptedException {
        // The stored feedback shows leading and trailing spaces are trimmed before it is sent.
        ReportActivity activity = report("  发布虚假房源信息  ");
        until(activity::isFinishing);

        List<JsonObject> reports = server.store().list("reports");
        assertEquals(1, reports.size());
        assertEquals("发布虚假房源信息", reports.get(0).get("feedback").getAsString());
        assertEquals("10001", reports.get(0).get("userId").getAsString());
        assertEquals("10002", reports.get(0).get("fuserId").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reasonShorterThanThreeCharactersIsNotSent() throws InterruptedException {
        // " 差 " trims to one character, under the minimum of 3, so nothing is sent and the screen
        // stays open.
        ReportActivity activity = report(" 差 ");
        // There is no finish to wait for here, so the test waits for Wait.quiet before checking
        // that nothing arrived.
        Wait.until(Wait::quiet);

        assertTrue(server.store().list("reports").isEmpty());
        assertFalse(activity.isFinishing());
    }
}
