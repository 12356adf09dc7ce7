package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvebex.app.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import config.SiteConfig;
import localserver.TestServer;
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

/** A material opened from the shop's material list: its detail shown; a shop visit booked from it. */
@RunWith(RobolectricTestRunner.class)
public class DMaterialDetailActivityTest {

    private DMaterialDetailActivity activity;

    @Before
    public void setUp() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // Starts the shared server if needed; this class never stops it and never clears its
        // store.
        TestServer.get();
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        // the extras DMaterialListActivity opens a material with
        Intent in = new Intent(context, DMaterialDetailActivity.class).putExtra("material_id", 1001).putExtra("shop", "居然建材");
        // started within a frame, as on a device: the server answers after it (the host's first start takes longer)
        synchronized (TestServer.get().store()) {
            activity = Robolectric.buildActivity(DMaterialDetailActivity.class, in).setup().get();
        }
        // The name is filled only from the server's answer, so this waits until the detail has
        // arrived.
        await(() -> text(R.id.txt_name).length() > 0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects the fields depth-first in layout order; book relies on the first being the name and
     * the second the mobile.
     */
    private static void edits(View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void detailShowsNameAndPrices() {
        assertEquals("800x800 抛釉砖", text(R.id.txt_name));
        assertEquals("98", text(R.id.txt_price));
        assertEquals("128", text(R.id.txt_price_original));
        // Checks that the price is laid out with a real height, not only that its text is set.
        assertTrue(activity.findViewById(R.id.txt_price).isShown() && activity.findViewById(R.id.txt_price).getHeight() > 0);
    }

    private void book(String name, String mobile) throws InterruptedException {
        // Cleared so the wait in this call cannot match the toast left by an earlier booking.
        ShadowToast.reset();
        activity.findViewById(R.id.txt_experience).performClick();
        // Assumes the booking dialog is the last dialog shown, opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        edits(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText(name);
        fields.get(1).setText(mobile);
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Waits for any toast, success or refusal; the caller checks which one it was.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void shopVisitIsKeptOnceForTheShop() throws InterruptedException {
        book("李雷", "13900001234");
        assertEquals("预约成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());

        book("李雷", "13900001234");
        assertEquals("您已预约过", ShadowToast.getTextOfLatestToast());
    }
}
