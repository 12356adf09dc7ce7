package com.ixvebex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.chat.ChatHelper;
import app.condition.ResultDispatcher;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import app.location.SensorsTracker;
import broadcast.BroadcastHelper;
import config.AppConfigManager;
import config.SiteConfig;
import prefs.UserPrefs;
import util.JsonUtils;
import util.ServiceLocator;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.VerifyLoginInfo;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;
import com.ixvebex.library.net.ResponseCallback;

/**
 * Account (user name or phone) and password login, opened from LoginMobileActivity with request
 * code 100; RESULT_OK tells it the user is logged in. A forgotten password is reset by SMS code
 * in FindPasswordActivity (TYPE 2).
 */
public class LoginActivity extends FccsBaseActivity {

    private EditText edtAccount;
    private EditText edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ToolbarUtils.initToolbarWithTitle(this, "账号密码登录", R.drawable.ic_back);
        edtAccount = findViewById(R.id.edt_account);
        edtPassword = findViewById(R.id.edt_password);
    }

    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_login) {
            KeyboardUtils.hideSoftInput(this);
            // The account is trimmed but the password is sent exactly as typed, so leading or
            // trailing spaces in a password count.
            login(edtAccount.getText().toString().trim(), edtPassword.getText().toString());
        } else if (id == R.id.txt_find_password) {
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", 2);
            startActivity(this, FindPasswordActivity.class, bundle);
        }
    }

    private void login(String account, String password) {
        // Checks run in order, so only the first missing field is reported, and no request goes
        // out until both are non-empty.
        if (TextUtils.isEmpty(account)) {
            DialogManager.getInstance().showToast(this, "请输入账号");
        } else if (TextUtils.isEmpty(password)) {
            DialogManager.getInstance().showToast(this, "请输入密码");
        } else {
            // The loading dialog stays up through the chat login; every path that ends the attempt
            // dismisses it itself.
            showLoadingDialog();
            RequestBuilder builder = RequestBuilder.create()
                    .url("appLogin/login.do")
                    .param("appId", 1)
                    .param("type", 1)
                    .param("userName", account)
                    .param("password", password)
                    .param("siteId", ServiceLocator.get(SiteConfig.class).getInt(this, "site_id"));
            NetClient.request(builder, new ResponseCallback<User>(this) {
                @Override
                public void onSuccess(Context context, User result) {
                    // As on the phone login: a mobileVerify of 0 completes the profile first.
                    if (result.getMobileVerify() == 0) {
                        // Dismissed here because this branch skips the chat login, whose callbacks
                        // would otherwise close the dialog.
                        dismissLoadingDialog();
                        Intent intent = new Intent(LoginActivity.this, PerfectInfoActivity.class);
                        intent.putExtra("user_info", result);
                        // Request code 11 is matched in onActivityResult; on this path this screen
                        // neither logs in to chat nor stores the user.
                        startActivityForResult(intent, 11);
                    } else {
                        onLoginSuccess(context, result);
                    }
                }

                @Override
                public void onFailure(Context context, String error) {
                    dismissLoadingDialog();
                    DialogManager.getInstance().showToast(context, error);
                }
            });
        }
    }

    /** Stores the user once the chat login has answered, as LoginMobileActivity does. */
    private void onLoginSuccess(Context context, User result) {
        // userId + "" turns the numeric id into the string the chat login takes. onConnected does
        // nothing; the user is stored only once onRefresh is called.
        ChatHelper.loginChat(context, result.getUserId() + "", new ChatHelper.ChatConnectCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                DialogManager.getInstance().showToast(context, message);
            }

            @Override
            public void onRefresh() {
                dismissLoadingDialog();
                SensorsTracker.login2(result.getMobile());
                // The user is stored before the config refresh, the broadcast and the dispatch
                // below, so anything they start that reads UserPrefs finds the new user.
                ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", result.getUserId())
                        .putString(context, "user_info", JsonUtils.toJson(result))
                        .putString(context, "user_head", result.getHeadImg())
                        .putInt(context, "person_house", result.getPersonHouse())
                        .putString(context, "mobile", result.getMobile());
                AppConfigManager.getInstance().refresh();
                BroadcastHelper.send(LoginActivity.this, "forum_cookie_refresh");
                VerifyLoginInfo info = new VerifyLoginInfo();
                info.setLoginSucceed(true);
                ResultDispatcher.getInstance().dispatch(info);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11 with RESULT_OK closes this screen as logged in; any other result leaves
        // it open with the dialog already dismissed.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
