package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;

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

/** Commenting back on a community (fcV5/community/addComment.do), as the community screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommentBackActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh store, so the comment found below can only come from this run.
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    @Test
    public void commentIsKeptByTheServer() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        // user_info is the store's own record for user 10001, so the username the server keeps is
        // that user's.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001)
                .putString(context, "user_info", server.store().find("users", "userId", "10001").toString());
        Intent intent = new Intent(context, CommentBackActivity.class)
                .putExtra("floorId", 101).putExtra("type", 6).putExtra("floor", "翠苑一区");
        CommentBackActivity activity = Robolectric.buildActivity(CommentBackActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.comment_back_edt)).setText("小区安静，绿化好");
        activity.findViewById(R.id.comment_back_submit).performClick();
        // The screen finishing marks the end of the submit round trip.
        until(activity::isFinishing);

        // The comment is found by its text. Its floorId and type must be the ones passed as
        // extras.
        JsonObject kept = server.store().find("communityComments", "content", "小区安静，绿化好");
        assertEquals(101, kept.get("floorId").getAsInt());
        assertEquals(6, kept.get("type").getAsInt());
        assertEquals("user_hz01", kept.get("username").getAsString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }
}
