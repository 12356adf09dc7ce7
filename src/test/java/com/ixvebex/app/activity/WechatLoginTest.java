package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

import io.rong.imlib.RongIMClient;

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

/** WeChat login: an identity not bound yet opens the bind screen; bound to a mobile, it logs in. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    /**
     * The mobile the bind screen is filled with; store.issuedCode and store.usersByMobile are both
     * looked up by it.
     */
    private static final String MOBILE = "13800000001";

    private DataStore store;
    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(app);
        store = new DataStore();
        // Port 0 takes any free port; the app reaches the server only through the base URL set in
        // the property below.
        server = new LocalServer(store).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // The WeChat unionid for this test; the bind screen must be opened with it as "uid".
        System.setProperty("sharesdk.wechat.unionid", "wx-union-test");
        RongIMClient.getInstance().logout();
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Runs the main-looper tasks left by the ended screens before the server stops.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
        System.clearProperty("sharesdk.wechat.unionid");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    private static LoginMobileActivity wechatTap(Intent intent) {
        LoginMobileActivity activity = Robolectric.buildActivity(LoginMobileActivity.class, intent).setup().get();
        // The permission box is ticked before the WeChat button is tapped, on each screen.
        activity.findViewById(R.id.login_permission_cb).performClick();
        activity.findViewById(R.id.other_login_wx).performClick();
        return activity;
    }

    @Test
    public void unboundWechatIsBoundToTheMobileThenLogsIn() throws InterruptedException {
        wechatTap(null);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent bind = shadowOf(app).getNextStartedActivity();
        // The bind screen is reopened below from exactly this intent, so TYPE 4 and the uid are
        // what it gets.
        assertEquals(4, bind.getIntExtra("TYPE", 0));
        assertEquals("wx-union-test", bind.getStringExtra("uid"));

        LoginMobileActivity bindScreen = Robolectric.buildActivity(LoginMobileActivity.class, bind).setup().get();
        ((EditText) bindScreen.findViewById(R.id.edt_phone)).setText(MOBILE);
        bindScreen.findViewById(R.id.tv_code).performClick();
        // The code is read back from the store once the server has issued it.
        await(() -> store.issuedCode(MOBILE) != null);
        ((EditText) bindScreen.findViewById(R.id.edt_code)).setText(store.issuedCode(MOBILE));
        bindScreen.findViewById(R.id.login_permission_cb).performClick();
        bindScreen.findViewById(R.id.txt_login).performClick();
        await(bindScreen::isFinishing);
        assertTrue(bindScreen.isFinishing());
        assertEquals(10001, ServiceLocator.get(UserPrefs.class).getInt(app, "user_id"));
        // Binding yields exactly one user for the mobile, not a second one.
        assertEquals(1, store.usersByMobile(MOBILE).size());

        // With user_id reset to 0, the second tap can reach user 10001 only through the now-bound
        // WeChat identity, and it finishes without opening the bind screen.
        ServiceLocator.get(UserPrefs.class).putInt(app, "user_id", 0);
        LoginMobileActivity again = wechatTap(null);
        await(again::isFinishing);
        assertTrue(again.isFinishing());
        assertEquals(10001, ServiceLocator.get(UserPrefs.class).getInt(app, "user_id"));
        assertNotNull(ServiceLocator.get(UserPrefs.class).getString(app, "user_info"));
    }
}
