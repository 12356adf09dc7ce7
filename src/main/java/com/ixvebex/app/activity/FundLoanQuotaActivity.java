/*
 * A housing-fund loan quota calculator: the user types a deposit base, picks a loan type and a
 * term from single-choice dialogs, then taps calculate to fetch the quota from the server. Each
 * picker handler updates two things together: an index used for the label and the dialog's
 * preselection, and a 1-based value sent in the request (loanStyle, yearCount). onCreate must fill
 * loanYears before initViews, because initViews reads loanYears[29] for the initial label.
 * loadQuota sends the three current values. On success, showQuota reveals the hidden result and
 * info sections and fills them from the response.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.calculator.Quota;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import app.condition.ClickAnimationBinder;

import listener.ItemSelectListener;

import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;

import app.dialog2.DialogManager;

/**
 * 公积金可贷额度计算器
 */
public class FundLoanQuotaActivity extends FccsBaseActivity {

    /**
     * 缴存基数输入框
     */
    private EditText depositInput;
    /**
     * 贷款类型
     */
    private TextView loanTypeView;
    /**
     * 贷款年限
     */
    private TextView loanYearView;
    /**
     * 实际缴存基数
     */
    private TextView fundBaseView;
    /**
     * 贷款年限
     */
    private TextView loanYearResultView;
    /**
     * 公积金最高可贷额度
     */
    private TextView fundQuotaView;

    /**
     * 实际缴存基数说明
     */
    private TextView depositDetailView;
    /**
     * 公积金可贷额度说明
     */
    private TextView quotaDetailView;
    /**
     * 贷款年限说明
     */
    private TextView loanYearDetailView;

    /**
     * 贷款类型
     */
    private String[] loanTypes = {"个人贷款", "夫妻贷款"};
    /**
     * 当前贷款类型下标
     */
    private int loanTypeIndex = 0;
    /**
     * 贷款年限
     */
    private String[] loanYears = new String[30];
    /**
     * 当前贷款年限下标
     */
    private int loanYearIndex = 29;
    /**
     * 计算结果
     */
    private LinearLayout resultLayout, infoLayout;

    /**
     * 缴存基数
     */
    private int basePrice;
    /**
     * 贷款类型
     */
    private int loanStyle = 1;
    /**
     * 贷款年限
     */
    private int yearCount = 30;

    /**
     * 读取计算结果
     */
    private void loadQuota() {
        // The progress circle goes up before the request, and each callback dismisses it, whether
        // the request succeeds or fails.
        DialogManager.getInstance().showProgressCircle(this, "正在计算");
        // The parameters are read from the fields when the request is built, so basePrice must
        // already be set; onViewClick does this just before calling.
        final RequestBuilder quota = RequestBuilder.create().url("calculator/fundGet.do")
                .param("loanStyle", loanStyle).param("yearCount", yearCount).param("basePrice", basePrice);
        NetClient.request(quota, new ResponseCallback<Quota>(this) {
            @Override
            public void onSuccess(Context context, Quota object) {
                DialogManager.getInstance().dismissProgress();
                showQuota(object);
                // The soft keyboard is closed only after a successful result, using the deposit
                // input's window token. After a failure it stays as it was.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(depositInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onFailure(Context context, String cause) {
                DialogManager.getInstance().dismissProgress();
                // On failure the dialog is closed and the cause text is shown as a toast; the
                // result sections keep whatever they showed before.
                DialogManager.getInstance().showToast(context, cause);
            }
        });
    }

    /**
     * 展示计算结果
     *
     * @param quota 贷款数据
     */
    private void showQuota(Quota quota) {
        // Both sections start out GONE in initViews. The first successful result makes them
        // visible, and each later result overwrites the same text views.
        resultLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        fundBaseView.setText(quota.getBasePrice());
        loanYearResultView.setText(quota.getYearCount());
        fundQuotaView.setText(quota.getFundPrice());
        depositDetailView.setText(quota.getBasePriceExplain());
        quotaDetailView.setText(quota.getFundPriceExplain());
        loanYearDetailView.setText(quota.getYearCountExplain());
    }

    /**
     * Looks up the views, shows the default type and term labels, and hides the result area. It
     * relies on setContentView having run and on loanYears already being filled.
     */
    protected void initViews() {
        //初始化标题栏
        ToolbarUtils.initToolbarWithTitle(this, "公积金可贷额度计算器", R.drawable.ic_back);
        depositInput = findViewById(R.id.edt_deposit);
        loanTypeView = findViewById(R.id.txt_loan_type);
        loanYearView = findViewById(R.id.txt_loan_year);
        fundBaseView = findViewById(R.id.txt_fund_base);
        loanYearResultView = findViewById(R.id.txt_loan_year_result);
        fundQuotaView = findViewById(R.id.txt_fund_quota);

        //显示贷款类型
        loanTypeView.setText(loanTypes[loanTypeIndex]);
        //显示贷款年限
        loanYearView.setText(loanYears[loanYearIndex]);

        //信息按钮
        TextView depositInfoView = findViewById(R.id.txt_deposit_info);
        TextView quotaInfoView = findViewById(R.id.txt_quota_info);
        TextView loanYearInfoView = findViewById(R.id.txt_loan_year_info);

        //信息说明
        depositDetailView = findViewById(R.id.txt_deposit_detail);
        quotaDetailView = findViewById(R.id.txt_quota_detail);
        loanYearDetailView = findViewById(R.id.txt_loan_year_detail);

        //计算结果
        resultLayout = findViewById(R.id.llay_result);
        infoLayout = findViewById(R.id.llay_info);
        // Results and explanations stay hidden until showQuota runs.
        resultLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        //绑定点击事件
        ClickAnimationBinder.bindAnimatedClick(this, depositInfoView, depositDetailView);
        // Each info button is paired with the detail text view it controls, so the deposit, quota
        // and term explanations are handled independently.
        ClickAnimationBinder.bindAnimatedClick(this, quotaInfoView, quotaDetailView);
        ClickAnimationBinder.bindAnimatedClick(this, loanYearInfoView, loanYearDetailView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置contentView
        setContentView(R.layout.activity_fund_loan_quota);
        //初始化贷款年限
        for (int i = 0; i < 30; i++) {
            // Index i holds year i+1, so index 0 is "1年" and index 29 is "30年". This matches the
            // defaults loanYearIndex 29 and yearCount 30.
            loanYears[i] = (i + 1) + "年";
        }
        // Must run after the loop, because initViews sets the term label from
        // loanYears[loanYearIndex].
        initViews();
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.txt_loan_type:
                // The dialog preselects the current type. A choice updates the index, the label
                // and loanStyle = position + 1, so "个人贷款" sends 1 and "夫妻贷款" sends 2.
                DialogManager.getInstance().showSingleChoice(this, loanTypes, loanTypeIndex, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        loanTypeIndex = position;
                        loanTypeView.setText(loanTypes[loanTypeIndex]);
                        loanStyle = position + 1;
                    }
                });
                break;
            case R.id.txt_loan_year:
                // Same scheme for the term: picking position 14 ("15年") sets loanYearIndex 14 and
                // yearCount 15.
                DialogManager.getInstance().showSingleChoice(this, loanYears, loanYearIndex, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        loanYearIndex = position;
                        loanYearView.setText(loanYears[loanYearIndex]);
                        yearCount = position + 1;
                    }
                });
                break;
            case R.id.txt_calculate:
                // The input is parsed when calculate is tapped, not while typing. A parsed value
                // of 0 shows a prompt to enter the base instead of sending a request; any nonzero
                // value goes to loadQuota.
                basePrice = NumberUtils.toInt(depositInput.getText().toString());
                if (basePrice == 0) {
                    DialogManager.getInstance().showToast(this, "请输入缴存基数");
                } else {
                    loadQuota();
                }
                break;
        }
    }
}
