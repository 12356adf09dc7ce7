/*
 * Collects a free-design request for one company and posts it to the server. onCreate starts
 * loading the budget options into budgets and builds the views; the budget field opens its dialog
 * only after those options have arrived. Submitting requires name and phone before all form values
 * are sent, together with the company id from the launching intent's extras. A successful reply
 * shows the server's msg and closes the screen.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.condition.decorate.IdName;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.device.DeviceUtils;
import app.device.ToolbarUtils;

import com.ixvebex.app.helper.decorate.DBudgetHelper;

import config.SiteConfig;
import prefs.UserPrefs;

import listener.ItemSelectListener;

import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

public class DDesignActivity extends FccsBaseActivity {

    /**
     * Extra key callers use to pass the company id; submit reads it with getInt.
     */
    public final static String COMPANY_ID = "company_id";

    private EditText edtName, edtPhone, edtCommunity, edtArea, edtRequire;
    private TextView txtBudget;

    /**
     * Preselected position in the budget dialog. txtBudget stays as laid out until a choice is
     * made.
     */
    private int budgetIndex = 0;
    private List<IdName> budgets;
    /**
     * Sent as the sex parameter; it stays "先生" unless the radio group changes.
     */
    private String sex = "先生";

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_design);
        extras = getIntent().getExtras();

        // The callback may arrive after initViews; until it does, budgets is null and budget
        // clicks are ignored.
        DBudgetHelper.loadBudget(this, new DBudgetHelper.OnDBudgetCallback() {
            @Override
            public void getDBudget(List<IdName> IdNames) {
                budgets = IdNames;
            }
        });

        initViews();
    }

    /**
     * 按id监听
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.txt_budget:
                if (budgets == null) {
                    break;
                }
                // Names are built in list order, so the dialog position indexes budgets directly.
                String[] items = new String[budgets.size()];
                for (int i = 0; i < budgets.size(); i++) {
                    items[i] = budgets.get(i).getName();
                }
                DialogManager.getInstance().showSingleChoice(this, items, budgetIndex, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        budgetIndex = position;
                        txtBudget.setText(budgets.get(position).getName());
                    }
                });
                break;
            case R.id.txt_submit:
                checkInput();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 控件、副标题和样式初始化
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "免费设计", R.drawable.ic_back);
        edtName = (EditText) findViewById(R.id.edt_name);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtCommunity = (EditText) findViewById(R.id.edt_community);
        edtArea = (EditText) findViewById(R.id.edt_area);
        edtRequire = (EditText) findViewById(R.id.edt_require);
        txtBudget = (TextView) findViewById(R.id.txt_budget);

        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_sex);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rg_male counts as "女士".
                if (checkedId == R.id.rg_male) {
                    sex = "先生";
                } else {
                    sex = "女士";
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    // 校验后提交数据
    private void checkInput() {
        // Checks the name first, then the phone, and shows one toast at a time. isEmpty does not
        // trim, so input of only spaces passes.
        if (TextUtils.isEmpty(edtName.getText().toString())) {
            DialogManager.getInstance().showToastResource(this, R.string.txt_name_hint);
        } else if (TextUtils.isEmpty(edtPhone.getText().toString())) {
            DialogManager.getInstance().showToastResource(this, R.string.txt_phone_hint);
        } else {
            submit();
        }
    }

    private void submit() {
        SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);

        RequestBuilder builder = RequestBuilder.create();
        builder.url("fcV5/home/toFreeDesigner.do");
        builder.param("site", siteConfig.getString(this, "site"));
        // getInt gives 0 when the extra is absent.
        builder.param("companyId", extras.getInt(COMPANY_ID));
        builder.param("token", DeviceUtils.getDeviceId2(this));
        builder.param("name", edtName.getText().toString());
        builder.param("phone", edtPhone.getText().toString());
        builder.param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id"));
        builder.param("sex", sex);
        builder.param("floor", edtCommunity.getText().toString());
        builder.param("houseArea", edtArea.getText().toString());
        // The budget is sent as the displayed text, not an id, and is whatever txtBudget holds if
        // nothing was chosen.
        builder.param("budget", txtBudget.getText().toString());
        builder.param("descriptionT", edtRequire.getText().toString());

        NetClient.request(builder, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String data) {
                // The success toast reads msg out of the raw reply string.
                DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                DDesignActivity.this.finish();
            }

            @Override
            public void onFailure(Context context, String msg) {
                // The screen stays open on failure, so the form can be sent again.
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }
}
