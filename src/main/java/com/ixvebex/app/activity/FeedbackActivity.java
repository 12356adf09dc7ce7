/*
 * Collects a feedback message and an optional contact, checks them, and posts them to the feedback
 * endpoint together with the app version, stored user id and site. onCreate sets the layout before
 * initView binds the two inputs, and onViewClick relies on that order. A second view works as a
 * hidden tap counter that fills the message box with the push registration id.
 */
package com.ixvebex.app.activity;

import config.SiteConfig;
import prefs.UserPrefs;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.ixvebex.app.R;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import util.JsonUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class FeedbackActivity extends FccsBaseActivity {
    private EditText contentEdit;
    private EditText contactEdit;

    protected void initView() {
        ToolbarUtils.initToolbarWithTitle(this, "意见反馈", R.drawable.ic_back);
        contentEdit = findViewById(R.id.edt_content);
        contactEdit = findViewById(R.id.edt_contact);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    /**
     * Counts taps on the test view for the life of the activity and is never reset, so every tap
     * from the 21st onward rewrites the message box.
     */
    private int clickCount = 0;

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int resId = v.getId();
        if (resId == R.id.txt_confirm) {
            String content = contentEdit.getText().toString().trim();
            String contact = contactEdit.getText().toString().trim();
            // A stored user id of 0 makes the contact field mandatory in the checks below.
            int userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
            String site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
            // Checks run in order and stop at the first failure: the message is present, a contact
            // is present when the user id is 0, and any non-empty contact passes PhoneValidator.
            // An empty contact with a non-zero user id is accepted and sent as an empty string.
            if (TextUtils.isEmpty(content)) {
                DialogManager.getInstance().showToast(this, "请输入您的意见或建议！");
            } else if (userId == 0 && TextUtils.isEmpty(contact)) {
                DialogManager.getInstance().showToast(this, "请输入您的联系方式！");
            } else if (!TextUtils.isEmpty(contact) && !PhoneValidator.isValid(contact)) {
                DialogManager.getInstance().showToast(this, "请输入正确的联系方式！");
            } else {
                DialogManager.getInstance().showLoading(this);
                NetClient.request(RequestBuilder.create().url("system/feedback/submit.do").param("appId", 1)
                        .param("version", DeviceUtils.getVersionName(this))
                        .param("feedback", content).param("userId", userId)
                        .param("source", 1)
                        .param("siteId", site).param("contact", contact), new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                        // The server message is shown in every case, but the screen closes only
                        // when the response flag equals 1; otherwise the inputs stay so the user
                        // can edit and retry.
                        if (JsonUtils.getInt(data, "flag") == 1) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        // On failure the loading dialog closes and the inputs are left in place
                        // for another attempt.
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, msg);
                    }
                });
            }

        } else if (resId == R.id.txt_test) {
            // Tapping the test view more than 20 times reveals the push registration id
            clickCount++;
            if (clickCount > 20) {
                contentEdit.setText("RegistrationID:" + JPushInterface.getRegistrationID(this));
            }
        }
    }
}
