/*
 * Robolectric tests drive the loan, tax and provident-fund quota screens against a LocalServer,
 * whose base URL reaches the app through the ApiConfig.SERVER_PROPERTY system property set before
 * any activity is built. Each test fills form fields, answers single-choice dialogs with choose,
 * clicks calculate, and waits with Wait.until until a result view has text. The shown text is then
 * compared with values the test computes from the same formulas, such as instalment for
 * equal-instalment loans. Tear-down ends the screens first, then stops the server and clears the
 * property, so no later test sees this server's URL.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.library.widget.stickylistview.StickyListHeadersListView;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.loan.TaxCalculatorFragment;
import localserver.DataStore;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The loan, tax and provident-fund quota calculators against the local server. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        // MMKV has to be initialised for the application before any MMKV store is opened; doing it
        // here puts it ahead of every screen the tests build.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Port 0 lets the server take any free port; baseUrl reports the one actually bound.
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    /**
     * Kept as a shorter name for Wait.until so test lambdas read as conditions.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searching from the decor view reaches every view in the window, including those inside
     * fragments.
     */
    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Picks an item of the single-choice dialog shown last. */
    static void choose(int position) {
        // Relies on ShadowDialog's record of the last dialog shown, so the dialog to answer must
        // be the one opened just before. The item view comes from the list's own adapter, and
        // position is passed as both position and id to the click listener.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Monthly payment of an equal-instalment loan. */
    private static double instalment(double loan, double annualRate, int years) {
        // r is the monthly rate and f = (1 + r)^n for n monthly payments, giving payment = loan ·
        // r · f / (f − 1); at 4.9% over 20 years, r ≈ 0.004083 and n = 240.
        double r = annualRate / 12, f = Math.pow(1 + r, years * 12);
        return loan * r * f / (f - 1);
    }

    /** The calculator once its rates are in, with a commercial loan on a house of 100万 calculated. */
    private static CalculatorActivity commercialLoanOf100() throws InterruptedException {
        // The rates arrive asynchronously, so the test waits for the commercial rate field to fill
        // before typing the price and calculating.
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        await(() -> !text(activity, R.id.txt_loan_rate_busi).isEmpty());
        ((EditText) activity.findViewById(R.id.edt_house_price)).setText("100");
        activity.findViewById(R.id.txt_calculate).performClick();
        await(() -> !text(activity, R.id.txt_month_repay).isEmpty());
        return activity;
    }

    @Test
    public void commercialLoanShowsEqualInstalmentAndDetailPerMode() throws InterruptedException {
        CalculatorActivity activity = commercialLoanOf100();

        // A price of 100万 is expected to give a 70万 loan, and the expected figures assume the
        // screen's 4.9% rate and 20-year term.
        double loan = 700000, rate = 0.049;
        assertEquals("70.00万", text(activity, R.id.txt_loan_total));
        // Interest is everything paid over 240 months minus the principal, shown in units of 万.
        assertEquals(String.format("%.2f元", instalment(loan, rate, 20)), text(activity, R.id.txt_month_repay));
        assertEquals(String.format("%.2f万", (instalment(loan, rate, 20) * 240 - loan) / 10000),
                text(activity, R.id.txt_interest));

        // Robolectric records the started intent rather than opening the screen, so the detail
        // activity is built from that intent by hand.
        activity.findViewById(R.id.rlay_result).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalculateDetailActivity.class.getName(), next.getComponent().getClassName());
        CalculateDetailActivity detail = Robolectric.buildActivity(CalculateDetailActivity.class, next).setup().get();
        assertEquals(text(activity, R.id.txt_month_repay), text(detail, R.id.txt_repay_month));
        assertEquals("20年", text(detail, R.id.txt_loan_month));
        // The tab strip's first child holds the tabs, and the second tab is expected to be
        // equal-principal mode. Its first month pays 700000 / 240 = 2916.67 of principal plus
        // 700000 × 0.049 / 12 = 2858.33 of interest, shown as 5775.00元.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.stl_loan)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals(String.format("%.2f元", loan / 240 + loan * rate / 12), text(detail, R.id.txt_repay_month));
    }

    @Test
    public void theRepaymentDetailHeadsTheEleventhYearWithItsOwnYear() throws InterruptedException {
        CalculatorActivity activity = commercialLoanOf100();
        activity.findViewById(R.id.rlay_result).performClick();
        CalculateDetailActivity detail = Robolectric.buildActivity(CalculateDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();

        StickyListHeadersListView repay = detail.findViewById(R.id.slv_repay);
        // 120 rows is ten years of monthly rows, so the top of the list should belong to the
        // eleventh year; idling the main looper lets the list lay out before its child views are
        // read.
        repay.setSelection(10 * 12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第11年", text(repay.getChildAt(1), R.id.txt_header));
    }

    @Test
    public void theTermPickedOnTheFormIsTheResultsTerm() throws InterruptedException {
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        await(() -> !text(activity, R.id.txt_loan_rate_busi).isEmpty());
        activity.findViewById(R.id.txt_loan_year_busi).performClick();
        // Item 8 of the term dialog is expected to be 10 years, as the assertion below shows.
        choose(8);
        ((EditText) activity.findViewById(R.id.edt_house_price)).setText("100");
        activity.findViewById(R.id.txt_calculate).performClick();
        await(() -> !text(activity, R.id.txt_month_repay).isEmpty());

        assertEquals("10年（120期）", text(activity, R.id.txt_loan_year_busi));
        activity.findViewById(R.id.rlay_result).performClick();
        CalculateDetailActivity detail = Robolectric.buildActivity(CalculateDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("10年", text(detail, R.id.txt_loan_month));
    }

    @Test
    public void aTermCanBePickedWhenTheRatesFailedToLoad() throws InterruptedException {
        // The server is stopped before the screen is built so the rate request fails.
        server.stop();
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // With the server down the rate field never fills, so the test waits on Wait.quiet
        // instead.
        await(Wait::quiet);
        activity.findViewById(R.id.txt_loan_year_busi).performClick();
        choose(8);

        assertEquals("10年（120期）", text(activity, R.id.txt_loan_year_busi));
    }

    @Test
    public void loanWithoutHousePriceIsNotSent() throws InterruptedException {
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        await(() -> !text(activity, R.id.txt_loan_rate_busi).isEmpty());
        // Without a house price, calculate must only show the hint as a toast; idling runs the
        // posted work before the toast is checked.
        activity.findViewById(R.id.txt_calculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.txt_house_price_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.llay_result).getVisibility());
    }

    @Test
    public void aRatioChosenAfterMovingThroughTheCombinedLoanFieldsSplitsTheLoan() throws InterruptedException {
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        await(() -> !text(activity, R.id.txt_loan_rate_busi).isEmpty());
        activity.findViewById(R.id.txt_loan_type).performClick();
        // Item 2 of the loan-type dialog is expected to be the combined loan, which shows separate
        // commercial and provident amount fields.
        choose(2);
        EditText price = activity.findViewById(R.id.edt_house_price);
        price.setText("100");
        // the user taps the provident field, the commercial one, then the price again
        activity.findViewById(R.id.edt_loan_total_fund).requestFocus();
        activity.findViewById(R.id.edt_loan_total_busi).requestFocus();
        price.requestFocus();
        activity.findViewById(R.id.txt_loan_pecent).performClick();
        // After this focus sequence, with a price of 100, item 5 of the ratio dialog is expected
        // to put 60 in the commercial field and 0 in the provident one.
        choose(5);

        assertEquals("60", text(activity, R.id.edt_loan_total_busi));
        assertEquals("0", text(activity, R.id.edt_loan_total_fund));
    }

    /**
     * Returns null when no TaxCalculatorFragment is attached, which makes the calling test fail on
     * its first findViewById.
     */
    private static View taxView(CalculatorActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaxCalculatorFragment) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void transactionTaxOfAnOrdinaryHomeUnderTwoYears() throws InterruptedException {
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        View tax = taxView(activity);
        ((EditText) tax.findViewById(R.id.edt_house_price)).setText("200");
        ((EditText) tax.findViewById(R.id.edt_house_area)).setText("100");
        tax.findViewById(R.id.txt_calculate).performClick();
        await(() -> !text(tax, R.id.txt_tax_deed).isEmpty());

        // A price of 200 in 万 is 2,000,000 yuan, with an area of 100 m². That gives a deed tax of
        // 3.000万元, VAT of 10.600万元 and income tax of 2.000万元.
        double price = 2000000;
        // over 90 m², first home: deed tax 1.5%; under 2 years: VAT 5.3%; not over 5 years: income tax 1%
        assertEquals(String.format("%.3f万元", price * 0.015 / 10000), text(tax, R.id.txt_tax_deed));
        assertEquals(String.format("%.3f万元", price * 0.053 / 10000), text(tax, R.id.txt_tax_vat));
        assertEquals(String.format("%.3f万元", price * 0.01 / 10000), text(tax, R.id.txt_tax_a));
        assertEquals("0.000万元", text(tax, R.id.txt_tax_land));
    }

    @Test
    public void aTaxAnswerThatComesAfterLeavingTheScreenIsHandled() throws InterruptedException {
        ActivityController<CalculatorActivity> screen = Robolectric.buildActivity(CalculatorActivity.class).setup();
        View tax = taxView(screen.get());
        ((EditText) tax.findViewById(R.id.edt_house_price)).setText("200");
        ((EditText) tax.findViewById(R.id.edt_house_area)).setText("100");
        // The click and the whole destroy run while this thread holds the store's monitor, so any
        // server work that synchronizes on the store can only finish after the screen is gone.
        synchronized (server.store()) {
            tax.findViewById(R.id.txt_calculate).performClick();
            screen.pause().stop().destroy();
        }
        await(Wait::quiet);

        // Once the late answer has been processed, the land-tax field must still read 0.000万元.
        assertEquals("0.000万元", text(tax, R.id.txt_tax_land));
    }

    @Test
    public void taxLabelsShowWhoPaysOnceAfterTwoCalculations() throws InterruptedException {
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        View tax = taxView(activity);
        ((EditText) tax.findViewById(R.id.edt_house_price)).setText("200");
        ((EditText) tax.findViewById(R.id.edt_house_area)).setText("100");
        tax.findViewById(R.id.txt_calculate).performClick();
        await(() -> !text(tax, R.id.txt_tax_deed).isEmpty());
        ((EditText) tax.findViewById(R.id.edt_house_price)).setText("300");
        tax.findViewById(R.id.txt_calculate).performClick();
        // 300万 × 1.5% = 45,000 yuan = 4.500万元. Waiting for that exact value makes sure the second
        // answer, not the first one's 3.000, is on screen.
        await(() -> "4.500万元".equals(text(tax, R.id.txt_tax_deed)));

        // After two calculations the labels must carry the payer note exactly once.
        assertEquals("契税（买方缴纳）", text(tax, R.id.txt_tax_deed_info));
        assertEquals("增值税（卖方缴纳）", text(tax, R.id.txt_tax_vat_info));
    }

    @Test
    public void nonOrdinaryHomeOf144SquareMetresIsRefusedBeforeSending() {
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        View tax = taxView(activity);
        tax.findViewById(R.id.txt_tax_house_type).performClick();
        // Item 1 is expected to be the non-ordinary type, which the form rejects unless the area
        // is above 144 m², so an area of exactly 144 must fail.
        choose(1);
        ((EditText) tax.findViewById(R.id.edt_house_price)).setText("500");
        ((EditText) tax.findViewById(R.id.edt_house_area)).setText("144");
        tax.findViewById(R.id.txt_calculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("非普通住宅面积需大于144㎡", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tax.findViewById(R.id.llay_detail).getVisibility());
    }

    @Test
    public void providentFundQuotaOfACoupleOverTwentyYears() throws InterruptedException {
        FundLoanQuotaActivity activity = Robolectric.buildActivity(FundLoanQuotaActivity.class).setup().get();
        activity.findViewById(R.id.txt_loan_type).performClick();
        // Item 1 is expected to be the couple's loan, and item 19 the 20-year term shown in the
        // result.
        choose(1);
        activity.findViewById(R.id.txt_loan_year).performClick();
        choose(19);
        ((EditText) activity.findViewById(R.id.edt_deposit)).setText("10000");
        activity.findViewById(R.id.txt_calculate).performClick();
        await(() -> !text(activity, R.id.txt_fund_quota).isEmpty());

        // both deposit 12% + 12% of the base a month for the years; a couple's cap is 100万
        double quota = Math.min(10000 * 0.24 * 12 * 20, 1000000);
        assertEquals(String.format("%.2f万元", quota / 10000), text(activity, R.id.txt_fund_quota));
        assertEquals("20年", text(activity, R.id.txt_loan_year_result));
    }

    @Test
    public void quotaWithoutDepositBaseIsNotSent() {
        FundLoanQuotaActivity activity = Robolectric.buildActivity(FundLoanQuotaActivity.class).setup().get();
        // With no deposit base entered, calculate must only show a toast and leave the result
        // hidden.
        activity.findViewById(R.id.txt_calculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入缴存基数", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.llay_result).getVisibility());
    }
}
