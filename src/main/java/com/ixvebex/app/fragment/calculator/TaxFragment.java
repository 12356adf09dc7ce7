/*
 * Collects a house price, an area and four choice-list answers, sends them to the
 * calculator/tax.do endpoint, and shows the returned tax amounts, explanations and a pie chart.
 * onActivityCreated looks up the views and sets defaults. The choice dialogs in onClick keep the
 * int codes houseStyle, time, isOnly and isFirst in step with the labels on screen. Tapping
 * calculate parses and checks the two text fields, then onSyncCalculate posts all six values. On
 * success, setupResultViews fills in the text and calls setupPieChart.
 */
package com.ixvebex.app.fragment.calculator;

import app.device.ResourceUtils;

import util.NumberUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.calculator.Tax;
import com.ixvebex.app.helper.TaxExplainBinder;
import com.ixvebex.app.utils.AmountFormatter;
import com.ixvebex.library.base.BaseFragment;
import listener.ItemSelectListener;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.ixvebex.library.util.HttpParams;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

public class TaxFragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private View rootView;

    //房屋总价
    private EditText edtHousePrice;
    //房屋面积
    private EditText edtHouseArea;
    //房屋类型
    private TextView txtTaxHouseType;
    /**
     * Label arrays are indexed by the dialog's selected position. Each matching ItemChecked field
     * holds that position so the dialog reopens on it, and onClick derives the int code sent to
     * the server from it.
     */
    private String houseType[] = {"普通住宅", "非普通住宅", "商业用房"};
    private int houseTypeItemChecked = 0;
    //购房时间
    private TextView txtTaxDealLast;
    private String dealLast[] = {"未满2年", "满2年未满5年", "5年以上"};
    private int dealLastItemChecked = 0;
    //是否唯一
    private TextView txtTaxSaleOne;
    private String saleOne[] = {"唯一", "非唯一"};
    private int saleOneItemChecked = 0;
    //首次购买
    private TextView txtTaxBuyOne;
    private String buyOne[] = {"首套", "非首套"};
    private int buyOneItemChecked = 0;

    //房屋总价
    private double price;
    //房屋面积
    private double houseArea;
    //房屋类型
    private int houseStyle;
    //购房时间
    private int time;
    //是否唯一
    private int isOnly;
    //首次购买
    private int isFirst;

    private PieChart pcTax;
    //契税
    private TextView txtTaxDeed;
    //增值税
    private TextView txtTaxVat;
    //个人所得税
    private TextView txtTaxA;
    //土地增值税
    private TextView txtTaxLand;
    //不动产证
    private TextView txtRealEstate;


    private TextView txtTaxDeedInfo;
    private TextView txtTaxDeedDetail;

    private TextView txtTaxVatInfo;
    private TextView txtTaxVatDetail;

    //说明标签的原始文字
    private String txtTaxDeedInfoBase;
    private String txtTaxVatInfoBase;

    private TextView txtTaxLandDetail;

    private TextView txtTaxADetail;

    private LinearLayout llayDetail;
    private LinearLayout llayInfo;

    public TaxFragment() {

    }

    /**
     * Writes both amounts, formatted by AmountFormatter, straight into the EditTexts, so
     * initLayoutViews must already have run.
     */
    public void setArguments(double price, double houseArea) {
        edtHousePrice.setText(AmountFormatter.format(price));
        edtHouseArea.setText(AmountFormatter.format(houseArea));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container, nothing is inflated and null is returned.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_cal_tax, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity is kept as context. initLayoutViews casts it to AppCompatActivity
        // for the explanation binders, and initData must run after it because it writes to the
        // views that initLayoutViews looks up.
        context = getActivity();
        initLayoutViews();
        initData();
    }

    @Override
    protected void initLayoutViews() {
        txtTaxHouseType = (TextView) rootView.findViewById(R.id.txt_tax_house_type);
        txtTaxSaleOne = (TextView) rootView.findViewById(R.id.txt_tax_sale_one);
        txtTaxDealLast = (TextView) rootView.findViewById(R.id.txt_tax_deal_last);
        txtTaxBuyOne = (TextView) rootView.findViewById(R.id.txt_tax_buy_one);
        TextView txtCalculate = (TextView) rootView.findViewById(R.id.txt_calculate);
        edtHousePrice = (EditText) rootView.findViewById(R.id.edt_house_price);
        edtHouseArea = (EditText) rootView.findViewById(R.id.edt_house_area);

        txtTaxDeed = (TextView) rootView.findViewById(R.id.txt_tax_deed);
        txtTaxVat = (TextView) rootView.findViewById(R.id.txt_tax_vat);
        txtTaxA = (TextView) rootView.findViewById(R.id.txt_tax_a);
        txtTaxLand = (TextView) rootView.findViewById(R.id.txt_tax_land);
        txtRealEstate = (TextView) rootView.findViewById(R.id.txt_real_estate);

        txtTaxDeedInfo = (TextView) rootView.findViewById(R.id.txt_tax_deed_info);
        txtTaxDeedDetail = (TextView) rootView.findViewById(R.id.txt_tax_deed_detail);

        txtTaxVatInfo = (TextView) rootView.findViewById(R.id.txt_tax_vat_info);
        txtTaxVatDetail = (TextView) rootView.findViewById(R.id.txt_tax_vat_detail);
        // Read from the layout before any result is applied, so each later addString call starts
        // from the untouched label instead of text that already carries a server suffix.
        txtTaxDeedInfoBase = txtTaxDeedInfo.getText().toString();
        txtTaxVatInfoBase = txtTaxVatInfo.getText().toString();

        TextView txtTaxLandInfo = (TextView) rootView.findViewById(R.id.txt_tax_land_info);
        txtTaxLandDetail = (TextView) rootView.findViewById(R.id.txt_tax_land_detail);

        TextView txtTaxAInfo = (TextView) rootView.findViewById(R.id.txt_tax_a_info);
        txtTaxADetail = (TextView) rootView.findViewById(R.id.txt_tax_a_detail);

        pcTax = (PieChart) rootView.findViewById(R.id.pc_tax);
        // The hole with center text is where setupPieChart shows the total. Percent mode and the
        // legend are off because the slices carry raw amounts and their x labels are empty.
        pcTax.setDrawHoleEnabled(true);
        pcTax.setDrawCenterText(true);
        pcTax.setHoleRadius(58f);
        pcTax.setDescription("");
        pcTax.setUsePercentValues(false);
        pcTax.setRotationAngle(20);
        pcTax.setRotationEnabled(true);
        pcTax.getLegend().setEnabled(false);

        llayDetail = (LinearLayout) rootView.findViewById(R.id.llay_detail);
        llayInfo = (LinearLayout) rootView.findViewById(R.id.llay_info);
        // Both result sections stay hidden until setupResultViews makes them visible after a
        // successful response.
        llayDetail.setVisibility(View.GONE);
        llayInfo.setVisibility(View.GONE);

        txtTaxHouseType.setOnClickListener(this);
        txtTaxSaleOne.setOnClickListener(this);
        txtTaxDealLast.setOnClickListener(this);
        txtTaxBuyOne.setOnClickListener(this);
        txtCalculate.setOnClickListener(this);

        // Each info label is paired with its detail view. The land and personal tax info labels
        // are only needed here, so they are not kept as fields, and their text is never rewritten.
        TaxExplainBinder.bind((AppCompatActivity) context, txtTaxDeedInfo, txtTaxDeedDetail);
        TaxExplainBinder.bind((AppCompatActivity) context, txtTaxVatInfo, txtTaxVatDetail);
        TaxExplainBinder.bind((AppCompatActivity) context, txtTaxLandInfo, txtTaxLandDetail);
        TaxExplainBinder.bind((AppCompatActivity) context, txtTaxAInfo, txtTaxADetail);
    }

    private void initData() {
        // Defaults match position 0 of every list: houseStyle 2 is 0 + 2, and time, isOnly and
        // isFirst are 0 + 1. This agrees with the ItemChecked fields starting at 0.
        houseStyle = 2;
        time = 1;
        isOnly = 1;
        isFirst = 1;
        txtTaxHouseType.setText(houseType[0]);
        txtTaxSaleOne.setText(saleOne[0]);
        txtTaxDealLast.setText(dealLast[0]);
        txtTaxBuyOne.setText(buyOne[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_calculate:
                // Both fields are stored before the checks. A parsed value of 0 stops the request
                // with a toast, so an input that parses to zero counts as missing.
                price = NumberUtils.parseDouble(edtHousePrice.getText().toString());
                houseArea = NumberUtils.parseDouble(edtHouseArea.getText().toString());
                if (price == 0d) {
                    DialogManager.getInstance().showToast(context, "请输入房屋总价");
                    return;
                }
                if (houseArea == 0d) {
                    DialogManager.getInstance().showToast(context, "请输入房屋面积");
                    return;
                }
                // houseStyle 3 comes from dialog position 1. For it, an area of 144 or less is
                // refused: 144 stops here, while 144.5 goes on to onSyncCalculate.
                if (houseStyle == 3) {//非普通住宅
                    if (houseArea <= 144) {
                        DialogManager.getInstance().showToast(context, "非普通住宅面积需大于144㎡");
                        return;
                    }
                }
                onSyncCalculate();
                break;
            case R.id.txt_tax_house_type:
                DialogManager.getInstance().showSingleChoice(context, houseType, houseTypeItemChecked, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int which) {
                        houseTypeItemChecked = which;
                        txtTaxHouseType.setText(houseType[houseTypeItemChecked]);
                        // Positions 0, 1 and 2 become codes 2, 3 and 4. Picking the second entry
                        // gives 3, which turns on the area check in the calculate branch.
                        houseStyle = which + 2;
                    }
                });
                break;
            case R.id.txt_tax_deal_last:
                DialogManager.getInstance().showSingleChoice(context, dealLast, dealLastItemChecked, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int which) {
                        dealLastItemChecked = which;
                        txtTaxDealLast.setText(dealLast[dealLastItemChecked]);
                        // Position plus one gives the code sent as time, so the three entries map
                        // to 1, 2 and 3; isOnly and isFirst below follow the same rule.
                        time = which + 1;
                    }
                });
                break;
            case R.id.txt_tax_sale_one:
                DialogManager.getInstance().showSingleChoice(context, saleOne, saleOneItemChecked, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int which) {
                        saleOneItemChecked = which;
                        txtTaxSaleOne.setText(saleOne[saleOneItemChecked]);
                        isOnly = which + 1;
                    }
                });
                break;
            case R.id.txt_tax_buy_one:
                DialogManager.getInstance().showSingleChoice(context, buyOne, buyOneItemChecked, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int which) {
                        buyOneItemChecked = which;
                        txtTaxBuyOne.setText(buyOne[buyOneItemChecked]);
                        isFirst = which + 1;
                    }
                });
                break;
        }
    }

    /**
     * Requests the tax calculation from the server
     */
    private void onSyncCalculate() {
        // Both callbacks dismiss the progress circle shown here, so it closes whether the request
        // succeeds or fails.
        DialogManager.getInstance().showProgressCircle(context, "正在计算");
        // The six values go out as onClick last stored them, so a request only starts after price
        // and area have passed the checks.
        HttpParams httpParams = HttpParams.create()
                .url("calculator/tax.do")
                .param("price", price)
                .param("houseArea", houseArea)
                .param("houseStyle", houseStyle)
                .param("time", time)
                .param("isOnly", isOnly)
                .param("isFirst", isFirst);
        HttpClient.request(httpParams, new HttpCallback<Tax>(context) {
            @Override
            public void onSuccess(Context context, Tax tax) {
                DialogManager.getInstance().dismissProgress();
                // Only the success path updates the result views. A failure leaves any earlier
                // result on screen and shows the server message as a toast.
                setupResultViews(tax);
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    public void setupResultViews(Tax tax) {
        // The five amount strings are shown as returned. setupPieChart parses the same strings
        // again, so their format must suit strToFloat.
        llayDetail.setVisibility(View.VISIBLE);
        llayInfo.setVisibility(View.VISIBLE);
        txtTaxDeed.setText(tax.getDeedTax());
        txtTaxVat.setText(tax.getAdditionalTax());
        txtTaxA.setText(tax.getPersonalTax());
        txtTaxLand.setText(tax.getLandAddedTax());
        txtRealEstate.setText(tax.getRealEstateCertificate());


        // Appends the server text to the label's original text, so calculating again replaces the
        // previous server text.
        txtTaxDeedInfo.setText(addString(txtTaxDeedInfoBase, tax.getDeedTaxTime()));
        // The explanation texts are HTML from the server and are shown with their markup applied.
        txtTaxDeedDetail.setText(Html.fromHtml(tax.getDeedTaxExplain()));

        txtTaxVatInfo.setText(addString(txtTaxVatInfoBase, tax.getAdditionalTaxTime()));
        txtTaxVatDetail.setText(Html.fromHtml(tax.getAdditionalTaxExplain()));

        // The land and personal tax info labels get no server suffix; only their detail text is
        // refreshed.
        txtTaxLandDetail.setText(Html.fromHtml(tax.getLandAddedTaxExplain()));
        txtTaxADetail.setText(Html.fromHtml(tax.getPersonalTaxExplain()));

        setupPieChart(tax);
    }

    //string to float, dropping the last two characters
    private float strToFloat(String str) {
        // Keeps all but the last two characters before parsing, so "120.50ab" becomes "120.50" and
        // then 120.5f. A string shorter than two characters makes substring throw.
        str = str.substring(0, str.length() - 2);
        return NumberUtils.toFloat(str);
    }

    private String addString(String label, String detail) {
        // Html.fromHtml parses the colour tags, but toString keeps only the characters. The
        // returned value is therefore plain label text followed directly by the detail text, so
        // "A" and "B" give "AB".
        String labelHtml = "<font color='#ce000000'>" + label + "</font>";
        String detailHtml = "<font color='#43000000'>" + detail + "</font>";
        return Html.fromHtml(labelHtml + detailHtml).toString();
    }

    private void setupPieChart(Tax tax) {
        ArrayList<Entry> yVals1 = new ArrayList<>();
        // Entry x indexes 0 to 4 line up with the five empty x labels and the five colours below.
        // The order matches the result TextViews: deed, additional, personal, land-added, real
        // estate certificate.
        yVals1.add(new Entry(strToFloat(tax.getDeedTax()), 0));
        yVals1.add(new Entry(strToFloat(tax.getAdditionalTax()), 1));
        yVals1.add(new Entry(strToFloat(tax.getPersonalTax()), 2));
        yVals1.add(new Entry(strToFloat(tax.getLandAddedTax()), 3));
        yVals1.add(new Entry(strToFloat(tax.getRealEstateCertificate()), 4));

        // One empty label per slice, matched by position with the entries when PieData is built.
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("");
        xVals.add("");
        xVals.add("");
        xVals.add("");
        xVals.add("");

        PieDataSet dataSet = new PieDataSet(yVals1, "");

        ArrayList<Integer> colors = new ArrayList<>();
        // Colour order sets slice colour, so the first entry (deed tax) is orange_500, the same
        // colour used for the total in the center text.
        colors.add(context.getResources().getColor(R.color.orange_500));
        colors.add(context.getResources().getColor(R.color.light_blue_500));
        colors.add(context.getResources().getColor(R.color.green_500));
        colors.add(context.getResources().getColor(R.color.pink_500));
        colors.add(context.getResources().getColor(R.color.yellow_500));

        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        // The percent formatter is set, but the next line turns value drawing off, so no numbers
        // appear on the slices.
        data.setValueFormatter(new PercentFormatter());
        data.setDrawValues(false);

        // The fixed heading is four characters and is coloured black_87. From index 4, the newline
        // and the getTaxFree total are orange_500. A RelativeSizeSpan of 1 keeps the normal text
        // size.
        SpannableString spannableString = new SpannableString("税费总额\n" + tax.getTaxFree());
        spannableString.setSpan(new RelativeSizeSpan(1f), 0, spannableString.length(), 0);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4, 0);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(context, R.color.black_87)), 0, 4, 0);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 4, spannableString.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(context, R.color.orange_500)), 4, spannableString.length(), 0);
        pcTax.setCenterText(spannableString);

        // invalidate redraws with the new data, then the chart animates its Y values over 1000 ms
        // with ease-in-out easing.
        pcTax.setData(data);
        pcTax.invalidate();
        pcTax.animateY(1000, Easing.EasingOption.EaseInOutQuad);
    }
}
