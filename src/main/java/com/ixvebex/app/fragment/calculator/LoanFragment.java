/*
 * Implements a mortgage calculator screen as a fragment that collects the loan inputs, asks a
 * server to compute the repayment, and shows the result as text and a two-slice pie chart. Loan
 * rates come from a local cache under "loan_rate" when present and are then refreshed from the
 * server, which also rewrites the cache. Single-choice dialogs change shared selection indexes and
 * request fields such as loanStyle, calculatorStyle and calculatorStyleData. Text watchers keep
 * the commercial and fund amounts summing to the house price times the chosen ratio. The calculate
 * click validates the inputs and sends every request field; the response is stored in mortgage so
 * the detail screen can be opened with it.
 */
package com.ixvebex.app.fragment.calculator;

import util.NumberUtils;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixvebex.app.R;
import config.SiteConfig;
import com.ixvebex.app.activity.CalculateDetailActivity;
import com.ixvebex.app.activity.CalculatorActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Deploy;
import com.ixvebex.app.bean.calculator.Mortgage;
import com.ixvebex.app.bean.rate.LoanRates;
import com.ixvebex.app.utils.AmountFormatter;
import util.JsonUtils;
import util.ServiceLocator;
import com.ixvebex.library.util.HttpParams;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import listener.ItemSelectListener;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Each chooser keeps an index into its option array, used to preselect the dialog, and a request
 * field derived from it, such as loanStyle = index + 1 or timeStyleSY = index + 2. Both must be
 * changed together, or the labels shown will not match what is sent to the server.
 */
public class LoanFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout llayHousePrice, llayResult, llayLoanBusi, llayLoanFund;
    private RelativeLayout rlayLoanTotalBusi, rlayLoanTotalFund;
    private TextView txtLoanType, txtCalType, txtLoanPecent, txtLoanYearBusi, txtLoanYearFund, txtLoanTotal;
    private TextView txtLoanRateBusi, txtLoanRateFund;
    private TextView txtInterest, txtRateBusi, txtRateFund, txtMonthRepay;
    private TableRow trRateBusi, trRateFund;
    private EditText edtHousePrice, edtLoanTotalBusi, edtLoanTotalFund;
    private PieChart pcLoan;
    private View rootView;

    private Context context;
    /**
     * Order matters: index 0 maps to loanStyle 1 (fund), 1 to 2 (commercial) and 2 to 3
     * (combined), through loanStyle = i + 1 in the loan type handler.
     */
    private String[] loanTypes = {"公积金贷款", "商业贷款", "组合贷款"};
    /**
     * Index 1 matches the default loanStyle of 2, so the commercial option is preselected.
     */
    private int loanTypeItemChecked = 1; //选择的贷款类型
    private String[] calTypes = {"按房屋总价", "按贷款总额"};
    private int calTypeItemChecked = 0; //选择的计算方式
    /**
     * Filled from R.array.percent in onActivityCreated; its position i maps to the ratio (i + 1) /
     * 10, so this array is expected to list ratios in steps of one tenth.
     */
    private String[] loanPercents = null; //贷款比例
    /**
     * Index 6 gives (6 + 1) / 10 = 0.7, matching the default calculatorStyleData.
     */
    private int loanPercentItemChecked = 6; //选择的贷款比例
    private String[] loanYears = null; //贷款年限
    /**
     * Index 18 matches timeStyleSY = 18 + 2 = 20 as set in initData, so the label and the value
     * sent agree at start-up.
     */
    private int loanYearBusiItemChecked = 18; //选择的商业贷款年限
    private int loanYearFundItemChecked = 18; //选择的公积金贷款年限
    /**
     * Rate strings for display, for example "4.9%", built by setupLoanRates from either the one or
     * the six rate of each commercial entry, depending on the term.
     */
    private String[] loanRatesBusi = null; //商业贷款利率
    /**
     * Entry labels used as the dialog options; kept parallel to loanRatesBusi, so index i in both
     * arrays refers to the same rate entry.
     */
    private String[] loanRatesBusiText = null; //商业贷款利率
    private int loanRatesBusiItemChecked = 0; //选择的商业贷款利率
    private String[] loanRatesFund = null; //公积金贷款利率
    private String[] loanRatesFundText = null; //公积金贷款利率
    private int loanRatesFundItemChecked = 0; //选择的公积金贷款利率
    /**
     * Stays null when there is no cache and the first fetch fails; the term handlers return early
     * in that case, but the rate choosers and initData read it directly.
     */
    private LoanRates loanRates; //贷款利率
    /**
     * Set only when the stored deploy config has a non-empty bank value, which is also the only
     * case in which the online loan row is made visible.
     */
    private String bankUrl;

    private double price; //房屋总价
    private double shangye; //商业贷款总额
    private double gongjijin; //公积金贷款总额
    /**
     * Also decides which amount field the house price fills and which rate rows the result shows.
     */
    private int loanStyle = 2; //贷款类型 1：公积金，2：商业，3：组合
    /**
     * Term sent to the server, equal to the chosen period index + 2; it also selects between the
     * one and six rates in setupLoanRates and picks the detail tab for combined loans.
     */
    private int timeStyleSY; //商业贷款时间
    private int timeStyleGJJ; //公积金贷款时间
    /**
     * Holds the rateId of the chosen commercial rate entry, not the rate value itself.
     */
    private int rateStyle; //商业贷款 利率类型
    private int fundRateStyle; //公积金贷款 利率类型
    /**
     * Never changed after initData, so every request sends payStyle 1.
     */
    private int payStyle = 1; //偿还方式
    /**
     * In mode 1 the watchers split the capped amount between the two fields; in mode 2 they do
     * nothing and both totals are typed freely.
     */
    private int calculatorStyle = 1; //计算器类型 1:按房屋总价 2:按贷款总额
    /**
     * Cap ratio applied to the house price: a price of 100 with 0.7 gives a loan total of 70.
     */
    private double calculatorStyleData = 0.7; //计算器参数
    private Mortgage mortgage; //贷款计算结果

    /**
     * 设置参数
     *
     * @param mortgage
     * @param price
     */
    public void setArguments(Mortgage mortgage, double price) {
        // edtHousePrice is assigned in initLayoutViews, so this must run after the views are set
        // up; the formatted price then passes through the house price watcher, which refills the
        // loan amount fields.
        this.mortgage = mortgage;
        // The stored mortgage is not drawn here; onActivityCreated shows it through setupResult,
        // and the detail screen reads it.
        edtHousePrice.setText(AmountFormatter.formatAmount(price));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is inflated, and rootView stays null.
        if (container == null) {
            return null;
        }
        // The root view is kept because initLayoutViews looks up every widget through it.
        rootView = inflater.inflate(R.layout.fragment_cal_loan, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity is kept as the context for dialogs, settings and requests; setupResult
        // and the activity starts later cast it to CalculatorActivity and AppCompatActivity.
        context = getActivity();

        //如果是版本更新，则删除贷款利率缓存数据
        ServiceLocator settings = ServiceLocator.get(SiteConfig.class);
        // A stored versionCode below 5101 causes the cached rates to be dropped, so initLoanRates
        // finds no cache and fetches with a progress dialog.
        int versionCode = settings.getInt(context, "versionCode");
        // A missing versionCode is assumed to read as a number below the threshold, which would
        // also clear the cache.
        if (versionCode < 5101) {
            settings.remove(context, "loan_rate");
        }

        // These arrays must be loaded before initLoanRates, because initData reads index 6 of
        // loanPercents and index 18 of loanYears.
        loanPercents = getResources().getStringArray(R.array.percent);
        loanYears = getResources().getStringArray(R.array.periods);

        // Views come first: initLoanRates may call initData, which writes to the text views and
        // layouts.
        initLayoutViews(); //初始化布局视图
        initLoanRates(); //初始化贷款信息

        //设置结果信息
        if (mortgage != null) {
            // The mortgage is only set through setArguments, so this renders a result handed in
            // from outside.
            setupResult(mortgage);
        }
    }

    /**
     * 初始化布局视图
     */
    @Override
    protected void initLayoutViews() {
        txtLoanType = (TextView) rootView.findViewById(R.id.txt_loan_type);
        txtCalType = (TextView) rootView.findViewById(R.id.txt_cal_type);
        txtLoanPecent = (TextView) rootView.findViewById(R.id.txt_loan_pecent);
        txtLoanYearBusi = (TextView) rootView.findViewById(R.id.txt_loan_year_busi);
        txtLoanRateBusi = (TextView) rootView.findViewById(R.id.txt_loan_rate_busi);
        txtLoanYearFund = (TextView) rootView.findViewById(R.id.txt_loan_year_fund);
        txtLoanRateFund = (TextView) rootView.findViewById(R.id.txt_loan_rate_fund);
        txtLoanTotal = (TextView) rootView.findViewById(R.id.txt_loan_total);
        TextView txtC = (TextView) rootView.findViewById(R.id.txt_calculate);
        TextView txtLoanOnline = (TextView) rootView.findViewById(R.id.txt_loan_online);

        txtInterest = (TextView) rootView.findViewById(R.id.txt_interest);
        txtRateBusi = (TextView) rootView.findViewById(R.id.txt_rate_busi);
        txtRateFund = (TextView) rootView.findViewById(R.id.txt_rate_fund);
        txtMonthRepay = (TextView) rootView.findViewById(R.id.txt_month_repay);

        edtHousePrice = (EditText) rootView.findViewById(R.id.edt_house_price);
        edtLoanTotalBusi = (EditText) rootView.findViewById(R.id.edt_loan_total_busi);
        edtLoanTotalFund = (EditText) rootView.findViewById(R.id.edt_loan_total_fund);

        llayHousePrice = (LinearLayout) rootView.findViewById(R.id.llay_house_price);
        llayLoanBusi = (LinearLayout) rootView.findViewById(R.id.llay_loan_busi);
        llayLoanFund = (LinearLayout) rootView.findViewById(R.id.llay_loan_fund);
        llayResult = (LinearLayout) rootView.findViewById(R.id.llay_result);
        LinearLayout llayOnline = (LinearLayout) rootView.findViewById(R.id.llay_loan_online);
        //判断是否显示我要贷款
        ServiceLocator settings = ServiceLocator.get(SiteConfig.class);
        // The deploy JSON is read here for the check and read again below for parsing.
        String jsonDeploy = settings.getString(getContext(), "deploy");
        if (!TextUtils.isEmpty(jsonDeploy)) {
            // The online loan row is shown only when the JSON parses and carries a non-empty bank
            // value; otherwise it keeps its layout visibility.
            Deploy deploy = (Deploy) JsonUtils.fromJson(settings.getString(getContext(), "deploy"), (Type) Deploy.class);
            if (deploy != null && !TextUtils.isEmpty(deploy.getBank())) {
                llayOnline.setVisibility(View.VISIBLE);
                bankUrl = deploy.getBank();
            }
        }

        RelativeLayout rlayResult = (RelativeLayout) rootView.findViewById(R.id.rlay_result);
        rlayLoanTotalBusi = (RelativeLayout) rootView.findViewById(R.id.rlay_loan_total_busi);
        rlayLoanTotalFund = (RelativeLayout) rootView.findViewById(R.id.rlay_loan_total_fund);

        /** PieChart START **/
        pcLoan = (PieChart) rootView.findViewById(R.id.pc_loan);
        // With a hole radius of 58 percent the two slices form a ring; slice values are added
        // later by setupPieChart.
        pcLoan.setDrawHoleEnabled(true);
        pcLoan.setHoleRadius(58f);
        pcLoan.setDescription("");
        pcLoan.setUsePercentValues(false);
        pcLoan.setRotationAngle(20);
        pcLoan.setRotationEnabled(true);
        pcLoan.getLegend().setEnabled(false);
        /** PieChart END **/

        trRateBusi = (TableRow) rootView.findViewById(R.id.tr_rate_busi);
        trRateFund = (TableRow) rootView.findViewById(R.id.tr_rate_fund);

        txtLoanType.setOnClickListener(this);
        txtCalType.setOnClickListener(this);
        txtLoanPecent.setOnClickListener(this);
        txtLoanYearBusi.setOnClickListener(this);
        txtLoanRateBusi.setOnClickListener(this);
        txtLoanYearFund.setOnClickListener(this);
        txtLoanRateFund.setOnClickListener(this);
        txtLoanOnline.setOnClickListener(this);
        rlayResult.setOnClickListener(this);
        txtC.setOnClickListener(this);

        // Typing a house price rewrites the loan amount fields; the split watchers are removed
        // first so those writes do not run the split logic.
        edtHousePrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Both split watchers are detached before every edit; only a focus change or a new
                // house price puts one back.
                edtLoanTotalFund.removeTextChangedListener(textWatcherFund);
                edtLoanTotalBusi.removeTextChangedListener(textWatcherBusi);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing 200 with ratio 0.7 gives 140, which goes wholly to the fund
                // field for a fund loan and to the commercial field otherwise, with the other
                // field set to 0.
                double price = NumberUtils.parseDouble(s.toString()) * calculatorStyleData;
                if (loanStyle == 1) {
                    edtLoanTotalFund.setText(AmountFormatter.formatAmount(price));
                    edtLoanTotalBusi.setText(String.valueOf(0));
                } else {
                    edtLoanTotalBusi.setText(AmountFormatter.formatAmount(price));
                    edtLoanTotalFund.setText(String.valueOf(0));
                }
            }
        });

        // Only the watcher of the field being edited stays attached, so writing the remainder into
        // the other field does not start that field's watcher and bounce updates back and forth.
        edtLoanTotalBusi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The flag is read from the view rather than from hasFocus; removing the watcher
                // before adding it prevents a second copy being attached on repeated focus.
                if (edtLoanTotalBusi.hasFocus()) {
                    edtLoanTotalBusi.removeTextChangedListener(textWatcherBusi);
                    edtLoanTotalBusi.addTextChangedListener(textWatcherBusi);
                    edtLoanTotalFund.removeTextChangedListener(textWatcherFund);
                } else {
                    edtLoanTotalBusi.removeTextChangedListener(textWatcherBusi);
                    edtLoanTotalFund.removeTextChangedListener(textWatcherFund);
                    edtLoanTotalFund.addTextChangedListener(textWatcherFund);
                }
            }
        });
        // Mirrors the commercial field's focus handling: the focused field gets its watcher, and
        // on blur the commercial watcher is attached instead.
        edtLoanTotalFund.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (edtLoanTotalFund.hasFocus()) {
                    edtLoanTotalFund.removeTextChangedListener(textWatcherFund);
                    edtLoanTotalFund.addTextChangedListener(textWatcherFund);
                    edtLoanTotalBusi.removeTextChangedListener(textWatcherBusi);
                } else {
                    edtLoanTotalFund.removeTextChangedListener(textWatcherFund);
                    edtLoanTotalBusi.removeTextChangedListener(textWatcherBusi);
                    edtLoanTotalBusi.addTextChangedListener(textWatcherBusi);
                }
            }
        });
    }

    /**
     * Active only while the commercial field has focus; it puts the rest of the capped loan into
     * the fund field.
     */
    private TextWatcher textWatcherBusi = new TextWatcher() {

        private String previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // previousText is saved here but afterTextChanged does not read it.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only in house price mode (calculatorStyle 1) is there a cap to split; in loan total
            // mode edits pass through unchanged.
            if (calculatorStyle == 1) {
                // Example: price 100, ratio 0.7, cap 70; typing 50 writes 20 into the fund field.
                double housePrice = NumberUtils.parseDouble(edtHousePrice.getText().toString()) * calculatorStyleData;
                double busiPrice = NumberUtils.parseDouble(s.toString());
                // A value equal to the cap is allowed and leaves 0 in the fund field.
                if (busiPrice <= housePrice) {
                    edtLoanTotalFund.setText(AmountFormatter.formatAmount(housePrice - busiPrice));
                } else {
                    // Going over the cap drops the last character; this setText runs the watcher
                    // again on the shorter text, so trimming repeats until the value fits.
                    edtLoanTotalBusi.setText(s.toString().substring(0, s.toString().length() - 1));
                    // The cursor goes to the end of the shortened text.
                    edtLoanTotalBusi.setSelection(edtLoanTotalBusi.getText().length());
                }
            }
        }
    };
    /**
     * Mirror of the commercial watcher for the fund field: while the fund field has focus, it puts
     * the rest of the capped loan into the commercial field.
     */
    private TextWatcher textWatcherFund = new TextWatcher() {

        private String previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only in house price mode is there a cap to split, as in the commercial watcher.
            if (calculatorStyle == 1) {
                // busiPrice here holds the fund field's value; example: cap 70 and 30 typed gives
                // 40 in the commercial field.
                double housePrice = NumberUtils.parseDouble(edtHousePrice.getText().toString()) * calculatorStyleData;
                double busiPrice = NumberUtils.parseDouble(s.toString());
                if (busiPrice <= housePrice) {
                    edtLoanTotalBusi.setText(AmountFormatter.formatAmount(housePrice - busiPrice));
                } else {
                    // Over the cap the last character is dropped, and the cursor is moved to the
                    // end of the shorter text.
                    edtLoanTotalFund.setText(s.toString().substring(0, s.toString().length() - 1));
                    edtLoanTotalFund.setSelection(edtLoanTotalFund.getText().length());
                }
            }
        }
    };

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Shared by the two activity-starting cases; each branch that uses it creates a new Bundle
        // first.
        Bundle args;
        switch (v.getId()) {
            case R.id.txt_loan_type:
                // Layout visibility is decided in two passes: first by input mode, then by loan
                // type, with the combined type forcing both amount rows on even in house price
                // mode.
                DialogManager.getInstance().showSingleChoice(context, loanTypes, loanTypeItemChecked, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int i) {
                        loanTypeItemChecked = i;
                        txtLoanType.setText(loanTypes[loanTypeItemChecked]);

                        // calculatorStyle is only read here, so the input mode decides whether the
                        // price row or the two amount rows are shown.
                        if (calculatorStyle == 1) {
                            llayHousePrice.setVisibility(View.VISIBLE);
                            rlayLoanTotalBusi.setVisibility(View.GONE);
                            rlayLoanTotalFund.setVisibility(View.GONE);
                        } else {
                            llayHousePrice.setVisibility(View.GONE);
                            rlayLoanTotalBusi.setVisibility(View.VISIBLE);
                            rlayLoanTotalFund.setVisibility(View.VISIBLE);
                        }

                        // Fund loans show only the fund term and rate section, and commercial
                        // loans only the commercial one.
                        if (loanTypeItemChecked == 0) {
                            llayLoanBusi.setVisibility(View.GONE);
                            llayLoanFund.setVisibility(View.VISIBLE);
                        } else if (loanTypeItemChecked == 1) {
                            llayLoanBusi.setVisibility(View.VISIBLE);
                            llayLoanFund.setVisibility(View.GONE);
                        } else {
                            // A combined loan needs both amounts, so both total rows are shown
                            // even when the house price row is shown too.
                            llayLoanBusi.setVisibility(View.VISIBLE);
                            llayLoanFund.setVisibility(View.VISIBLE);
                            rlayLoanTotalBusi.setVisibility(View.VISIBLE);
                            rlayLoanTotalFund.setVisibility(View.VISIBLE);
                        }

                        // Maps the option position to the server code: 0 gives 1 (fund), 1 gives 2
                        // (commercial), 2 gives 3 (combined).
                        loanStyle = i + 1;
                        // The whole capped amount goes into one field: the fund field for a fund
                        // loan, otherwise the commercial field, with 0 in the other.
                        double housePrice = NumberUtils.parseDouble(edtHousePrice.getText().toString()) * calculatorStyleData;
                        if (loanStyle == 1) {
                            edtLoanTotalFund.setText(AmountFormatter.formatAmount(housePrice));
                            edtLoanTotalBusi.setText(String.valueOf(0));
                        } else {
                            edtLoanTotalBusi.setText(AmountFormatter.formatAmount(housePrice));
                            edtLoanTotalFund.setText(String.valueOf(0));
                        }

                    }
                });
                break;
            //计 算
            case R.id.txt_calculate:
                // Empty or non-numeric fields are assumed to parse as 0, which the checks below
                // then reject.
                price = NumberUtils.parseDouble(edtHousePrice.getText().toString());
                shangye = NumberUtils.parseDouble(edtLoanTotalBusi.getText().toString());
                gongjijin = NumberUtils.parseDouble(edtLoanTotalFund.getText().toString());
                // In house price mode only the price is checked; in loan total mode the amount
                // fields that the loan type needs must be non-zero.
                if (calculatorStyle == 1) {
                    if (price == 0) {
                        DialogManager.getInstance().showToastResource(context, R.string.txt_house_price_hint);
                        break;
                    }
                } else {
                    // Each break below leaves the switch, so onSyncCalculate is not called while
                    // an amount is missing.
                    if (loanStyle == 1) {
                        if (gongjijin == 0) {
                            DialogManager.getInstance().showToastResource(context, R.string.txt_loan_total_hint);
                            break;
                        }
                    } else if (loanStyle == 2) {
                        if (shangye == 0) {
                            DialogManager.getInstance().showToastResource(context, R.string.txt_loan_total_hint);
                            break;
                        }
                    } else {
                        // Combined loans need both amounts, with the fund amount checked first.
                        if (gongjijin == 0) {
                            DialogManager.getInstance().showToast(context, "请输入公积金贷款金额");
                            break;
                        }
                        if (shangye == 0) {
                            DialogManager.getInstance().showToast(context, "请输入商业贷款金额");
                            break;
                        }
                    }
                }
                // Sends the values parsed above together with the current selection fields.
                onSyncCalculate(); //请求贷款计算
                break;

            //计算方式
            case R.id.txt_cal_type:
                // Switching mode updates the visibility in the same two passes as the loan type
                // chooser, then sets calculatorStyle to i + 1.
                DialogManager.getInstance().showSingleChoice(context, calTypes, calTypeItemChecked, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int i) {
                        calTypeItemChecked = i;
                        txtCalType.setText(calTypes[calTypeItemChecked]);
                        if (calTypeItemChecked == 0) {
                            llayHousePrice.setVisibility(View.VISIBLE);
                            rlayLoanTotalBusi.setVisibility(View.GONE);
                            rlayLoanTotalFund.setVisibility(View.GONE);
                        } else {
                            llayHousePrice.setVisibility(View.GONE);
                            rlayLoanTotalBusi.setVisibility(View.VISIBLE);
                            rlayLoanTotalFund.setVisibility(View.VISIBLE);
                        }

                        if (loanStyle == 1) {
                            llayLoanBusi.setVisibility(View.GONE);
                            llayLoanFund.setVisibility(View.VISIBLE);
                        } else if (loanStyle == 2) {
                            llayLoanBusi.setVisibility(View.VISIBLE);
                            llayLoanFund.setVisibility(View.GONE);
                        } else {
                            llayLoanBusi.setVisibility(View.VISIBLE);
                            llayLoanFund.setVisibility(View.VISIBLE);
                            rlayLoanTotalBusi.setVisibility(View.VISIBLE);
                            rlayLoanTotalFund.setVisibility(View.VISIBLE);
                        }

                        // Position 0 gives 1 (by house price) and position 1 gives 2 (by loan
                        // total).
                        calculatorStyle = i + 1;

                        // In loan total mode the fields keep what the user typed; only house price
                        // mode resets them to the cap.
                        double housePrice = NumberUtils.parseDouble(edtHousePrice.getText().toString()) * calculatorStyleData;
                        if (calculatorStyle == 1) {
                            // Watchers are removed before the fields are written, so the reset is
                            // not split again; focus will attach one later.
                            edtLoanTotalFund.removeTextChangedListener(textWatcherFund);
                            edtLoanTotalBusi.removeTextChangedListener(textWatcherBusi);
                            edtLoanTotalBusi.setText(AmountFormatter.formatAmount(housePrice));
                            edtLoanTotalFund.setText(String.valueOf(0));
                        }
                    }
                });
                break;
            //贷款比例
            case R.id.txt_loan_pecent:
                // The ratio is taken from the option position, so the percent array order must
                // follow steps of one tenth.
                DialogManager.getInstance().showSingleChoice(context, loanPercents, loanPercentItemChecked, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int i) {
                        loanPercentItemChecked = i;
                        txtLoanPecent.setText(loanPercents[loanPercentItemChecked]);
                        // Example: position 4 gives (4 + 1) / 10 = 0.5, so a price of 100 now caps
                        // the loan at 50.
                        calculatorStyleData = (i + 1) / 10.0;
                        double housePrice = NumberUtils.parseDouble(edtHousePrice.getText().toString()) * calculatorStyleData;
                        // The capped amount always goes into the commercial field here, whatever
                        // the loan type.
                        edtLoanTotalBusi.setText(AmountFormatter.formatAmount(housePrice));
                        edtLoanTotalFund.setText(String.valueOf(0));
                    }
                });
                break;
            //商业贷款年限
            case R.id.txt_loan_year_busi:
                DialogManager.getInstance().showSingleChoice(context, loanYears, loanYearBusiItemChecked, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int i) {
                        // Position 18 gives 20, the initData default.
                        timeStyleSY = i + 2;
                        loanYearBusiItemChecked = i; //选择的商业贷款年限
                        txtLoanYearBusi.setText(loanYears[loanYearBusiItemChecked]);

                        // Without rate data the label changes, but the rate array is not rebuilt.
                        if (loanRates == null) {
                            return;
                        }
                        // setupLoanRates rebuilds both arrays for the given term; the fund array
                        // is saved and restored so only commercial rates follow the commercial
                        // term.
                        String[] fundRates = loanRatesFund;
                        setupLoanRates(loanRates, timeStyleSY);
                        // Example: a term of 5 reads each entry's one rate, and a term of 6 or
                        // more reads its six rate.
                        loanRatesFund = fundRates;
                        String rate = loanRatesBusi[loanRatesBusiItemChecked];
                        txtLoanRateBusi.setText(rate);
                    }
                });
                break;
            //商业贷款利率
            case R.id.txt_loan_rate_busi:
                // Options are the entry labels, while the chosen value shown is the matching
                // percent string at the same index.
                DialogManager.getInstance().showSingleChoice(context, loanRatesBusiText, loanRatesBusiItemChecked, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int i) {
                        loanRatesBusiItemChecked = i;
                        String rate = loanRatesBusi[loanRatesBusiItemChecked];
                        txtLoanRateBusi.setText(rate);
                        // The server receives the entry's rateId, not the displayed percentage;
                        // this reads loanRates without a null check.
                        rateStyle = loanRates.getBusi().get(i).getRateId();
                    }
                });
                break;
            //公积金贷款年限
            case R.id.txt_loan_year_fund:
                DialogManager.getInstance().showSingleChoice(context, loanYears, loanYearFundItemChecked, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int i) {
                        // Same index + 2 mapping as the commercial term.
                        timeStyleGJJ = i + 2;
                        loanYearFundItemChecked = i;
                        txtLoanYearFund.setText(loanYears[loanYearFundItemChecked]);

                        if (loanRates == null) {
                            return;
                        }
                        // The commercial array is saved and restored so only the fund rates follow
                        // the fund term.
                        String[] busiRates = loanRatesBusi;
                        setupLoanRates(loanRates, timeStyleGJJ);
                        loanRatesBusi = busiRates;
                        String rate = loanRatesFund[loanRatesFundItemChecked];
                        txtLoanRateFund.setText(rate);
                    }
                });
                break;
            //公积金贷款利率
            case R.id.txt_loan_rate_fund:
                DialogManager.getInstance().showSingleChoice(context, loanRatesFundText, loanRatesFundItemChecked, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int i) {
                        loanRatesFundItemChecked = i;
                        String rate = loanRatesFund[loanRatesFundItemChecked];
                        txtLoanRateFund.setText(rate);
                        fundRateStyle = loanRates.getFund().get(i).getRateId();
                    }
                });
                break;
            // The detail screen gets 1 for a fund loan and 0 for a commercial loan, along with the
            // mortgage.
            case R.id.rlay_result:
                if (loanStyle == 1) {
                    args = new Bundle();
                    args.putInt("loan_style", 1);
                } else if (loanStyle == 2) {
                    args = new Bundle();
                    args.putInt("loan_style", 0);
                } else {
                    // For combined loans the longer term decides the tab, and equal terms choose
                    // commercial; example: 20 and 25 years gives 1.
                    if (timeStyleSY >= timeStyleGJJ) { //商业
                        args = new Bundle();
                        args.putInt("loan_style", 0);
                    } else {
                        args = new Bundle();
                        args.putInt("loan_style", 1);
                    }
                }
                // mortgage may still be null if no calculation has run or been passed in.
                args.putParcelable("mortgage", mortgage);
                // startActivity here takes the activity, target class and extras, so it is a
                // helper rather than the platform method.
                startActivity((AppCompatActivity) context, CalculateDetailActivity.class, args);
                break;
            case R.id.txt_loan_online:  //我要贷款
                args = new Bundle();
                // bankUrl is only set when the online row was made visible, which is the only way
                // this click can happen.
                args.putString("URL", bankUrl);
                startActivity((AppCompatActivity) context, WebActivity.class, args);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化默认数据
     */
    private void initData() {
        // These values must match the default indexes set below, such as timeStyleSY 20 with year
        // index 18.
        loanStyle = 2; //贷款类型
        timeStyleSY = 20; //商业贷款时间
        timeStyleGJJ = 20; //公积金贷款时间
        // Needs at least one commercial and one fund entry, and setupLoanRates must already have
        // filled the rate arrays read further down.
        rateStyle = loanRates.getBusi().get(0).getRateId(); //商业贷款 利率类型
        fundRateStyle = loanRates.getFund().get(0).getRateId(); //公积金贷款 利率类型
        payStyle = 1; //偿还方式
        calculatorStyle = 1; //计算器类型 1:按房屋总价 2:按贷款总额
        calculatorStyleData = 0.7; //计算器参数

        //初始化默认显示控件
        loanTypeItemChecked = 1; //默认选择商业贷款
        // Each label is reset from its option array, so the arrays loaded in onActivityCreated
        // must be long enough for these indexes.
        txtLoanType.setText(loanTypes[loanTypeItemChecked]);
        calTypeItemChecked = 0; //选择的计算方式
        txtCalType.setText(calTypes[calTypeItemChecked]);
        loanPercentItemChecked = 6; //默认贷款比例
        txtLoanPecent.setText(loanPercents[loanPercentItemChecked]);
        loanYearBusiItemChecked = 18; //默认商业贷款年限
        txtLoanYearBusi.setText(loanYears[loanYearBusiItemChecked]);
        loanYearFundItemChecked = 18; //默认公积金贷款年限
        txtLoanYearFund.setText(loanYears[loanYearFundItemChecked]);
        loanRatesBusiItemChecked = 0; //默认商业贷款利率
        txtLoanRateBusi.setText(loanRatesBusi[loanRatesBusiItemChecked]);
        loanRatesFundItemChecked = 0; //默认公积金贷款利率
        txtLoanRateFund.setText(loanRatesFund[loanRatesFundItemChecked]);

        //初始化默认显示布局
        rlayLoanTotalBusi.setVisibility(View.GONE);
        // The default layout matches a commercial loan in house price mode, with no result shown
        // until a calculation finishes.
        llayLoanFund.setVisibility(View.GONE);
        llayResult.setVisibility(View.GONE);
    }

    /**
     * 初始化贷款信息
     */
    private void initLoanRates() {
        // A cached copy lets the screen fill in at once, while a refresh runs in the background.
        String jsonString = ServiceLocator.get(SiteConfig.class).getString(context, "loan_rate");
        // With a cache, defaults are applied right away and the refresh runs without a progress
        // dialog; without one, the progress dialog blocks and initData waits for the fetch to
        // succeed.
        if (!TextUtils.isEmpty(jsonString)) { //存在贷款信息
            // The cached JSON is what onSyncLoanRate stored with JSON.toJSONString.
            loanRates = (LoanRates) JsonUtils.fromJson(jsonString, (Type) LoanRates.class);

            //设置贷款信息
            setupLoanRates(loanRates, loanYearBusiItemChecked);
            //初始化默认数据
            initData();
            //同步贷款信息
            onSyncLoanRate(false);
        } else { //不存在贷款信息
            //同步贷款信息
            onSyncLoanRate(true);
        }
    }

    /**
     * 设置贷款信息
     *
     * @param loanRates
     */
    private void setupLoanRates(LoanRates loanRates, int syNum) {

        //初始化商业贷款
        loanRatesBusiText = new String[loanRates.getBusi().size()];
        // All four arrays are rebuilt together, so callers that want to keep one side must save
        // and restore it around the call.
        loanRatesBusi = new String[loanRates.getBusi().size()];

        //初始化公积金贷款
        loanRatesFundText = new String[loanRates.getFund().size()];
        loanRatesFund = new String[loanRates.getFund().size()];

        // Each entry gives a label and two rates; terms of 6 or more use the six rate, shorter
        // ones use the one rate.
        for (int i = 0; i < loanRates.getBusi().size(); i++) {

            loanRatesBusiText[i] = loanRates.getBusi().get(i).getText();

            // initLoanRates and onSyncLoanRate pass loanYearBusiItemChecked here, the chooser
            // index, while the term handlers pass the index + 2 term value.
            if (syNum >= 6) {
                loanRatesBusi[i] = getTurnedRate(loanRates.getBusi().get(i).getSix());
            } else {
                loanRatesBusi[i] = getTurnedRate(loanRates.getBusi().get(i).getOne());
            }
        }

        // The fund list goes through the same term rule, so both sides follow the syNum passed in.
        for (int i = 0; i < loanRates.getFund().size(); i++) {
            loanRatesFundText[i] = loanRates.getFund().get(i).getText();

            if (syNum >= 6) {
                loanRatesFund[i] = getTurnedRate(loanRates.getFund().get(i).getSix());
            } else {
                loanRatesFund[i] = getTurnedRate(loanRates.getFund().get(i).getOne());
            }
        }
    }

    /**
     * 将利率转换为百分比文字
     *
     * @param rateStr
     * @return
     */
    private String getTurnedRate(String rateStr) {
        // The rate string is a fraction: "0.049" becomes about 4.9 before formatting; a
        // non-numeric string throws NumberFormatException.
        float rate = Float.valueOf(rateStr) * 100;
        // The percent sign is added after formatting, so display strings look like "4.9%".
        return AmountFormatter.formatRate(rate) + "%";
    }

    /**
     * 刷新贷款信息
     *
     * @param showWarpper
     */
    private void onSyncLoanRate(final boolean showWarpper) {
        // The progress dialog is shown only when there is no cache; on success it is dismissed in
        // both cases.
        if (showWarpper) {
            DialogManager.getInstance().showProgressCircle(context, "正在获取利率");
        }
        // The request carries no parameters; the server returns both rate lists.
        HttpParams params = HttpParams.create().url("fcV5/public/getCalculatorRate.do");
        // The callback uses the activity context, so results arrive after the fragment has been
        // set up.
        HttpClient.request(params, new HttpCallback<LoanRates>(context) {

            @Override
            public void onSuccess(Context ctx, LoanRates rates) {
                DialogManager.getInstance().dismissProgress();

                // A fresh response replaces the rates, but the selected rate indexes and rateStyle
                // keep their values.
                loanRates = rates;
                //设置贷款信息
                setupLoanRates(rates, loanYearBusiItemChecked);
                // With a cache, initData already ran, so the refresh only rebuilds the arrays and
                // does not reset the user's choices.
                if (showWarpper) {
                    //初始化默认数据
                    initData();
                }

                ServiceLocator settings = ServiceLocator.get(SiteConfig.class);
                // The cache is rewritten on every successful fetch, so the next launch starts from
                // the latest rates.
                settings.putString(ctx, "loan_rate", JSON.toJSONString(rates));
            }

            @Override
            public void onFailure(Context ctx, String msg) {
                // On failure with no cache, loanRates stays null and the defaults are never
                // applied.
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(ctx, msg);
            }
        });
    }

    /**
     * 请求贷款计算
     */
    private void onSyncCalculate() {

        // The dialog is closed in both callbacks.
        DialogManager.getInstance().showProgressCircle(context, "正在计算");

        double LOAN_SHANGYE;
        double LOAN_GONGJIJIN;

        // The amounts come from the fields parsed by the calculate click, so this must run after
        // that parsing.
        LOAN_SHANGYE = shangye;
        LOAN_GONGJIJIN = gongjijin;

        // All selection state goes to the server; calculatorStyleData is sent even in loan total
        // mode, where the client does not use it.
        HttpParams params = HttpParams.create().url("calculator/mortgage.do").param("price", price).param("loanStyle", loanStyle)
                .param("timeStyleSY", timeStyleSY).param("timeStyleGJJ", timeStyleGJJ).param("shangye", LOAN_SHANGYE)
                .param("gongjijin", LOAN_GONGJIJIN).param("rateStyle", rateStyle).param("fundRateStyle", fundRateStyle)
                .param("payStyle", payStyle).param("calculatorStyle", calculatorStyle).param("calculatorStyleData", calculatorStyleData);

        // The result replaces the stored mortgage only on success; a failure keeps the previous
        // result on screen.
        HttpClient.request(params, new HttpCallback<Mortgage>(context) {

            @Override
            public void onSuccess(Context ctx, Mortgage mortgage) {
                DialogManager.getInstance().dismissProgress();

                // The fragment field is set through LoanFragment.this because the parameter has
                // the same name.
                LoanFragment.this.mortgage = mortgage;

                //设置结果信息
                setupResult(mortgage);
            }

            @Override
            public void onFailure(Context ctx, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(ctx, msg);
            }
        });
    }

    /**
     * 设置结果信息
     *
     * @param mortgage
     */
    public void setupResult(Mortgage mortgage) {
        // The host must be a CalculatorActivity, since the method ends by casting context to it
        // and calling scroll.
        llayResult.setVisibility(View.VISIBLE);

        // The amount and interest strings are assumed to start with a number followed by the 万
        // unit; for the chart the part before that character is parsed, so "120万" gives 120.
        txtLoanTotal.setText(mortgage.getAmount());
        txtInterest.setText(mortgage.getInterestBX());
        txtRateBusi.setText(mortgage.getRateStyle());
        txtRateFund.setText(mortgage.getFundRateStyle());
        txtMonthRepay.setText(mortgage.getAverageMonthBX());

        //根据贷款类型显示利率信息
        if (loanStyle == 1) {
            // Rate rows follow the current loanStyle, not the loan type used for the request, so
            // changing the type after a calculation changes which rows show.
            trRateBusi.setVisibility(View.GONE);
            trRateFund.setVisibility(View.VISIBLE);
        } else if (loanStyle == 2) {
            trRateBusi.setVisibility(View.VISIBLE);
            trRateFund.setVisibility(View.GONE);
        } else {
            trRateBusi.setVisibility(View.VISIBLE);
            trRateFund.setVisibility(View.VISIBLE);
        }

        //设置饼图
        setupPieChart(NumberUtils.toFloat(mortgage.getAmount().split("万")[0]), NumberUtils.toFloat(mortgage.getInterestBX().split("万")[0]));

        ((CalculatorActivity) context).scroll();
    }

    /**
     * 设置饼图
     *
     * @param amount
     * @param interest
     */
    private void setupPieChart(float amount, float interest) {
        // The x-index of each entry matches its position in the colour list: amount first in
        // green, interest second in orange.
        ArrayList<Entry> valueList = new ArrayList<Entry>();
        valueList.add(new Entry(amount, 0));
        valueList.add(new Entry(interest, 1));

        // Two empty labels give one blank x value per slice, since the legend and value labels are
        // off.
        ArrayList<String> xValues = new ArrayList<String>();
        xValues.add("");
        xValues.add("");

        PieDataSet dataSet = new PieDataSet(valueList, "");

        // Colours are resolved through the context resources each time the chart is built.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(context.getResources().getColor(R.color.green_500));
        colors.add(context.getResources().getColor(R.color.orange_500));

        dataSet.setColors(colors);

        // This constructor takes x labels and a data set, which matches older versions of the
        // chart library.
        PieData data = new PieData(xValues, dataSet);
        // A percent formatter is set, but values are not drawn, so it has no visible effect.
        data.setValueFormatter(new PercentFormatter());
        data.setDrawValues(false);

        // setData does not redraw by itself, so invalidate is needed for the new slices to appear.
        pcLoan.setData(data);
        pcLoan.invalidate();
        // The chart is animated over 1000 ms with ease-in-out easing after each new result.
        pcLoan.animateY(1000, Easing.EasingOption.EaseInOutQuad);
    }
}
