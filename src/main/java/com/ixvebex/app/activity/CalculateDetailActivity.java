/*
 * Shows the repayment breakdown of a Mortgage passed in the launch bundle, with a two-tab switch
 * between the BX and BJ repayment modes. onCreate reads the parcelable and finishes if it is
 * missing, otherwise it shows tab 0. Each tab selection calls showDetail with that mode's per-year
 * list, and showDetail fills the totals for the mode and picks the loan term text from the
 * LOAN_STYLE extra.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.calculator.Mortgage;
import com.ixvebex.app.bean.calculator.YearDetail;
import com.ixvebex.library.widget.stickylistview.StickyListHeadersListView;
import com.flyco.tablayout.SegmentTabLayout;

import java.util.List;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixvebex.app.adapter.calculator.RepayAdapter;

public class CalculateDetailActivity extends FccsBaseActivity {
    /**
     * Keys read from the launch extras: the Mortgage parcelable and an int loan style in which 0
     * selects the SY term text and any other value the GJJ one.
     */
    public static final String MORTGAGE = "mortgage";
    public static final String LOAN_STYLE = "loan_style";

    private Bundle extras;
    private Mortgage mortgage;
    private TextView loanTotalText;
    private TextView interestTotalText;
    private TextView repayMonthText;
    private TextView loanMonthText;
    private StickyListHeadersListView repayListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_detail);
        extras = getBundle();
        initView();

        // Without extras nothing is filled in; with extras but no mortgage the activity closes at
        // once.
        if (extras != null) {
            mortgage = extras.getParcelable(MORTGAGE);
            if (mortgage == null) {
                finish();
                return;
            }

            // initView already selected tab 0, so the first content shown matches it: the BX
            // totals and the BX yearly list.
            showDetail(0, mortgage.getLoanMonthDetailListBX());
        }
    }

    protected void initView() {
        ToolbarUtils.initToolbarWithTitle(this, "贷款详情", R.drawable.ic_back);

        SegmentTabLayout tabLayout = findViewById(R.id.stl_loan);
        tabLayout.setTabData(new String[]{"等额本息", "等额本金"});
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 shows the BX list and any other position the BJ list, matching the
                // order of the tab titles set above.
                if (position == 0) {
                    showDetail(position, mortgage.getLoanMonthDetailListBX());
                } else {
                    showDetail(position, mortgage.getLoanMonthDetailListBJ());
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        loanTotalText = findViewById(R.id.txt_loan_total);
        interestTotalText = findViewById(R.id.txt_interest_total);
        repayMonthText = findViewById(R.id.txt_repay_month);
        loanMonthText = findViewById(R.id.txt_loan_month);
        repayListView = findViewById(R.id.slv_repay);
    }

    private void showDetail(int modeIndex,
                            List<YearDetail> yearDetailList) {
        loanTotalText.setText(mortgage.getAmount());
        if (modeIndex == 0) {
            interestTotalText.setText(mortgage.getInterestBX());
            repayMonthText.setText(mortgage.getAverageMonthBX());
        } else {
            interestTotalText.setText(mortgage.getInterestBJ());
            repayMonthText.setText(mortgage.getAverageMonthBJ());
        }
        // getInt returns 0 for a missing key, so without LOAN_STYLE the SY term text is used.
        if (extras.getInt(LOAN_STYLE) == 0) {
            loanMonthText.setText(mortgage.getTimeStyleSY());
        } else {
            loanMonthText.setText(mortgage.getTimeStyleGJJ());
        }
        // A new adapter on each call replaces the rows of the mode shown before.
        repayListView.setAdapter(new RepayAdapter(this, yearDetailList));
    }
}
