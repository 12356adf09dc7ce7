package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;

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

import prefs.UserPrefs;
import util.ServiceLocator;

/** My info: a birthday picked there is stored and the age row shows the years since it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileBirthdayTest {

    private DataStore store;
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        store = new DataStore();
        server = new LocalServer(store).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // The profile screen shows user 10001 as logged in, with the stored profile as its
        // starting point.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001);
        ServiceLocator.get(UserPrefs.class).putString(context, "user_info", store.find("users", "userId", "10001").toString());
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Posts still queued after the screens end run here, before the server they may call is
        // stopped.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    @Test
    public void pickedBirthdayIsStoredAndShownAsAge() throws InterruptedException {
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The picker opens on the profile the screen loads (under load its answer came after the click).
        Wait.until(Wait::quiet);
        activity.findViewById(R.id.llay_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 here is May, which is stored as 1990-05-20.
        picker.getDatePicker().updateDate(1990, 4, 20);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TextView age = activity.findViewById(R.id.txt_age);
        // The expected age is computed from today, so the test stays correct as time passes.
        // Period counts whole years, so the day before the birthday still gives the lower age.
        String expected = String.valueOf(Period.between(LocalDate.of(1990, 5, 20), LocalDate.now()).getYears());
        // The age row changes only after the server accepts the new birthday.
        Wait.until(() -> expected.contentEquals(age.getText()));

        // The server keeps the birthday as a yyyy-MM-dd string.
        assertEquals("1990-05-20", store.find("users", "userId", "10001").get("born").getAsString());
        assertEquals(expected, age.getText().toString());
    }
}
