/*
 * Collects a home sale's price, area and four choices, sends them to the "calculator/tax.do"
 * endpoint, and shows the returned taxes as text, expandable explanations and a pie chart. The
 * views are bound and the defaults set in onActivityCreated. Each choice dialog stores two things:
 * the selected index, used to reopen the dialog on the same item, and the number sent to the
 * server. Tapping calculate checks the inputs, then requestTax runs a call whose success path
 * feeds showTax and then showPieChart. Fields written by the dialogs are read later by the
 * request, so the order of taps does not matter.
 */
package app.loan;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.calculator.Tax;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import listener.ItemSelectListener;
import app.condition.ClickAnimationBinder;
import app.device.ResourceUtils;
import app.location.StringUtils;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import util.NumberUtils;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.RequestBuilder;

import java.util.ArrayList;

public class TaxCalculatorFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Context context;

    private TextView houseTypeView;
    private TextView saleOneView;
    private TextView dealLastView;
    private TextView buyOneView;
    private EditText priceEdit;
    private EditText areaEdit;

    private TextView deedTaxView;
    private TextView vatView;
    private TextView personalTaxView;
    private TextView landTaxView;
    private TextView realEstateView;
    private TextView deedTaxInfoView;
    private TextView deedTaxDetailView;
    private TextView vatInfoView;
    private TextView vatDetailView;
    private TextView landDetailView;
    private TextView personalDetailView;
    private PieChart pieChart;
    private LinearLayout detailLayout;
    private LinearLayout infoLayout;

    /**
     * Labels for the house-type dialog; houseType is the index of the current choice, passed back
     * to the dialog as its checked item.
     */
    private String[] houseTypeNames = new String[]{"普通住宅", "非普通住宅", "商业用房"};
    private int houseType = 0;

    private String[] dealLastNames = new String[]{"未满2年", "满2年未满5年", "5年以上"};
    private int dealLastType = 0;

    private String[] saleOneNames = new String[]{"唯一", "非唯一"};
    private int saleOneType = 0;

    private String[] buyOneNames = new String[]{"首套", "非首套"};
    private int buyOneType = 0;

    /**
     * Values sent as request parameters: the two numbers come from the edit fields on each
     * calculate tap, and the four codes are set by initData and the choice dialogs.
     */
    private double totalPrice;
    private double houseArea;
    private int houseStyle;
    private int dealTime;
    private int isOnly;
    private int isFirstHome;

    /**
     * Shows a progress circle and posts the current inputs. Both callbacks dismiss the circle, so
     * it never stays up after a reply or an error.
     */
    private void requestTax() {
        DialogManager.getInstance().showProgressCircle(context, "正在计算");
        NetClient.request(RequestBuilder.create().url("calculator/tax.do")
                        .param("price", totalPrice)
                        .param("houseArea", houseArea)
                        .param("houseStyle", houseStyle)
                        .param("time", dealTime)
                        .param("isOnly", isOnly)
                        .param("isFirst", isFirstHome),
                new ResponseCallback<Tax>(context) {
                    @Override
                    public void onSuccess(Context context, Tax data) {
                        // The result is shown before the keyboard is hidden, so a detached
                        // fragment still fills its views.
                        DialogManager.getInstance().dismissProgress();
                        showTax(data);

                        // A response that arrives after the fragment is detached has no activity,
                        // so the keyboard is not touched then.
                        if (getActivity() == null) {
                            return;
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(priceEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    // The server or network message is shown as a toast, and the previous result,
                    // if any, stays on screen.
                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    /**
     * The result panels start hidden (see bindViews) and become visible with the first successful
     * result. They then stay visible for later results.
     */
    public void showTax(Tax tax) {
        detailLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);

        deedTaxView.setText(tax.getDeedTax());
        vatView.setText(tax.getAdditionalTax());
        personalTaxView.setText(tax.getPersonalTax());
        landTaxView.setText(tax.getLandAddedTax());
        realEstateView.setText(tax.getRealEstateCertificate());

        // Each label is built from its own word and the hint, so every calculation shows the hint
        // once.
        deedTaxInfoView.setText(formatLabel(context.getString(R.string.cal_tax_deed), tax.getDeedTaxTime()));
        // The explanation strings are parsed as HTML, so their markup becomes styled text rather
        // than literal tags.
        deedTaxDetailView.setText(Html.fromHtml(tax.getDeedTaxExplain()));

        vatInfoView.setText(formatLabel(context.getString(R.string.cal_tax_vat), tax.getAdditionalTaxTime()));
        vatDetailView.setText(Html.fromHtml(tax.getAdditionalTaxExplain()));

        landDetailView.setText(Html.fromHtml(tax.getLandAddedTaxExplain()));

        personalDetailView.setText(Html.fromHtml(tax.getPersonalTaxExplain()));

        showPieChart(tax);
    }

    /**
     * Builds five slices in a fixed order (deed, VAT, personal, land, certificate), with x-indexes
     * 0 to 4. The five empty x labels and the five colors below follow the same order, so slice k
     * gets color k.
     */
    private void showPieChart(Tax tax) {
        ArrayList<Entry> ys = new ArrayList<>();
        ys.add(new Entry(parseAmount(tax.getDeedTax()), 0));
        ys.add(new Entry(parseAmount(tax.getAdditionalTax()), 1));
        ys.add(new Entry(parseAmount(tax.getPersonalTax()), 2));
        ys.add(new Entry(parseAmount(tax.getLandAddedTax()), 3));
        ys.add(new Entry(parseAmount(tax.getRealEstateCertificate()), 4));

        // One empty label per slice; the chart needs an x value for each index, and the blank text
        // keeps labels off the slices.
        ArrayList<String> xs = new ArrayList<String>();
        xs.add("");
        xs.add("");
        xs.add("");
        xs.add("");
        xs.add("");

        // create a dataset
        PieDataSet dataSet = new PieDataSet(ys, "");
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(context.getResources().getColor(R.color.orange_500));
        colors.add(context.getResources().getColor(R.color.light_blue_500));
        colors.add(context.getResources().getColor(R.color.green_500));
        colors.add(context.getResources().getColor(R.color.pink_500));
        colors.add(context.getResources().getColor(R.color.yellow_500));
        dataSet.setColors(colors);

        PieData data = new PieData(xs, dataSet);
        // With setDrawValues(false), no slice values are drawn, so the formatter only matters if
        // values are turned back on.
        data.setValueFormatter(new PercentFormatter());
        data.setDrawValues(false);

        // The caption's first four characters are the heading, and the rest is the newline plus
        // the total. For a total of "12", the length is 7: the spans cover 0–4 in black and 4–7 in
        // orange.
        SpannableString centerTxt = new SpannableString("税费总额\n" + tax.getTaxFree());
        centerTxt.setSpan(new RelativeSizeSpan(1f), 0, centerTxt.length(), 0);
        centerTxt.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4, 0);
        centerTxt.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(context, R.color.black_87)), 0, 4, 0);
        centerTxt.setSpan(new StyleSpan(Typeface.NORMAL), 4, centerTxt.length(), 0);
        centerTxt.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(context, R.color.orange_500)), 4, centerTxt.length(), 0);

        pieChart.setCenterText(centerTxt);
        pieChart.setData(data);
        pieChart.invalidate();

        // Slices grow in over one second each time a result arrives, because showPieChart runs
        // once per successful request.
        pieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Lets a caller prefill price and area. It writes to the edit fields, so it must run after
     * bindViews has found them.
     */
    public void fillInputs(double housePrice, double houseArea) {
        priceEdit.setText(StringUtils.formatDouble(housePrice));
        areaEdit.setText(StringUtils.formatDouble(houseArea));
    }

    /**
     * Sets the request codes to match index 0 of each list, as the dialogs would map it: house
     * style 0 + 2 = 2, and the other codes 0 + 1 = 1. The labels show those first entries.
     */
    private void initData() {
        houseStyle = 2;

        dealTime = 1;

        isOnly = 1;

        isFirstHome = 1;

        houseTypeView.setText(houseTypeNames[0]);
        saleOneView.setText(saleOneNames[0]);
        dealLastView.setText(dealLastNames[0]);
        buyOneView.setText(buyOneNames[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container, no view is inflated and the fragment shows nothing.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_cal_tax, container, false);
        return rootView;
    }

    /**
     * Finds every view in rootView, sets up the chart, hides the result panels and wires the
     * listeners. The land and personal info labels are only needed here, to pair with their detail
     * views.
     */
    protected void bindViews() {
        // 房屋类别
        houseTypeView = (TextView) rootView.findViewById(R.id.txt_tax_house_type);
        // 出售方是否唯一住房
        saleOneView = (TextView) rootView.findViewById(R.id.txt_tax_sale_one);
        // 转让时间
        dealLastView = (TextView) rootView.findViewById(R.id.txt_tax_deal_last);

        // 本次是否购买首套住房
        buyOneView = (TextView) rootView.findViewById(R.id.txt_tax_buy_one);

        // 计算
        TextView calculateView = (TextView) rootView.findViewById(R.id.txt_calculate);
        // 房屋总价
        priceEdit = (EditText) rootView.findViewById(R.id.edt_house_price);
        // 房屋面积
        areaEdit = (EditText) rootView.findViewById(R.id.edt_house_area);

        deedTaxView = (TextView) rootView.findViewById(R.id.txt_tax_deed);
        vatView = (TextView) rootView.findViewById(R.id.txt_tax_vat);
        personalTaxView = (TextView) rootView.findViewById(R.id.txt_tax_a);
        landTaxView = (TextView) rootView.findViewById(R.id.txt_tax_land);
        realEstateView = (TextView) rootView.findViewById(R.id.txt_real_estate);

        deedTaxInfoView = (TextView) rootView.findViewById(R.id.txt_tax_deed_info);
        deedTaxDetailView = (TextView) rootView.findViewById(R.id.txt_tax_deed_detail);
        vatInfoView = (TextView) rootView.findViewById(R.id.txt_tax_vat_info);
        vatDetailView = (TextView) rootView.findViewById(R.id.txt_tax_vat_detail);
        TextView landInfoView = (TextView) rootView.findViewById(R.id.txt_tax_land_info);
        landDetailView = (TextView) rootView.findViewById(R.id.txt_tax_land_detail);
        TextView personalInfoView = (TextView) rootView.findViewById(R.id.txt_tax_a_info);
        personalDetailView = (TextView) rootView.findViewById(R.id.txt_tax_a_detail);

        pieChart = (PieChart) rootView.findViewById(R.id.pc_tax);
        // A donut with a 58% hole to hold the total caption. It has no description or legend,
        // because the colored amount rows serve as the key, and raw values are used instead of
        // percentages.
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(true);
        pieChart.setHoleRadius(58f);
        pieChart.setDescription("");
        pieChart.setUsePercentValues(false);
        pieChart.setRotationAngle(20);
        pieChart.setRotationEnabled(true);
        pieChart.getLegend().setEnabled(false);

        detailLayout = (LinearLayout) rootView.findViewById(R.id.llay_detail);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.llay_info);

        detailLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);

        // 房屋类别
        houseTypeView.setOnClickListener(this);
        // 出售方是否唯一住房
        saleOneView.setOnClickListener(this);
        // 转让时间
        dealLastView.setOnClickListener(this);
        // 本次是否购买首套住房
        buyOneView.setOnClickListener(this);

        calculateView.setOnClickListener(this);

        // Each info label is paired with its detail view. The casts need the hosting activity to
        // be an AppCompatActivity.
        ClickAnimationBinder.bindAnimatedClick((AppCompatActivity) context, deedTaxInfoView, deedTaxDetailView);
        ClickAnimationBinder.bindAnimatedClick((AppCompatActivity) context, vatInfoView, vatDetailView);
        ClickAnimationBinder.bindAnimatedClick((AppCompatActivity) context, landInfoView, landDetailView);
        ClickAnimationBinder.bindAnimatedClick((AppCompatActivity) context, personalInfoView, personalDetailView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // context must be set before bindViews, which casts it to an activity, and before initData
        // and any dialog or request that uses it.
        context = this.getActivity();
        bindViews();

        initData();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {

        // The four choice taps open a single-choice dialog that updates the index, the label and
        // the request code. The calculate tap checks the inputs and starts the request.
        switch (view.getId()) {
            case R.id.txt_tax_house_type:
                DialogManager.getInstance().showSingleChoice(context, houseTypeNames, houseType, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        houseType = i;
                        houseTypeView.setText(houseTypeNames[houseType]);
                        // Index 0–2 maps to house style 2–4. Style 3 is the second entry, which
                        // the area check below depends on.
                        houseStyle = i + 2;
                    }
                });
                break;
            case R.id.txt_tax_sale_one:
                DialogManager.getInstance().showSingleChoice(context, saleOneNames, saleOneType, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        saleOneType = i;
                        saleOneView.setText(saleOneNames[saleOneType]);
                        // Index 0 or 1 maps to 1 or 2. dealTime and isFirstHome below use the same
                        // +1 mapping.
                        isOnly = i + 1;
                    }
                });
                break;
            case R.id.txt_tax_deal_last:
                DialogManager.getInstance().showSingleChoice(context, dealLastNames, dealLastType, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        dealLastType = i;
                        dealLastView.setText(dealLastNames[dealLastType]);
                        dealTime = i + 1;
                    }
                });
                break;
            case R.id.txt_calculate:
                // Both fields are re-read on every tap, so edits made after the last calculation
                // are always sent.
                totalPrice = NumberUtils.parseDouble(priceEdit.getText().toString());
                houseArea = NumberUtils.parseDouble(areaEdit.getText().toString());
                // A price of zero stops the tap with a toast, and no request is made.
                if (totalPrice == 0) {
                    DialogManager.getInstance().showToast(context, "请输入房屋总价");
                    break;
                }

                if (houseArea == 0) {
                    DialogManager.getInstance().showToast(context, "请输入房屋面积");
                    break;
                }

                // The second house type needs more than 144 m². For example, an area of 144 is
                // refused and 144.5 is accepted. Other types accept any nonzero area.
                if (houseStyle == 3 && houseArea <= 144) {
                    DialogManager.getInstance().showToast(context, "非普通住宅面积需大于144㎡");
                    break;
                }

                requestTax();
                break;
            case R.id.txt_tax_buy_one:
                DialogManager.getInstance().showSingleChoice(context, buyOneNames, buyOneType, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        buyOneType = i;
                        buyOneView.setText(buyOneNames[buyOneType]);
                        isFirstHome = i + 1;
                    }
                });
                break;
        }
        // Runs after the switch for every click, including ones stopped early by a validation
        // toast.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // drops the two-character unit suffix before parsing
    private float parseAmount(String s) {
        // Keeps all but the last two characters and converts the rest. For a 9-character amount,
        // the first 7 are parsed. The string must have at least two characters, or substring
        // throws.
        return NumberUtils.toFloat(s.substring(0, s.length() - 2));
    }

    /**
     * Wraps label and hint in font tags, parses them as HTML, and returns the plain text of the
     * label followed directly by the hint.
     */
    private String formatLabel(String label, String hint) {
        return Html.fromHtml("<font color='#ce000000'>" + label + "</font>" + "<font color='#43000000'>" + hint + "</font>").toString();
    }
}
