/*
 * Lets a logged-in user change their password. onViewClick reads the three password fields, checks
 * that the old one is non-empty, that the new one equals its repeat, and that it has at least 6
 * characters, stopping at the first failure with a toast. When all checks pass, modifyPassword
 * reads the stored user record to get the user name, shows a progress circle and posts old and new
 * passwords to the server. A response flag of 1 shows the server's message and closes the screen;
 * any other flag shows a generic failure toast.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
import prefs.UserPrefs;
import app.dialog2.DialogManager;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.edit.PasswordEditText;

/**
 * 修改密码
 */

public class PswUpdateActivity extends FccsBaseActivity {

    private PasswordEditText oldPswEdit;
    private PasswordEditText newPswEdit;
    private PasswordEditText repeatPswEdit;


    /**
     * 修改密码
     */
    private void modifyPassword(String oldPassword, String newPassword) {

        // The user name is not kept in this activity; it is parsed from the JSON stored under the
        // user_info key.
        String string = ServiceLocator.get(UserPrefs.class)
                .getString(this, "user_info");
        User user = JsonUtils.fromJson(string, User.class);
        DialogManager.getInstance().showProgressCircle(PswUpdateActivity.this, "正在修改");
        NetClient.request(RequestBuilder.create()
                .url("fcV5/member/modifyPwd.do")
                .param("userName", user.getUserName())
                .param("oldPwd", oldPassword)
                .param("newPwd", newPassword), new ResponseCallback<String>(this) {

            @Override
            public void onSuccess(Context context, String response) {
                // Only a flag of exactly 1 counts as success; the server's msg text is shown only
                // in that case.
                if (JsonUtils.getInt(response, "flag") == 1) {
                    DialogManager.getInstance().showToast(context, JsonUtils.getString(response, "msg"));
                    PswUpdateActivity.this.finish();
                } else {
                    DialogManager.getInstance().showToast(context, "修改失败，请重试");
                }


            }

            @Override
            public void onFailure(Context context, String errorMessage) {
                // Network-level failures show the error message supplied by the callback, not the
                // generic retry text.
                DialogManager.getInstance().showToast(context, errorMessage);
            }
        });

    }

    /**
     * Must run after setContentView so that the three password fields can be found.
     */
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "密码修改", R.drawable.ic_back);
        oldPswEdit = (PasswordEditText) findViewById(R.id.medit_psw_old);
        newPswEdit = (PasswordEditText) findViewById(R.id.medit_psw_new);
        repeatPswEdit = (PasswordEditText) findViewById(R.id.medit_psw_new_repeat);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_update);
        initViews();
    }


    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view.getId() == R.id.txt_update) {
            String oldPs = this.oldPswEdit.getText().toString();
            String newPs = this.newPswEdit.getText().toString();
            String repeatPs = this.repeatPswEdit.getText().toString();

            // Only emptiness is checked for the old password; its length is left to the server.
            if (TextUtils.isEmpty(oldPs)) {
                DialogManager.getInstance().showToast(PswUpdateActivity.this, "密码不能为空");
                return;
            }

            // Checked before the length rule, so an empty new password with an empty repeat passes
            // here and is then rejected as too short (length 0 < 6).
            if (!newPs.equals(repeatPs)) {
                DialogManager.getInstance().showToast(PswUpdateActivity.this, "两次密码不一致");
                return;
            }
            // For example, "abc12" matched by its repeat reaches this check with length 5 and is
            // rejected; "abc123" has length 6 and passes.
            if (newPs.length() < 6) {
                DialogManager.getInstance().showToast(PswUpdateActivity.this, "密码长度不能小于6位");
                return;
            }

            this.modifyPassword(oldPs, newPs);
        }
    }
}
