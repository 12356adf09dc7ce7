/*
 * Mortgage calculator screen: the user chooses a loan kind (provident fund, commercial or
 * combined), whether amounts come from a house price or are typed directly, a loan ratio, terms
 * and rate options, and the fragment posts these to a server endpoint that returns a Mortgage
 * shown as text and a two-slice pie chart. Rate tables are read from a JSON string cached in
 * SiteConfig under "loan_rate" and refreshed from the network. onActivityCreated must load the
 * string arrays and run initViews before loadLoanRates, because initData indexes those arrays and
 * writes to the views. Text watchers keep the house price, commercial and fund amount fields
 * consistent, and the focus listeners leave at most one of the two amount watchers attached.
 */
package app.loan;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.CalculateDetailActivity;
import com.ixvebex.app.activity.CalculatorActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.calculator.Mortgage;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.bean.rate.LoanRates;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import config.SiteConfig;
import app.dialog2.DialogManager;
import util.JsonUtils;
import listener.ItemSelectListener;
import app.location.StringUtils;

import java.util.ArrayList;

import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class LoanCalculatorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; initViews finds every child view through it.
     */
    private View rootView;
    /**
     * The hosting activity, set in onActivityCreated. It is later cast to CalculatorActivity in
     * showResult and to AppCompatActivity in onClick.
     */
    private Context context;
    private TextView loanTypeText, calTypeText, loanPercentText, busiYearText, busiRateText, fundYearText,
            fundRateText, totalText, interestText, busiRateResultText, fundRateResultText, monthRepayText;
    /**
     * Result rows for the commercial and fund rates; showResult shows one or both depending on
     * loanStyle.
     */
    private TableRow busiRateRow, fundRateRow;
    private EditText housePriceEdit, busiLoanEdit, fundLoanEdit;
    /**
     * Rows that hold the typed loan totals. They are shown in loan-total mode, and always for
     * combined loans.
     */
    private RelativeLayout busiLoanTotalLayout, fundLoanTotalLayout;
    private LinearLayout resultLayout, housePriceLayout, busiLoanLayout, fundLoanLayout;
    private PieChart pieChart;

    //　各项下标
    private String[] loanTypes = {"公积金贷款", "商业贷款", "组合贷款"};
    /**
     * Set in initViews only when the cached deploy JSON has a non-empty bank value; the
     * online-loan click opens it in WebActivity.
     */
    private String bankUrl;
    /**
     * Positions currently selected in each single-choice dialog. Defaults match initData: index 6
     * gives ratio 0.7 and period index 18 gives a 20-year term.
     */
    private int loanTypeIndex = 1, calTypeIndex = 0, loanPercentIndex = 6, busiPeriodIndex = 18, fundPeriodIndex = 18,
            busiRateIndex = 0, fundRateIndex = 0;
    /**
     * loanPercents and periods are loaded from resources in onActivityCreated. The four rate
     * arrays are rebuilt by applyRates, and their positions line up with the busi and fund lists
     * in loanRates.
     */
    private String[] calTypes = {"按房屋总价", "按贷款总额"}, loanPercents = null, periods = null, busiRateLabels = null,
            busiRateNames = null, fundRateLabels = null, fundRateNames = null;

    //　各项返回值
    private int busiTerm, fundTerm, busiRateId, fundRateId;
    /**
     * Parsed from the three input fields only when calculate is clicked, then sent to the server
     * as price, shangye and gongjijin.
     */
    private double housePrice, businessLoan, providentLoan;

    // 计算得到的值
    private Mortgage mortgage;

    // 网络数据
    private LoanRates loanRates;

    // 公积金贷款还是商业贷款 默认是商业贷款，组合贷款是第三种
    private int loanStyle = 2;
    /**
     * Sent as payStyle; in this fragment only initData writes it, and always with 1.
     */
    private int payStyle = 1;
    /**
     * 1 means the loan is derived from the house price, 2 means totals are typed directly; it
     * equals calTypeIndex + 1. The amount watchers only cross-update in mode 1.
     */
    private int calculatorStyle = 1;
    /**
     * Share of the house price that is borrowed, equal to (loanPercentIndex + 1) / 10, so the
     * default index 6 gives 0.7.
     */
    private double loanPercent = 0.7;

    /**
     * Attached only while the commercial field has focus. In house-price mode it keeps fund =
     * price × ratio − commercial. Example: price 100 and ratio 0.7 give a loan of 70; typing 30
     * sets fund to 40; typing 80 exceeds 70, so the text is cut back to 8.
     */
    private TextWatcher busiLoanWatcher = new TextWatcher() {
        String lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 按房屋总价才需要动态改变值
            if (calculatorStyle == 1) {
                // The house price is re-read on every keystroke, so a price change made earlier is
                // taken into account.
                double price = NumberUtils.parseDouble(housePriceEdit.getText().toString());
                double loan = price * loanPercent;
                double businessLoan = NumberUtils.parseDouble(s.toString());
                // 只在商业贷款不大于贷款总额时计算
                if (businessLoan <= loan) {
                    // 计算公积金
                    double fundLoan = loan - businessLoan;
                    // The fund watcher is detached while this field has focus, so writing the fund
                    // field does not feed back into this one.
                    fundLoanEdit.setText(StringUtils.formatDouble(fundLoan));
                } else {
                    // 当输入值大于贷款总额的时候，删除最后一个值
                    try {
                        // setText runs this watcher again with the shorter text, so digits keep
                        // being removed until the value fits within the loan. The catch covers
                        // empty text, where substring(0, -1) throws.
                        busiLoanEdit.setText(s.toString().substring(0, s.toString().length() - 1));
                        // setText puts the cursor back at the start; this moves it after the last
                        // digit so typing can continue.
                        busiLoanEdit.setSelection(busiLoanEdit.getText().length());
                    } catch (IndexOutOfBoundsException e) {
                        busiLoanEdit.setText("");
                    }
                }
            }
        }
    };

    /**
     * Mirror of busiLoanWatcher for the fund field, attached while that field has focus. Empty
     * text is skipped, so clearing the fund field leaves the commercial amount as it was.
     */
    private TextWatcher fundLoanWatcher = new TextWatcher() {
        String lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 按房屋总价才需要动态改变值
            if (calculatorStyle == 1 && !TextUtils.isEmpty(s)) {
                double price = NumberUtils.parseDouble(housePriceEdit.getText().toString());
                double loan = price * loanPercent;
                double fundLoan = NumberUtils.parseDouble(s.toString());
                // 只在公积金贷款不大于贷款总额时计算
                if (fundLoan <= loan) {
                    // 计算商业贷款
                    double businessLoan = loan - fundLoan;
                    // The commercial watcher is detached at this point, so this write does not
                    // loop back into the fund field.
                    busiLoanEdit.setText(StringUtils.formatDouble(businessLoan));
                } else {
                    // 当输入值大于贷款总额的时候，删除最后一个值
                    try {
                        fundLoanEdit.setText(s.toString().substring(0, s.toString().length() - 1));
                        fundLoanEdit.setSelection(fundLoanEdit.getText().length());
                    } catch (IndexOutOfBoundsException e) {
                        fundLoanEdit.setText("");
                    }
                }
            }
        }
    };

    // 格式化利率
    private String formatRate(String rate) {
        // The server rate is a fraction, so it is scaled by 100. For example, "0.049" becomes
        // about 4.9 before formatting and the "%" suffix. Non-numeric text makes Float.valueOf
        // throw NumberFormatException.
        return StringUtils.formatFloat6(Float.valueOf(rate) * 100) + "%";
    }

    /**
     * With a cached table, the screen is filled at once from the cache and then refreshed quietly
     * (show = false, so there is no spinner and no second initData). Without one, the request
     * shows a spinner and calls initData when the response arrives.
     */
    private void loadLoanRates() {
        String body = ServiceLocator.get(SiteConfig.class).getString(context, "loan_rate");
        // 没有缓存请求网络
        if (TextUtils.isEmpty(body)) {
            requestRates(true);
        } else {
            loanRates = JsonUtils.fromJson(body, LoanRates.class);
            // Labels must exist before initData, which reads index 0 of both label arrays.
            // busiPeriodIndex is 18 here, so the long-term column is used.
            applyRates(loanRates, busiPeriodIndex);
            initData();
            // 缓存最新的数据
            requestRates(false);
        }
    }

    /**
     * Resets every selection and derived value to the defaults: commercial loan, house-price mode,
     * ratio 0.7 and 20-year terms. It needs initViews and applyRates to have run first. The first
     * busi and fund entries supply the default rate ids, so empty lists would throw.
     */
    private void initData() {
        loanStyle = 2;
        // Term 20 matches period index 18 through term = position + 2, the formula the year
        // pickers use.
        busiTerm = 20;
        fundTerm = 20;
        busiRateId = loanRates.getBusi().get(0).getRateId();
        fundRateId = loanRates.getFund().get(0).getRateId();
        payStyle = 1;
        calculatorStyle = 1;
        loanPercent = 0.7;

        // 界面显示默认值
        loanTypeIndex = 1;
        // Index 1 is the commercial entry, which matches loanStyle 2 set above.
        loanTypeText.setText(loanTypes[loanTypeIndex]);

        calTypeIndex = 0;
        calTypeText.setText(calTypes[calTypeIndex]);

        loanPercentIndex = 6;
        // Index 6 corresponds to loanPercent 0.7 through (6 + 1) / 10.
        loanPercentText.setText(loanPercents[loanPercentIndex]);

        busiPeriodIndex = 18;
        busiYearText.setText(periods[busiPeriodIndex]);

        fundPeriodIndex = 18;
        fundYearText.setText(periods[fundPeriodIndex]);

        busiRateIndex = 0;
        busiRateText.setText(busiRateLabels[busiRateIndex]);

        fundRateIndex = 0;
        fundRateText.setText(fundRateLabels[fundRateIndex]);

        // 默认显示的视图
        busiLoanTotalLayout.setVisibility(View.GONE);
        // In the default commercial, house-price layout only the commercial amount row is visible.
        fundLoanLayout.setVisibility(View.GONE);
        // 计算结果隐藏
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a spinner and posts the current inputs. Success stores and displays the Mortgage;
     * failure only dismisses the spinner and shows the error. The fields must have been parsed by
     * the calculate click first, because the params read the stored housePrice, businessLoan and
     * providentLoan.
     */
    private void calculate() {
        DialogManager.getInstance().showProgressCircle(context, "正在计算");
        // calculatorStyleData carries the ratio (for example 0.7), and the two term params are in
        // years.
        NetClient.request(RequestBuilder.create()
                .url("calculator/mortgage.do")
                .param("price", housePrice)
                .param("loanStyle", loanStyle)
                .param("timeStyleSY", busiTerm)
                .param("timeStyleGJJ", fundTerm)
                .param("shangye", businessLoan)
                .param("gongjijin", providentLoan)
                .param("rateStyle", busiRateId)
                .param("fundRateStyle", fundRateId)
                .param("payStyle", payStyle)
                .param("calculatorStyle", calculatorStyle)
                .param("calculatorStyleData", loanPercent),
                new ResponseCallback<Mortgage>(context) {
                    @Override
                    public void onSuccess(Context context, Mortgage mortgage) {
                        DialogManager.getInstance().dismissProgress();
                        // Kept on the instance so the result row can pass it to the detail screen,
                        // and so onActivityCreated can show it again.
                        LoanCalculatorFragment.this.mortgage = mortgage;
                        showResult(mortgage);
                        // The keyboard is hidden so the result section that scrolls into view is
                        // not covered. A response that arrives after the fragment is detached has
                        // no activity, so the keyboard is not touched then.
                        if (getActivity() == null) {
                            return;
                        }
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(housePriceEdit.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    @Override
                    public void onFailure(Context context, String error) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, error);
                    }
                });
    }

    /**
     * show is true when no cached table exists: a spinner is shown and initData runs after
     * success. Every successful response replaces the in-memory table and the cache.
     */
    private void requestRates(final boolean show) {
        if (show) {
            DialogManager.getInstance().showProgressCircle(context, "正在获取利率");
        }
        NetClient.request(RequestBuilder.create()
                .url("fcV5/public/getCalculatorRate.do"),
                new ResponseCallback<LoanRates>(context) {
                    @Override
                    public void onSuccess(Context context, LoanRates loanRates) {
                        DialogManager.getInstance().dismissProgress();
                        LoanCalculatorFragment.this.loanRates = loanRates;
                        // Passes busiPeriodIndex, not a term, so with the default index 18 the
                        // long-term column is chosen.
                        applyRates(loanRates, busiPeriodIndex);

                        if (show) {
                            initData();
                        }

                        // Stored as JSON so the next loadLoanRates can parse it without waiting
                        // for the network.
                        ServiceLocator.get(SiteConfig.class).putString(context, "loan_rate", JsonUtils.toJson(loanRates));
                    }

                    @Override
                    public void onFailure(Context context, String error) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, error);
                    }
                });
    }

    /**
     * Rebuilds all four rate arrays from the table. Names come from each entry's text. Labels take
     * the getSix value when yearIndex is 6 or more and the getOne value otherwise. Example: year
     * picker position 3 gives term 5, so getOne is used; position 4 gives term 6, so getSix is
     * used. A null table leaves the arrays unchanged.
     */
    private void applyRates(LoanRates loanRates, int yearIndex) {
        if (loanRates == null) {
            return;
        }
        // Each array has the size of its list, so a dialog position also indexes loanRates for the
        // rate id lookup.
        busiRateNames = new String[loanRates.getBusi().size()];
        busiRateLabels = new String[loanRates.getBusi().size()];
        fundRateNames = new String[loanRates.getFund().size()];
        fundRateLabels = new String[loanRates.getFund().size()];
        for (int i = 0; i < loanRates.getBusi().size(); i++) {
            busiRateNames[i] = loanRates.getBusi().get(i).getText();
            if (yearIndex >= 6) {
                busiRateLabels[i] = formatRate(loanRates.getBusi().get(i).getSix());
            } else {
                busiRateLabels[i] = formatRate(loanRates.getBusi().get(i).getOne());
            }
        }
        for (int i = 0; i < loanRates.getFund().size(); i++) {
            fundRateNames[i] = loanRates.getFund().get(i).getText();
            if (yearIndex >= 6) {
                fundRateLabels[i] = formatRate(loanRates.getFund().get(i).getSix());
            } else {
                fundRateLabels[i] = formatRate(loanRates.getFund().get(i).getOne());
            }
        }
    }

    /**
     * Draws a donut with the principal slice in green and the interest slice in orange. The
     * category labels are empty strings and drawValues is off, so the slices carry no text.
     */
    private void drawPie(float amount, float interest) {
        ArrayList<Entry> yVals = new ArrayList<>();
        // The second Entry argument is the x index that pairs each value with its position in
        // xVals.
        yVals.add(new Entry(amount, 0));
        yVals.add(new Entry(interest, 1));

        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("");
        xVals.add("");

        PieDataSet dataSet = new PieDataSet(yVals, "");
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(context.getResources().getColor(R.color.green_500));
        colors.add(context.getResources().getColor(R.color.orange_500));
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setDrawValues(false);
        pieChart.setData(data);
        pieChart.invalidate();
        // The slices animate over 1000 ms.
        pieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Binds the views, shows the online-loan row only when a bank URL is configured, sets up the
     * chart, and registers the click, text and focus listeners. It must run before loadLoanRates,
     * since initData writes to these fields.
     */
    protected void initViews() {
        loanTypeText = (TextView) rootView.findViewById(R.id.txt_loan_type);
        calTypeText = (TextView) rootView.findViewById(R.id.txt_cal_type);
        loanPercentText = (TextView) rootView.findViewById(R.id.txt_loan_pecent);
        busiYearText = (TextView) rootView.findViewById(R.id.txt_loan_year_busi);
        busiRateText = (TextView) rootView.findViewById(R.id.txt_loan_rate_busi);
        fundYearText = (TextView) rootView.findViewById(R.id.txt_loan_year_fund);
        fundRateText = (TextView) rootView.findViewById(R.id.txt_loan_rate_fund);
        totalText = (TextView) rootView.findViewById(R.id.txt_loan_total);
        TextView calculator = (TextView) rootView.findViewById(R.id.txt_calculate);
        TextView onlineLoan = (TextView) rootView.findViewById(R.id.txt_loan_online);
        interestText = (TextView) rootView.findViewById(R.id.txt_interest);
        busiRateResultText = (TextView) rootView.findViewById(R.id.txt_rate_busi);
        fundRateResultText = (TextView) rootView.findViewById(R.id.txt_rate_fund);
        monthRepayText = (TextView) rootView.findViewById(R.id.txt_month_repay);
        housePriceEdit = (EditText) rootView.findViewById(R.id.edt_house_price);
        busiLoanEdit = (EditText) rootView.findViewById(R.id.edt_loan_total_busi);
        fundLoanEdit = (EditText) rootView.findViewById(R.id.edt_loan_total_fund);
        housePriceLayout = (LinearLayout) rootView.findViewById(R.id.llay_house_price);
        busiLoanLayout = (LinearLayout) rootView.findViewById(R.id.llay_loan_busi);
        fundLoanLayout = (LinearLayout) rootView.findViewById(R.id.llay_loan_fund);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.llay_result);
        LinearLayout onlineLayout = (LinearLayout) rootView.findViewById(R.id.llay_loan_online);

        String deployJson = ServiceLocator.get(SiteConfig.class).getString(getContext(), "deploy");
        if (!TextUtils.isEmpty(deployJson)) {
            // A missing or unparseable deploy entry leaves the online-loan row in its layout
            // default state and bankUrl null.
            NewDeploy newDeploy = StringUtils.parseNewDeploy(deployJson);
            if (newDeploy != null && !TextUtils.isEmpty(newDeploy.getBank())) {
                onlineLayout.setVisibility(View.VISIBLE);
                bankUrl = newDeploy.getBank();
            }
        }

        RelativeLayout rltyResult = (RelativeLayout) rootView.findViewById(R.id.rlay_result);
        busiLoanTotalLayout = (RelativeLayout) rootView.findViewById(R.id.rlay_loan_total_busi);
        fundLoanTotalLayout = (RelativeLayout) rootView.findViewById(R.id.rlay_loan_total_fund);
        pieChart = (PieChart) rootView.findViewById(R.id.pc_loan);

        pieChart.setDrawHoleEnabled(true);
        // 58f is the hole size as a percent of the chart radius, which gives the donut look.
        pieChart.setHoleRadius(58f);
        pieChart.setDescription("");
        pieChart.setUsePercentValues(false);
        pieChart.setRotationAngle(20);
        pieChart.setRotationEnabled(true);
        // The legend is off because the slices have no labels to list.
        pieChart.getLegend().setEnabled(false);

        busiRateRow = (TableRow) rootView.findViewById(R.id.tr_rate_busi);
        fundRateRow = (TableRow) rootView.findViewById(R.id.tr_rate_fund);

        loanTypeText.setOnClickListener(this);
        calTypeText.setOnClickListener(this);
        loanPercentText.setOnClickListener(this);
        busiYearText.setOnClickListener(this);
        busiRateText.setOnClickListener(this);
        fundYearText.setOnClickListener(this);
        fundRateText.setOnClickListener(this);
        onlineLoan.setOnClickListener(this);
        rltyResult.setOnClickListener(this);
        calculator.setOnClickListener(this);

        // A price change rewrites both amount fields from price × ratio. Both amount watchers are
        // detached first so these writes cannot trigger each other. They are attached again only
        // when an amount field's focus changes.
        housePriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                fundLoanEdit.removeTextChangedListener(fundLoanWatcher);
                busiLoanEdit.removeTextChangedListener(busiLoanWatcher);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double price = NumberUtils.parseDouble(s.toString());
                double loan = price * loanPercent;
                // Fund-only loans put the whole amount in the fund field. Commercial and combined
                // loans (loanStyle 3 also reaches the else) put it all in the commercial field.
                // Example: price 200 × 0.7 = 140.
                if (loanStyle == 1) {
                    fundLoanEdit.setText(StringUtils.formatDouble(loan));
                    busiLoanEdit.setText(String.valueOf(0));
                } else {
                    busiLoanEdit.setText(StringUtils.formatDouble(loan));
                    fundLoanEdit.setText(String.valueOf(0));
                }
            }
        });

        // When the commercial field gains focus only its watcher stays attached. When it loses
        // focus, the fund watcher is attached instead. Removing before adding keeps a single
        // registration, since TextView keeps duplicate listeners.
        busiLoanEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (busiLoanEdit.hasFocus()) {
                    busiLoanEdit.removeTextChangedListener(busiLoanWatcher);
                    busiLoanEdit.addTextChangedListener(busiLoanWatcher);
                    fundLoanEdit.removeTextChangedListener(fundLoanWatcher);
                } else {
                    busiLoanEdit.removeTextChangedListener(busiLoanWatcher);
                    fundLoanEdit.removeTextChangedListener(fundLoanWatcher);
                    fundLoanEdit.addTextChangedListener(fundLoanWatcher);
                }
            }
        });

        // Mirror of the commercial focus listener. Across both listeners, each add is paired with
        // removing the other watcher, so at most one amount watcher is attached.
        fundLoanEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (fundLoanEdit.hasFocus()) {
                    fundLoanEdit.removeTextChangedListener(fundLoanWatcher);
                    fundLoanEdit.addTextChangedListener(fundLoanWatcher);
                    busiLoanEdit.removeTextChangedListener(busiLoanWatcher);
                } else {
                    fundLoanEdit.removeTextChangedListener(fundLoanWatcher);
                    busiLoanEdit.removeTextChangedListener(busiLoanWatcher);
                    busiLoanEdit.addTextChangedListener(busiLoanWatcher);
                }
            }
        });
    }

    /**
     * Stores the given result and writes the price. The house-price watcher then refills the
     * amount fields. The views must already exist, or housePriceEdit is null.
     */
    public void setHousePrice(Mortgage mortgage, double price) {
        this.mortgage = mortgage;
        housePriceEdit.setText(StringUtils.formatDouble(price));
    }

    /**
     * Shows the result section, picks the rate rows by loanStyle, draws the pie and asks the
     * activity to scroll. The context must be a CalculatorActivity or the cast throws.
     */
    public void showResult(Mortgage mortgage) {
        resultLayout.setVisibility(View.VISIBLE);
        // 计算结果
        totalText.setText(mortgage.getAmount());
        interestText.setText(mortgage.getInterestBX());
        busiRateResultText.setText(mortgage.getRateStyle());
        fundRateResultText.setText(mortgage.getFundRateStyle());
        monthRepayText.setText(mortgage.getAverageMonthBX());
        if (loanStyle == 1) {
            busiRateRow.setVisibility(View.GONE);
            fundRateRow.setVisibility(View.VISIBLE);
        } else if (loanStyle == 2) {
            busiRateRow.setVisibility(View.VISIBLE);
            fundRateRow.setVisibility(View.GONE);
        } else {
            busiRateRow.setVisibility(View.VISIBLE);
            fundRateRow.setVisibility(View.VISIBLE);
        }
        // Amounts arrive as text with a 万 unit suffix. Splitting on it keeps the number, so
        // "150.5万" becomes 150.5. Text without the suffix is passed through whole.
        drawPie(NumberUtils.toFloat(mortgage.getAmount().split("万")[0]),
                NumberUtils.toFloat(mortgage.getInterestBX().split("万")[0]));
        // 让贷款计算器界面Scroll
        ((CalculatorActivity) context).scroll();
    }

    /**
     * The arrays must be loaded before initViews and loadLoanRates, since initData indexes them.
     * On the cached path initData runs synchronously before a kept mortgage is shown here, so that
     * result stays visible; on the uncached path initData runs later and hides it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        int v = ServiceLocator.get(SiteConfig.class).getInt(context, "versionCode");
        // When the stored versionCode is below this threshold, the cached rate table is dropped
        // and loadLoanRates fetches it from the network.
        if (v < 5101) {
            ServiceLocator.get(SiteConfig.class).remove(context, "loan_rate");
        }
        loanPercents = getResources().getStringArray(R.array.percent);
        periods = getResources().getStringArray(R.array.periods);
        initViews();
        // 初始化数据在这个方法里面
        loadLoanRates();
        if (mortgage != null) {
            showResult(mortgage);
        }
    }

    /**
     * Dispatches every clickable control. Each choice dialog callback updates its index, its text
     * and the derived value. The early returns in the calculate checks report the click
     * themselves, so each path reaches the analytics call exactly once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rlay_result:
                // 因为0表示商业贷款，1表示公积金贷款的时候，与后台相反，所以需要转换一下
                if (loanStyle == 1) {
                    bundle.putInt("loan_style", 1);
                } else if (loanStyle == 2) {
                    bundle.putInt("loan_style", 0);
                } else {
                    // For combined loans the longer term decides the detail view, and ties go to
                    // commercial. Example: busiTerm 20 and fundTerm 15 give 0.
                    if (busiTerm >= fundTerm) {
                        bundle.putInt("loan_style", 0);
                    } else {
                        bundle.putInt("loan_style", 1);
                    }
                }
                bundle.putParcelable("mortgage", mortgage);
                // Passes the last stored Mortgage, which is null if nothing has been calculated
                // yet.
                startActivity((AppCompatActivity) context, CalculateDetailActivity.class, bundle);
                break;
            case R.id.txt_cal_type:
                // 计算方式：按房屋总价或按贷款总额
                DialogManager.getInstance().showSingleChoice(context, calTypes, calTypeIndex,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                calTypeIndex = position;
                                calTypeText.setText(calTypes[calTypeIndex]);
                                // 按房屋总价显示房屋总价，否则显示贷款金额
                                if (calTypeIndex == 0) {
                                    housePriceLayout.setVisibility(View.VISIBLE);
                                    busiLoanTotalLayout.setVisibility(View.GONE);
                                    fundLoanTotalLayout.setVisibility(View.GONE);
                                } else {
                                    housePriceLayout.setVisibility(View.GONE);
                                    busiLoanTotalLayout.setVisibility(View.VISIBLE);
                                    fundLoanTotalLayout.setVisibility(View.VISIBLE);
                                }
                                // 所有贷款显示公积金，商业贷款金额，组合贷款
                                if (loanStyle == 1) {
                                    busiLoanLayout.setVisibility(View.GONE);
                                    fundLoanLayout.setVisibility(View.VISIBLE);
                                } else if (loanStyle == 2) {
                                    busiLoanLayout.setVisibility(View.VISIBLE);
                                    fundLoanLayout.setVisibility(View.GONE);
                                } else {
                                    // Combined loans need both typed totals, so those rows are
                                    // shown even in house-price mode.
                                    busiLoanLayout.setVisibility(View.VISIBLE);
                                    fundLoanLayout.setVisibility(View.VISIBLE);
                                    busiLoanTotalLayout.setVisibility(View.VISIBLE);
                                    fundLoanTotalLayout.setVisibility(View.VISIBLE);
                                }
                                // 处理数据
                                calculatorStyle = position + 1;
                                double price = NumberUtils.parseDouble(housePriceEdit.getText().toString());
                                double loan = price * loanPercent;
                                // Switching back to house-price mode detaches both watchers and
                                // puts the whole loan in the commercial field, whatever loanStyle
                                // is. Switching to typed totals leaves the fields unchanged.
                                if (calculatorStyle == 1) {
                                    fundLoanEdit.removeTextChangedListener(fundLoanWatcher);
                                    busiLoanEdit.removeTextChangedListener(busiLoanWatcher);
                                    busiLoanEdit.setText(StringUtils.formatDouble(loan));
                                    fundLoanEdit.setText(String.valueOf(0));
                                }
                            }
                        });
                break;
            case R.id.txt_loan_type:
                // 根据不同界面来进行隐藏显示
                DialogManager.getInstance().showSingleChoice(context, loanTypes, loanTypeIndex,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                loanTypeIndex = position;
                                loanTypeText.setText(loanTypes[loanTypeIndex]);
                                // 按房屋总价显示房屋总价，否则显示贷款金额
                                if (calculatorStyle == 1) {
                                    housePriceLayout.setVisibility(View.VISIBLE);
                                    busiLoanTotalLayout.setVisibility(View.GONE);
                                    fundLoanTotalLayout.setVisibility(View.GONE);
                                } else {
                                    housePriceLayout.setVisibility(View.GONE);
                                    busiLoanTotalLayout.setVisibility(View.VISIBLE);
                                    fundLoanTotalLayout.setVisibility(View.VISIBLE);
                                }
                                // 所有贷款显示公积金，商业贷款金额，组合贷款
                                if (loanTypeIndex == 0) {
                                    busiLoanLayout.setVisibility(View.GONE);
                                    fundLoanLayout.setVisibility(View.VISIBLE);
                                } else if (loanTypeIndex == 1) {
                                    busiLoanLayout.setVisibility(View.VISIBLE);
                                    fundLoanLayout.setVisibility(View.GONE);
                                } else {
                                    busiLoanLayout.setVisibility(View.VISIBLE);
                                    fundLoanLayout.setVisibility(View.VISIBLE);
                                    busiLoanTotalLayout.setVisibility(View.VISIBLE);
                                    fundLoanTotalLayout.setVisibility(View.VISIBLE);
                                }

                                // Position 0 maps to 1 (fund), 1 to 2 (commercial) and 2 to 3
                                // (combined).
                                loanStyle = position + 1;
                                double price = NumberUtils.parseDouble(housePriceEdit.getText().toString());
                                double loan = price * loanPercent;
                                // Whichever amount watcher is attached recomputes the other field
                                // from these writes and arrives at the same pair, because the
                                // second write matches what the watcher produced.
                                if (loanStyle == 1) {
                                    fundLoanEdit.setText(StringUtils.formatDouble(loan));
                                    busiLoanEdit.setText(String.valueOf(0));
                                } else {
                                    busiLoanEdit.setText(StringUtils.formatDouble(loan));
                                    fundLoanEdit.setText(String.valueOf(0));
                                }

                            }
                        });
                break;
            case R.id.txt_loan_online:
                bundle.putString("URL", bankUrl);
                startActivity((AppCompatActivity) context, WebActivity.class, bundle);
                break;
            case R.id.txt_loan_pecent:
                DialogManager.getInstance().showSingleChoice(context, loanPercents, loanPercentIndex,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                loanPercentIndex = position;
                                loanPercentText.setText(loanPercents[loanPercentIndex]);
                                // position从0开始，所以要加1
                                loanPercent = (position + 1) / 10.0;
                                double price = NumberUtils.parseDouble(housePriceEdit.getText().toString());
                                double loan = price * loanPercent;
                                if (loanStyle == 1) {
                                    fundLoanEdit.setText(StringUtils.formatDouble(loan));
                                    busiLoanEdit.setText(String.valueOf(0));
                                } else {
                                    busiLoanEdit.setText(StringUtils.formatDouble(loan));
                                    fundLoanEdit.setText(String.valueOf(0));
                                }
                            }
                        });
                break;
            case R.id.txt_loan_year_busi:
                DialogManager.getInstance().showSingleChoice(context, periods, busiPeriodIndex,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                // Example: position 18 gives a 20-year term, and position 0 gives
                                // 2 years.
                                busiTerm = position + 2;
                                busiPeriodIndex = position;
                                busiYearText.setText(periods[busiPeriodIndex]);
                                // 重新计算利率
                                String[] fundLabels = fundRateLabels;
                                // applyRates rebuilds both label arrays. The fund labels saved
                                // just above are restored afterwards, so only the commercial
                                // labels change. The selected rate position is kept and its label
                                // is refreshed from the new array.
                                applyRates(loanRates, busiTerm);
                                fundRateLabels = fundLabels;
                                if (loanRates != null) {
                                    busiRateText.setText(busiRateLabels[busiRateIndex]);
                                }
                                // 组合贷款需要把2个贷款周期同步处理
                                if (loanStyle == 3) {
                                    // For combined loans the fund term is forced to match.
                                    // Rebuilding with the same term makes the two label arrays
                                    // consistent.
                                    fundTerm = position + 2;
                                    fundPeriodIndex = position;
                                    fundYearText.setText(periods[fundPeriodIndex]);
                                    // 重新计算利率
                                    applyRates(loanRates, fundTerm);
                                    if (loanRates != null) {
                                        fundRateText.setText(fundRateLabels[fundRateIndex]);
                                    }
                                }
                            }
                        });
                break;
            case R.id.txt_loan_year_fund:
                DialogManager.getInstance().showSingleChoice(context, periods, fundPeriodIndex,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                // Mirror of the commercial term handler, refreshing only the fund
                                // labels unless the loan is combined.
                                fundTerm = position + 2;
                                fundPeriodIndex = position;
                                fundYearText.setText(periods[fundPeriodIndex]);
                                // 重新计算利率
                                String[] busiLabels = busiRateLabels;
                                applyRates(loanRates, fundTerm);
                                busiRateLabels = busiLabels;
                                if (loanRates != null) {
                                    fundRateText.setText(fundRateLabels[fundRateIndex]);
                                }
                                // 组合贷款需要把2个贷款周期同步处理
                                if (loanStyle == 3) {
                                    busiTerm = position + 2;
                                    busiPeriodIndex = position;
                                    busiYearText.setText(periods[busiPeriodIndex]);
                                    // 重新计算利率
                                    applyRates(loanRates, busiTerm);
                                    if (loanRates != null) {
                                        busiRateText.setText(busiRateLabels[busiRateIndex]);
                                    }
                                }
                            }
                        });
                break;
            case R.id.txt_loan_rate_busi:
                // The dialog lists rate names. The chosen position selects both the displayed
                // label and the rate id sent to the server, so it relies on loanRates being
                // loaded.
                DialogManager.getInstance().showSingleChoice(context, busiRateNames, busiRateIndex,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                busiRateIndex = position;
                                String rate = busiRateLabels[busiRateIndex];
                                busiRateText.setText(rate);
                                busiRateId = loanRates.getBusi().get(position).getRateId();
                            }
                        });
                break;
            case R.id.txt_loan_rate_fund:
                // Mirror of the commercial rate choice, for the fund list.
                DialogManager.getInstance().showSingleChoice(context, fundRateNames, fundRateIndex,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                fundRateIndex = position;
                                String rate = fundRateLabels[fundRateIndex];
                                fundRateText.setText(rate);
                                fundRateId = loanRates.getFund().get(position).getRateId();
                            }
                        });
                break;
            // Parses all three fields. A NumberFormatException clears the bad field, focuses it
            // and breaks out to the final analytics call. After parsing, the fields required by
            // the current mode and loan kind must be non-zero before calculate runs.
            case R.id.txt_calculate:
                try {
                    housePrice = NumberUtils.parseDouble(housePriceEdit.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请输入正确的房屋总价", Toast.LENGTH_SHORT).show();
                    housePriceEdit.setText("");
                    housePriceEdit.setFocusable(true);
                    housePriceEdit.requestFocus();
                    break;
                }
                try {
                    businessLoan = NumberUtils.parseDouble(busiLoanEdit.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请输入正确的贷款金额", Toast.LENGTH_SHORT).show();
                    busiLoanEdit.setText("");
                    busiLoanEdit.setFocusable(true);
                    busiLoanEdit.requestFocus();
                    break;
                }
                try {
                    providentLoan = NumberUtils.parseDouble(fundLoanEdit.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请输入正确的贷款金额", Toast.LENGTH_SHORT).show();
                    fundLoanEdit.setText("");
                    fundLoanEdit.setFocusable(true);
                    fundLoanEdit.requestFocus();
                    break;
                }
                // 进行基础判断
                if (calculatorStyle == 1 && housePrice == 0) {
                    DialogManager.getInstance().showToastResource(context, R.string.txt_house_price_hint);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (loanStyle == 1) {
                    if (providentLoan == 0) {
                        DialogManager.getInstance().showToastResource(context, R.string.txt_loan_total_hint);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                } else if (loanStyle == 2) {
                    if (businessLoan == 0) {
                        DialogManager.getInstance().showToastResource(context, R.string.txt_loan_total_hint);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                } else {
                    if (providentLoan == 0) {
                        DialogManager.getInstance().showToast(context, "请输入公积金贷款金额");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (businessLoan == 0) {
                        DialogManager.getInstance().showToast(context, "请输入商业贷款金额");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                // 开始计算
                calculate();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Inflates without attaching to the parent. A null container returns no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_cal_loan, container, false);
        return rootView;
    }

}
