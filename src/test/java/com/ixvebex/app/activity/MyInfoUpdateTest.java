package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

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

/** Editing my profile: the signature handed back, the bound mobile changed by SMS codes. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoUpdateTest {

    /**
     * OLD is the mobile the store holds for user 10001, as the last test's final assertion shows;
     * NEW is bound to no account.
     */
    private static final String OLD = "13800000001";
    private static final String NEW = "13900000011";

    private DataStore store;
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        store = new DataStore();
        // Port 0 lets the system pick a free port; baseUrl carries it to the app through the
        // server property.
        server = new LocalServer(store).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // User 10001 is the account whose mobile the bind changes and whose record the assertions
        // read.
        ServiceLocator.get(UserPrefs.class).putInt(RuntimeEnvironment.getApplication(), "user_id", 10001);
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Runs what the ended screens left on the main looper while the server is still up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Step one opened with the old number asks for its code; the wait ends only once the store has
     * issued one, so callers can read it.
     */
    private MyInfoPhoneUpdateStepOneActivity stepOne() throws InterruptedException {
        MyInfoPhoneUpdateStepOneActivity one = Robolectric.buildActivity(MyInfoPhoneUpdateStepOneActivity.class,
                new Intent().putExtra("phone", OLD)).setup().get();
        one.findViewById(R.id.tv_code).performClick();
        await(() -> store.issuedCode(OLD) != null);
        return one;
    }

    @Test
    public void signatureIsHandedBackAsTyped() {
        MyInfoSignUpdateActivity activity = Robolectric.buildActivity(MyInfoSignUpdateActivity.class).setup().get();
        type(activity, R.id.medit_input, "安居乐业");
        ((Toolbar) activity.findViewById(R.id.tl_title)).getMenu().performIdentifierAction(R.id.action_submit, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("安居乐业", shadowOf(activity).getResultIntent().getStringExtra("sign"));
    }

    @Test
    public void oldNumberCheckedThenNewNumberIsBoundByItsCode() throws InterruptedException {
        MyInfoPhoneUpdateStepOneActivity one = stepOne();
        // The code is read back from the store, standing in for the SMS.
        type(one, R.id.edt_code, store.issuedCode(OLD));
        one.findViewById(R.id.txt_update).performClick();
        await(one::isFinishing);
        // Step two is built from the very intent step one started, so whatever step one hands on
        // reaches it.
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(MyInfoPhoneUpdateStepTwoActivity.class.getName(), next.getComponent().getClassName());

        MyInfoPhoneUpdateStepTwoActivity two = Robolectric.buildActivity(MyInfoPhoneUpdateStepTwoActivity.class, next).setup().get();
        type(two, R.id.medit_phone, NEW);
        two.findViewById(R.id.tv_code).performClick();
        await(() -> store.issuedCode(NEW) != null);
        type(two, R.id.edt_code, store.issuedCode(NEW));
        two.findViewById(R.id.txt_update).performClick();
        await(two::isFinishing);

        assertTrue(two.isFinishing());
        assertEquals(NEW, store.find("users", "userId", "10001").get("mobile").getAsString());
    }

    @Test
    public void wrongCodeForTheOldNumberIsRefusedWithTheServersMessage() throws InterruptedException {
        MyInfoPhoneUpdateStepOneActivity one = stepOne();
        // A code the store did not issue for OLD.
        type(one, R.id.edt_code, "1234567");
        one.findViewById(R.id.txt_update).performClick();
        // The refusal arrives asynchronously, so the wait is on the toast carrying the server's
        // message.
        await(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(one.isFinishing());
        assertEquals(null, shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void numberOfAnotherAccountIsNotBound() throws InterruptedException {
        // Step two is opened on its own, without step one's intent.
        MyInfoPhoneUpdateStepTwoActivity two = Robolectric.buildActivity(MyInfoPhoneUpdateStepTwoActivity.class).setup().get();
        // A number already bound to another account.
        type(two, R.id.medit_phone, "13800000002");
        two.findViewById(R.id.tv_code).performClick();
        await(() -> store.issuedCode("13800000002") != null);
        type(two, R.id.edt_code, store.issuedCode("13800000002"));
        two.findViewById(R.id.txt_update).performClick();
        await(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
        assertFalse(two.isFinishing());
        // A refused bind leaves the user's mobile at OLD.
        assertEquals(OLD, store.find("users", "userId", "10001").get("mobile").getAsString());
    }
}
