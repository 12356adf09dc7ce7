package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import agreement.UserAgreementDialog;

import cn.jpush.android.api.JPushInterface;

import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import config.SiteConfig;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's consent gate: a first touch shows the user agreement; agreeing stores it and starts the SDKs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void idle() {
        Wait.endScreens();
        // Runs main-looper tasks left by the screen after it ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingStoresTheConsentAndStartsTheSdks() {
        UserAgreementDialog dialog = touchBeforeConsent();
        dialog.getView().findViewById(R.id.tv_dialog_user_agreement_ok).performClick();
        // Reads false by default, so a missing key counts as not agreed.
        assertTrue(MMKV.mmkvWithID("APP_LOCAL_CONFIG").decodeBool("is_agree_user_agreement", false));
        // A non-empty push registration id shows that the push SDK was started.
        assertFalse(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void decliningStartsNoSdk() {
        UserAgreementDialog dialog = touchBeforeConsent();
        dialog.getView().findViewById(R.id.tv_dialog_user_agreement_exit).performClick();
        assertFalse(MMKV.mmkvWithID("APP_LOCAL_CONFIG").decodeBool("is_agree_user_agreement", false));
        // An empty registration id shows that the push SDK was never started.
        assertEquals("", JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()));
    }

    private static UserAgreementDialog touchBeforeConsent() {
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Down time and event time are the same, which makes this a single fresh touch.
        long now = SystemClock.uptimeMillis();
        // The first touch before consent is what brings up the agreement dialog.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Lets the dialog's fragment transaction commit so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // Null if no dialog was shown; callers then fail at getView().
        return (UserAgreementDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }
}
