package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import app.location.WebViewHelper;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

import config.AppConfigManager;
import java.io.IOException;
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

import prefs.UserPrefs;
import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** Leaving the account: logging out from my info, deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountExitTest {

    private DataStore store;
    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        store = new DataStore();
        // Each test gets its own DataStore and server, so a deletion in one test leaves the next
        // test's user 10001 in place.
        server = new LocalServer(store).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // User 10001 is stored in every place the assertions read: the prefs id and info,
        // AppConfigManager, and the web session through syncUser.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001);
        ServiceLocator.get(UserPrefs.class).putString(context, "user_info", store.find("users", "userId", "10001").toString());
        AppConfigManager.getInstance().setUserId(10001);
        WebViewHelper.syncUser(context, util.JsonUtils.fromJson(store.find("users", "userId", "10001").toString(), User.class));
    }

    @After
    public void tearDown() {
        // Screens end while the server still answers. Only then is the server stopped and the
        // property cleared, so no later test reaches a stopped server.
        Wait.endScreens();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Returns on timeout without failing, so the asserts after it are what report a timeout.
        Wait.until(condition);
    }

    private int storedUser() {
        return ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
    }

    @Test
    public void exitLogsOutAndClearsTheUserAndWebSession() throws InterruptedException {
        // Checks that the web session holds the user before logout, so the check for 0 afterwards
        // shows that logout cleared it.
        assertEquals(10001, WebViewHelper.getVersion(context));
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        activity.findViewById(R.id.txt_exit).performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // 0 means no user is stored.
        assertEquals(0, storedUser());
        assertEquals(0, WebViewHelper.getVersion(context));
        assertEquals(0, AppConfigManager.getInstance().getUserId());
    }

    @Test
    public void agreedDeletionRemovesTheAccountOnTheServerAndClearsTheUser() throws InterruptedException {
        AccountDeleteActivity activity = Robolectric.buildActivity(AccountDeleteActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.account_del_cb)).setChecked(true);
        activity.findViewById(R.id.account_del_apply_tv).performClick();
        // Waits for the local user to be cleared, then checks the server row.
        await(() -> storedUser() == 0);

        assertNull(store.find("users", "userId", "10001"));
        assertEquals(0, storedUser());
        assertEquals(0, WebViewHelper.getVersion(context));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_del_succeed_ll).getVisibility());
    }

    @Test
    public void deletionWithoutAgreeingIsNeverSent() throws InterruptedException {
        AccountDeleteActivity activity = Robolectric.buildActivity(AccountDeleteActivity.class).setup().get();
        // The box is left unchecked.
        activity.findViewById(R.id.account_del_apply_tv).performClick();
        // Waits until quiet, so a request sent by mistake would already have reached the server
        // before the asserts.
        await(Wait::quiet);

        assertNotNull(store.find("users", "userId", "10001"));
        assertEquals(10001, storedUser());
        assertEquals(View.GONE, activity.findViewById(R.id.account_del_succeed_ll).getVisibility());
    }
}
