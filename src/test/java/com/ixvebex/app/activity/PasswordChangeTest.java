package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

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
import org.robolectric.shadows.ShadowToast;

import prefs.UserPrefs;
import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** Changing the password from my profile: the server takes the new one only when the old one checks. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {

    private DataStore store;
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        store = new DataStore();
        server = new LocalServer(store).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // user_info names user_hz01, the account the store's password checks go by.
        ServiceLocator.get(UserPrefs.class).putInt(RuntimeEnvironment.getApplication(), "user_id", 10001)
                .putString(RuntimeEnvironment.getApplication(), "user_info", "{\"userId\":10001,\"userName\":\"user_hz01\"}");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    /**
     * The new password is typed twice so the repeat field matches.
     */
    private static PswUpdateActivity change(String oldPassword, String newPassword) {
        PswUpdateActivity activity = Robolectric.buildActivity(PswUpdateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.medit_psw_old)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.medit_psw_new)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.medit_psw_new_repeat)).setText(newPassword);
        activity.findViewById(R.id.txt_update).performClick();
        return activity;
    }

    @Test
    public void newPasswordIsTakenAndTheScreenCloses() throws InterruptedException {
        PswUpdateActivity activity = change("abc12345", "newpass99");
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // checkPassword gives null for a wrong password, so the new password passes and the old
        // one fails.
        assertNotNull(store.checkPassword("user_hz01", "newpass99"));
        assertNull(store.checkPassword("user_hz01", "abc12345"));
    }

    @Test
    public void wrongOldPasswordChangesNothing() throws InterruptedException {
        PswUpdateActivity activity = change("wrong123", "newpass99");
        // The failure arrives asynchronously as a toast.
        await(() -> "修改失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("修改失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The old password still checks after a refused change.
        assertNotNull(store.checkPassword("user_hz01", "abc12345"));
    }
}
