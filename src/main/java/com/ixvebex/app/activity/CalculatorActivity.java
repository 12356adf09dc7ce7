/*
 * Hosts a loan calculator and a tax calculator as two tabs, and can prefill both from a price and
 * a house area passed in the bundle. initView builds the tabs. When both PRICE and HOUSEAREA are
 * non-zero it requests both results from the calculator endpoint and hands the mortgage map and
 * the tax map to the two fragments; otherwise it only opens the tab named by TAB. scroll posts a
 * jump of the ScrollView to its bottom.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.calculator.LoanIndex;
import com.ixvebex.library.net.ResponseCallback;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;

import app.loan.LoanCalculatorFragment;
import app.loan.TaxCalculatorFragment;
import com.flyco.tablayout.listener.CustomTabEntity;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.RequestBuilder;
import com.ixvebex.library.net.NetClient;

public class CalculatorActivity extends FccsBaseActivity {
    /**
     * Bundle keys: PRICE and HOUSEAREA are read as doubles, and TAB as an int tab index.
     */
    public static final String PRICE = "price";
    public static final String HOUSEAREA = "house_area";
    public static final String TAB = "tab";

    private String[] tabTitles = {"商业贷款", "公积金贷款", "组合贷款", "税费计算"};
    private CommonTabLayout tabLayout;
    private Bundle args;

    private LoanCalculatorFragment loanFragment;
    private TaxCalculatorFragment taxFragment;

    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        args = getBundle();
        initView();
    }

    protected void initView() {
        ToolbarUtils.initToolbarWithTitle(this, "购房计算器", R.drawable.ic_back);

        scrollView = findViewById(R.id.sv_calculator);
        tabLayout = findViewById(R.id.tlay_calculator);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        loanFragment = new LoanCalculatorFragment();
        taxFragment = new TaxCalculatorFragment();
        fragmentList.add(loanFragment);
        fragmentList.add(taxFragment);

        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
        // One tab per fragment: the loan fragment takes the first title and the tax fragment the
        // last; the titles between are not used here.
        tabEntityList.add(new TabItem(tabTitles[0]));
        tabEntityList.add(new TabItem(tabTitles[3]));

        // The tab layout swaps the fragments inside the llay_fragments container itself, so tab
        // entry i must line up with fragmentList entry i.
        tabLayout.setTabData(tabEntityList, this, R.id.llay_fragments, fragmentList);

        // Without arguments the loan tab opens and nothing is calculated.
        if (args == null) {
            tabLayout.setCurrentTab(0);
        } else {
            // getDouble returns 0 for a missing key, so a missing price or area counts as zero;
            // then TAB picks the tab (0 if absent). Example: price 0, area 90 and TAB 1 opens the
            // tax tab without a request.
            if (args.getDouble(PRICE) == 0 || args.getDouble(HOUSEAREA) == 0) {
                tabLayout.setCurrentTab(args.getInt(TAB));
            } else {
                loadCalculation();
            }
        }
    }

    private void loadCalculation() {
        // The progress circle is dismissed in both the success and the failure callback.
        DialogManager.getInstance().showProgressCircle(this, "正在计算");
        NetClient.request(RequestBuilder.create()
                .url("calculator/index.do")
                .param("price", args.getDouble(PRICE))
                .param("houseArea", args.getDouble(HOUSEAREA)),

                new ResponseCallback<LoanIndex>(this) {
                    @Override
                    public void onSuccess(Context context, LoanIndex response) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, "贷款和税费均已计算完成");
                        // The loan tab is selected first, then both fragments created in initView
                        // are filled from the same response, with the price and area fed back into
                        // the fragments' inputs.
                        tabLayout.setCurrentTab(0);
                        loanFragment.setHousePrice(response.getMortgageMap(), args.getDouble(PRICE));
                        loanFragment.showResult(response.getMortgageMap());
                        taxFragment.fillInputs(args.getDouble(PRICE), args.getDouble(HOUSEAREA));
                        taxFragment.showTax(response.getTaxMap());
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    public void scroll() {
        // new Handler() binds to the calling thread's looper, so scroll must run on a looper
        // thread; posting delays the scroll until after the current message.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Tab entry with only a title; both icon getters return 0.
     */
    private class TabItem implements CustomTabEntity {
        String title;

        TabItem(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
