/*
 * Runs the login screens against a local server built over a DataStore, typing into their fields
 * and clicking their buttons as a user would. SMS codes are never read from a message: tests wait
 * until the store has issued one for the number, then type that code back. Each test gets a fresh
 * store and server and a logged-out chat client. Results are read from UserPrefs (user_id,
 * mobile), the activity's finishing state and result code, the latest toast, and the store's user
 * rows. A chained screen is built from the intent the previous screen started, so each step runs
 * in its own activity.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import config.SiteConfig;
import prefs.UserPrefs;
import util.JsonUtils;
import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** Login by SMS code, by account and password, and the password reset, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The number the SMS-code tests log in with; the mobile test expects it to be stored for user
     * 10001.
     */
    private static final String MOBILE = "13800000001";

    /**
     * Fresh for each test; issuedCode reads the codes the server hands out.
     */
    private DataStore store;
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        store = new DataStore();
        server = new LocalServer(store).start(0);
        // Cleared in tearDown so later test classes do not reach a stopped server.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // Starts each test disconnected, so the CONNECTED check in the mobile login test can only
        // come from that login.
        RongIMClient.getInstance().logout();
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // ButterKnife's click debounce re-enables clicks (a static flag) from a main-looper task.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    /** Idles the main looper until the condition holds (Wait.until's cap). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    /**
     * Reads user_id from UserPrefs; 0 is what the refused-login tests expect when nobody was
     * stored.
     */
    private static int storedUserId() {
        return ServiceLocator.get(UserPrefs.class).getInt(RuntimeEnvironment.getApplication(), "user_id");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Leaves the screen with a code issued for MOBILE and login_permission_cb ticked, so callers
     * only type a code and click login.
     */
    private LoginMobileActivity requestCode() throws InterruptedException {
        LoginMobileActivity activity = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        type(activity, R.id.edt_phone, MOBILE);
        activity.findViewById(R.id.tv_code).performClick();
        // The code is issued asynchronously by the server, so the store is polled until it has
        // one.
        await(() -> store.issuedCode(MOBILE) != null);
        activity.findViewById(R.id.login_permission_cb).performClick();
        return activity;
    }

    @Test
    public void mobileLoginWithTheSmsCodeStoresTheUserAndConnectsChat() throws InterruptedException {
        LoginMobileActivity activity = requestCode();
        type(activity, R.id.edt_code, store.issuedCode(MOBILE));
        activity.findViewById(R.id.txt_login).performClick();
        // Finishing marks a completed login; user_id and mobile are read only after it.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(10001, storedUserId());
        assertEquals(MOBILE, ServiceLocator.get(UserPrefs.class).getString(activity, "mobile"));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheServersMessage() throws InterruptedException {
        LoginMobileActivity activity = requestCode();
        // Seven digits that are not the issued code, so the server refuses them.
        type(activity, R.id.edt_code, "1234567");
        activity.findViewById(R.id.txt_login).performClick();
        await(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused code stores no user, so user_id stays 0.
        assertEquals(0, storedUserId());
    }

    /**
     * Clicks login and returns at once; each caller waits for whatever outcome it expects, a toast
     * or finishing.
     */
    private LoginActivity passwordLogin(String account, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edt_account, account);
        type(activity, R.id.edt_password, password);
        activity.findViewById(R.id.txt_login).performClick();
        return activity;
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndReturnsOkWithTheRightOne() throws InterruptedException {
        // The refused screen stays open; a second screen then logs in with the right password.
        LoginActivity refused = passwordLogin("user_hz01", "wrong123");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());

        LoginActivity activity = passwordLogin("user_hz01", "abc12345");
        await(activity::isFinishing);
        // The password screen returns RESULT_OK to whoever started it, rather than opening another
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(10001, storedUserId());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The reset screen is built from the intent this click started, so it gets the extras the
        // login screen gave it.
        login.findViewById(R.id.txt_find_password).performClick();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(find, R.id.edt_phone, MOBILE);
        find.findViewById(R.id.tv_code).performClick();
        await(() -> store.issuedCode(MOBILE) != null);
        type(find, R.id.edt_code, store.issuedCode(MOBILE));
        type(find, R.id.edt_password, "newpass99");
        // txt_register submits the reset with the code and the new password.
        find.findViewById(R.id.txt_register).performClick();
        await(find::isFinishing);
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());

        // Logging in with newpass99 proves the reset reached the server's user row.
        LoginActivity activity = passwordLogin("user_hz01", "newpass99");
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void allDigitNewPasswordShorterThanEightIsRefused() throws InterruptedException {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent().putExtra("TYPE", 2)).setup().get();
        type(find, R.id.edt_phone, MOBILE);
        find.findViewById(R.id.tv_code).performClick();
        await(() -> store.issuedCode(MOBILE) != null);
        type(find, R.id.edt_code, store.issuedCode(MOBILE));
        // "1234567" is all digits and 7 long, below the 8 required for such passwords.
        type(find, R.id.edt_password, "1234567");
        find.findViewById(R.id.txt_register).performClick();

        // No wait before this check: the refusal is shown synchronously by the click, before any
        // reset request.
        assertEquals("纯数字的密码长度不能小于8位", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
    }

    @Test
    public void unverifiedUserCompletesTheProfileByPhoneThenIsLoggedIn() throws InterruptedException {
        LoginActivity login = passwordLogin("user_hz04", "abc12345");
        // user_hz04 is unverified, so login starts PerfectInfoActivity for a result instead of
        // finishing.
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        // The started intent is taken off the queue here and handed back with the result at the
        // end.
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        PerfectInfoActivity perfect = Robolectric.buildActivity(PerfectInfoActivity.class, next).setup().get();
        String mobile = "13900000004";
        type(perfect, R.id.perfect_info_phone_et, mobile);
        perfect.findViewById(R.id.perfect_info_timer_view).performClick();
        await(() -> store.issuedCode(mobile) != null);
        type(perfect, R.id.perfect_info_code_et, store.issuedCode(mobile));
        // The code is typed and the agreement ticked before commit, mirroring requestCode.
        perfect.findViewById(R.id.login_permission_cb).performClick();
        perfect.findViewById(R.id.perfect_info_commit_tv).performClick();
        await(perfect::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(perfect).getResultCode());
        assertEquals(10004, storedUserId());
        // The server marks the user's phone as verified once the profile is completed.
        assertEquals(1, store.find("users", "userId", "10004").get("mobileVerify").getAsInt());
        assertEquals(mobile, ServiceLocator.get(UserPrefs.class).getString(perfect, "mobile"));
        // Hands PerfectInfoActivity's RESULT_OK back to the login screen, which then finishes with
        // RESULT_OK itself.
        shadowOf(login).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void numberBoundOnTheMainScreenIsStoredOnTheUser() throws InterruptedException {
        LoginActivity login = passwordLogin("user_hz04", "abc12345");
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        // The user from the intent is stored as if login had finished, so MainActivity opens as
        // that unverified user.
        User user = shadowOf(login).getNextStartedActivityForResult().intent.getParcelableExtra("user_info");
        ServiceLocator.get(UserPrefs.class).putInt(login, "user_id", user.getUserId())
                .putString(login, "user_info", JsonUtils.toJson(user));
        ServiceLocator.get(SiteConfig.class).putString(login, "site", "hz");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building MainActivity shows the dialog that asks an unverified user for a number.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The form is reached through the focused field's parent: child 0 is the number field,
        // child 1 a row of the code field and the get-code button.
        LinearLayout form = (LinearLayout) dialog.getCurrentFocus().getParent();
        String mobile = "13900000004";
        ((EditText) form.getChildAt(0)).setText(mobile);
        ((LinearLayout) form.getChildAt(1)).getChildAt(1).performClick();
        await(() -> store.issuedCode(mobile) != null);
        ((EditText) ((LinearLayout) form.getChildAt(1)).getChildAt(0)).setText(store.issuedCode(mobile));
        // The positive button submits the number and code; the dialog closes once the server has
        // accepted them.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !dialog.isShowing());

        assertEquals(mobile, ServiceLocator.get(UserPrefs.class).getString(login, "mobile"));
    }
}
