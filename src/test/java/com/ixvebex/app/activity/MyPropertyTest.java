/*
 * Fills the add-property form step by step against the shared local server, then follows it to the
 * value page. The community comes back as an activity result, and two choice rows take their first
 * option once the options have loaded. The numeric fields are typed in before the assess tap. The
 * value page is built from the intent the form started and must show a total, a chart with data
 * and the community name. A second test taps the community row while the server is held and checks
 * that nothing is started.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.ixvebex.app.R;
import com.tencent.mmkv.MMKV;

import java.util.function.BooleanSupplier;

import config.SiteConfig;
import localserver.TestServer;
import prefs.UserPrefs;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.ixvebex.app.Wait;

/** Adding my property (I30) from its form, then its value page. */
@RunWith(RobolectricTestRunner.class)
public class MyPropertyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MMKV.initialize(context);
        TestServer.get();
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        // User 10001, stored with the server's own users row as its profile.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001)
                .putString(context, "user_info", TestServer.get().store().find("users", "userId", "10001").toString());
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    /** Picks the first choice of a row's list, once the form's options have come from the server. */
    private static void choose(Activity form, int row) throws InterruptedException {
        // Retried until the row's dialog has a list. Each pass taps the row again and checks the
        // latest dialog.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idle(); // the binding's click debouncer lets the next click through
            form.findViewById(row).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Before the options arrive the tap gives a dialog with no list. It is dismissed so
            // the next pass opens a fresh one.
            if (dialog.getListView() == null) {
                dialog.dismiss();
                return false;
            }
            // Position 0, with a null view and id 0, picks the first option.
            dialog.getListView().performItemClick(null, 0, 0);
            return true;
        });
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void anAddedPropertyOpensItsValuePage() throws InterruptedException {
        HousePropertyAddActivity form = Robolectric.buildActivity(HousePropertyAddActivity.class).setup().get();
        form.findViewById(R.id.house_property_add_name).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        // The search screen is never run. Its answer goes straight to the form as an OK result
        // carrying community 101.
        shadowOf(form).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("floor", "翠苑一区").putExtra("floorId", 101));
        choose(form, R.id.house_property_add_floor_type);
        choose(form, R.id.house_property_add_purpose);
        ((EditText) form.findViewById(R.id.edt_start)).setText("5");
        ((EditText) form.findViewById(R.id.edt_total)).setText("18");
        ((EditText) form.findViewById(R.id.edt_area)).setText("89");
        ((EditText) form.findViewById(R.id.house_property_add_total_fee)).setText("280");
        // Idles so the typed values settle and the click debouncer lets the assess tap through.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.house_property_add_assess).performClick();
        // The form finishes once the assess request is done, and it starts the value page.
        until(form::isFinishing);

        Intent value = shadowOf(form).getNextStartedActivity();
        assertEquals(HousePropertyActivity.class.getName(), value.getComponent().getClassName());
        HousePropertyActivity page = Robolectric.buildActivity(HousePropertyActivity.class, value).setup().get();
        TextView total = page.findViewById(R.id.house_property_total_price);
        // The total is empty until the answer is bound.
        until(() -> total.getText().length() > 0);

        // The exact text the page shows for these inputs.
        assertEquals("319.1", total.getText().toString());
        assertNotNull(((LineChart) page.findViewById(R.id.house_property_chart)).getData());
        assertTrue(((TextView) page.findViewById(R.id.house_property_floor_name)).getText().toString().contains("翠苑一区"));
    }

    @Test
    public void theCommunityRowTappedBeforeTheValueArrivesIsIgnored() {
        Intent intent = new Intent(context, HousePropertyActivity.class).putExtra("gujiaId", 1);
        HousePropertyActivity page;
        // on a phone the answer comes after the page is shown (the server is held till then)
        synchronized (TestServer.get().store()) {
            page = Robolectric.buildActivity(HousePropertyActivity.class, intent).setup().get();
            // Tapped inside the lock, before the value and its community are there.
            page.findViewById(R.id.house_property_location).performClick();
        }

        // The early tap started no screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
