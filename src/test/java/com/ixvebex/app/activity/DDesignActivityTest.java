/*
 * Tests the free-design request form for company 601 against a private local server. The server is
 * started for each test on a free port, and its base URL is passed through a system property that
 * tearDown clears. submit fills name, phone and community, taps submit and returns the screen,
 * leaving the caller to wait for its outcome. Success finishes the screen with a toast. A repeated
 * phone or a short phone leaves it open with the server's message, and an empty name stops on the
 * form with its hint. The budget test holds the store's lock so the first tap comes before the
 * budget choices exist.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import config.SiteConfig;
import localserver.DataStore;
import localserver.LocalServer;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.ixvebex.app.Wait;

/** Requesting a free design from a decoration company: kept once per phone, a bad phone or a missing name refused. */
@RunWith(RobolectricTestRunner.class)
public class DDesignActivityTest {

    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // Port 0 takes any free port. A fresh DataStore keeps the requests made here off the
        // shared server.
        server = new LocalServer(new DataStore()).start(0);
        // Set before any screen is built, so its requests go to this server.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Stopped only after the screens end. The property is then cleared so later tests are not
        // pointed at a stopped server.
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    private DDesignActivity submit(String name, String phone) {
        Intent intent = new Intent(context, DDesignActivity.class).putExtra(DDesignActivity.COMPANY_ID, 601);
        DDesignActivity activity = Robolectric.buildActivity(DDesignActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.edt_community)).setText("翠苑一区");
        activity.findViewById(R.id.txt_submit).performClick();
        return activity;
    }

    @Test
    public void requestIsKeptOncePerPhone() throws InterruptedException {
        // The first request with this phone succeeds: the screen finishes and shows the success
        // toast.
        DDesignActivity first = submit("王女士", "13912345678");
        await(first::isFinishing);
        assertTrue(first.isFinishing());
        assertEquals("预约成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());

        // The same phone again, on a new screen. The server already holds the first request, so it
        // refuses this one and the screen stays open.
        DDesignActivity again = submit("王女士", "13912345678");
        // Waits on the text itself, because the earlier success toast stays the latest until this
        // answer arrives.
        await(() -> "您已预约过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您已预约过", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void badPhoneIsRefusedWithTheServersMessage() throws InterruptedException {
        // Seven digits. The expected toast is the server's message, so this input must be sent
        // rather than refused on the form.
        DDesignActivity activity = submit("王女士", "1391234");
        await(() -> "手机号格式错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void budgetTappedBeforeTheBudgetsArriveOffersThemOnceTheyHave() throws InterruptedException {
        Intent intent = new Intent(context, DDesignActivity.class).putExtra(DDesignActivity.COMPANY_ID, 601);
        DDesignActivity activity;
        // tapped within a frame of the start, as on a device: the server answers after it
        synchronized (server.store()) {
            activity = Robolectric.buildActivity(DDesignActivity.class, intent).setup().get();
            // This tap comes before the budgets exist. It must not break the screen, and the later
            // tap has to find them.
            activity.findViewById(R.id.txt_budget).performClick();
        }
        await(Wait::quiet);
        activity.findViewById(R.id.txt_budget).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Four budget choices, the first being 5万以下.
        assertEquals(4, choice.getListView().getAdapter().getCount());
        assertEquals("5万以下", choice.getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void missingNameIsNotSent() {
        // An empty name is refused on the form. After idling, the toast is the name hint and the
        // screen is still open.
        DDesignActivity activity = submit("", "13912345678");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.txt_name_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
