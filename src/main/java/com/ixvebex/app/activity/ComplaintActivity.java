/*
 * Lets the user report a problem with a listing by picking one of five reasons, entering a name
 * and phone number, and optionally adding a description. Tapping a reason marks it with a check
 * icon and stores its number in reasonType. The submit toolbar item runs validation, and only when
 * every check passes does it post the complaint together with the record id and type from the
 * intent extras. On success the server's message is shown and the screen closes; on failure the
 * message is shown and the form stays open.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.device.ResourceUtils;
import app.device.ToolbarUtils;

import com.ixvebex.app.R;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.edit.MaterialEditText;

import config.SiteConfig;
import prefs.UserPrefs;

import util.JsonUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

/**
 * 房源信息反馈
 */
public class ComplaintActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    private TextView reasonView1;
    private TextView reasonView2;
    private TextView reasonView3;
    private TextView reasonView4;
    private TextView reasonView5;
    private AppCompatEditText nameEdit;
    private AppCompatEditText phoneEdit;
    private MaterialEditText contentEdit;

    /**
     * 0 means no reason has been chosen yet; onViewClick sets 1 to 5 from the tapped view.
     */
    private int reasonType;

    private Bundle extras;

    /**
     * Checks run in order and stop at the first failure with a toast, so the user sees one problem
     * at a time; for example, an empty name with a valid phone reports only the name.
     */
    private void submitOrShowError() {
        if (reasonType == 0) {
            DialogManager.getInstance().showToast(ComplaintActivity.this, "请选择原因");
            return;
        }
        // Reason 5 is the only one that requires the free-text content.
        if (reasonType == 5 && TextUtils.isEmpty(contentEdit.getText().toString())) {
            DialogManager.getInstance().showToast(ComplaintActivity.this, "请输入补充说明");
            return;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            DialogManager.getInstance().showToast(ComplaintActivity.this, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            DialogManager.getInstance().showToast(ComplaintActivity.this, "请输入手机");
            return;
        }
        if (!PhoneValidator.isValid(phoneEdit.getText().toString())) {
            DialogManager.getInstance().showToast(ComplaintActivity.this, "请输入正确的手机");
            return;
        }
        submitComplaint();
    }

    private void submitComplaint() {
        // The progress dialog is dismissed in both callbacks, so each path must keep that call.
        DialogManager.getInstance().showProgressCircle(this, "正在使劲提交");
        ServiceLocator locator = ServiceLocator.get(SiteConfig.class);
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/public/saveComplaints.do")
                        .param("site", locator.getString(this, "site"))
                        .param("recordId", extras.getString("recordId"))
                        .param("type", extras.getInt("type"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id"))
                        .param("name", nameEdit.getText().toString())
                        .param("phone", phoneEdit.getText().toString())
                        .param("complaintsType", reasonType)
                        .param("content", contentEdit.getText().toString()),
                new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String json) {
                        DialogManager.getInstance().dismissProgress();
                        // The toast text is the msg field of the JSON reply.
                        DialogManager.getInstance().showToast(context, JsonUtils.getString(json, "msg"));
                        finish();
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, msg);
                    }
                });
    }

    private void selectReason(TextView textView) {
        // Clears all five so that only one reason shows the check icon at a time.
        reasonView1.setCompoundDrawables(null, null, null, null);
        reasonView2.setCompoundDrawables(null, null, null, null);
        reasonView3.setCompoundDrawables(null, null, null, null);
        reasonView4.setCompoundDrawables(null, null, null, null);
        reasonView5.setCompoundDrawables(null, null, null, null);
        Drawable drawable = ResourceUtils.getDrawable2(ComplaintActivity.this, R.drawable.ic_complaint_select);
        // setCompoundDrawables draws nothing without bounds, so the icon gets its minimum size
        // first; it is placed on the right.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "房源信息反馈", R.drawable.ic_back);
        reasonView1 = (TextView) findViewById(R.id.txt_reason_1);
        reasonView2 = (TextView) findViewById(R.id.txt_reason_2);
        reasonView3 = (TextView) findViewById(R.id.txt_reason_3);
        reasonView4 = (TextView) findViewById(R.id.txt_reason_4);
        reasonView5 = (TextView) findViewById(R.id.txt_reason_5);
        nameEdit = (AppCompatEditText) findViewById(R.id.edt_name);
        phoneEdit = (AppCompatEditText) findViewById(R.id.edt_phone);
        contentEdit = (MaterialEditText) findViewById(R.id.edt_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        extras = getIntent().getExtras();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sign, menu);
        menu.findItem(R.id.action_submit).setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            submitOrShowError();
        }
        // Returns true for every item, marking the click as handled.
        return true;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The marker moves to the clicked view before the switch, and an id outside the five
        // leaves reasonType unchanged.
        TextView textView = (TextView) v;
        selectReason(textView);
        switch (v.getId()) {
            case R.id.txt_reason_1:
                reasonType = 1;
                break;
            case R.id.txt_reason_2:
                reasonType = 2;
                break;
            case R.id.txt_reason_3:
                reasonType = 3;
                break;
            case R.id.txt_reason_4:
                reasonType = 4;
                break;
            case R.id.txt_reason_5:
                reasonType = 5;
                break;
            default:
                break;
        }
    }
}
