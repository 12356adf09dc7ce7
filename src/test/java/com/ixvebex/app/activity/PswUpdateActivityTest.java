package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PswUpdateActivityTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void clickOnUpdateReachesOnViewClick() {
        // FccsApplication does this at start; it is not in the build yet.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // This form is checked entirely on the device, so no server is set up in this class.
        PswUpdateActivity activity = Robolectric.buildActivity(PswUpdateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.medit_psw_old)).setText("123456");
        ((EditText) activity.findViewById(R.id.medit_psw_new)).setText("abcdef");
        ((EditText) activity.findViewById(R.id.medit_psw_new_repeat)).setText("abcdeg");

        // The repeated password differs from the new one in its last character, so the screen
        // refuses before sending anything.
        activity.findViewById(R.id.txt_update).performClick();
        // The toast is posted on the main looper and exists only after this runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
