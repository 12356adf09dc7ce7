package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.CalculatorActivityTest.await;
import static com.ixvebex.app.activity.CalculatorActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import app.loan.TaxCalculatorFragment;
import localserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each calculator's result is seen on its screen once computed (shown, with room), not only set. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorResultsSeenTest {

    @Before
    public void setUp() {
        // MMKV must be initialized before any screen reads its stores, so this runs ahead of every
        // activity built in these tests.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The shared server is obtained before a screen is built, so it is in place when a
        // calculator first reaches it.
        TestServer.get();
    }

    /**
     * A result counts as seen only if its TextView has text, is shown (it and every ancestor
     * visible and attached) and has a non-zero width and height. A result set on a hidden or
     * collapsed view fails here.
     */
    private static void assertSeen(View root, int... ids) {
        // Pending main-looper work, such as layout and posted visibility changes, runs first.
        // Without it, a result set just now may still measure zero.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            TextView v = root.findViewById(id);
            assertTrue(root.getResources().getResourceEntryName(id) + " not seen",
                    v.getText().length() > 0 && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void loanResultIsSeen() throws InterruptedException {
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_house_price)).setText("100");
        activity.findViewById(R.id.txt_calculate).performClick();
        // Waiting on one result is enough to know the calculation answered; assertSeen then checks
        // all three.
        await(() -> ((TextView) activity.findViewById(R.id.txt_month_repay)).getText().length() > 0);

        assertSeen(activity.getWindow().getDecorView(), R.id.txt_loan_total, R.id.txt_interest, R.id.txt_month_repay);
    }

    @Test
    public void taxResultIsSeen() throws InterruptedException {
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        ((CommonTabLayout) activity.findViewById(R.id.tlay_calculator)).setCurrentTab(1);
        // The title check ties tab 1 to the tax screen, so a reordered tab set fails here rather
        // than finding the wrong fragment.
        assertEquals("税费计算", ((CommonTabLayout) activity.findViewById(R.id.tlay_calculator)).getTitleView(1).getText().toString());
        View tax = null;
        // If no TaxCalculatorFragment is attached, tax stays null and the lookups below throw.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaxCalculatorFragment) {
                tax = f.getView();
            }
        }
        ((EditText) tax.findViewById(R.id.edt_house_price)).setText("200");
        ((EditText) tax.findViewById(R.id.edt_house_area)).setText("100");
        tax.findViewById(R.id.txt_calculate).performClick();
        // The lambda needs an effectively final copy, because tax is reassigned in the loop.
        View shown = tax;
        await(() -> ((TextView) shown.findViewById(R.id.txt_tax_deed)).getText().length() > 0);

        assertSeen(tax, R.id.txt_tax_deed, R.id.txt_real_estate);
    }

    @Test
    public void fundQuotaResultIsSeen() throws InterruptedException {
        FundLoanQuotaActivity activity = Robolectric.buildActivity(FundLoanQuotaActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_deposit)).setText("8000");
        activity.findViewById(R.id.txt_loan_year).performClick();
        // The year must be picked from the chooser the click opened before calculating; 9 is the
        // chooser's position.
        choose(9);
        activity.findViewById(R.id.txt_calculate).performClick();
        await(() -> ((TextView) activity.findViewById(R.id.txt_fund_quota)).getText().length() > 0);

        assertSeen(activity.getWindow().getDecorView(), R.id.txt_fund_quota, R.id.txt_loan_year_result, R.id.txt_quota_detail);
    }
}
