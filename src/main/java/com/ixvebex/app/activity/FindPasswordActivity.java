/*
 * Runs the reset-password screen: the user enters a phone number, requests an SMS code, then
 * submits the code with a new password. initEvents wires three things: a keyboard listener that
 * moves the title into the toolbar while the keyboard is open, a phone listener that keeps the
 * phone field current, and an Rx stream that enables submit only when all three inputs are filled.
 * onViewClick routes clicks to requestVerifyCode, to checkResetInput (which calls resetPassword),
 * or to the password-visibility toggle. smsType, read from the launching bundle in onCreate, is
 * sent with the code request and decides whether a reset is submitted.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import app.location.SensorsTracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.sensors.seninterface.GetCodeBean;
import com.ixvebex.app.widget.SplitPhoneEditText;
import com.ixvebex.app.widget.TimerView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import io.reactivex.Observable;

import util.JsonUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import config.SiteConfig;

public class FindPasswordActivity extends FccsBaseActivity {

    @BindView(R.id.edt_phone)
    SplitPhoneEditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.txt_register)
    TextView mTvCommit;
    @BindView(R.id.tv_code)
    TimerView tvCode;
    @BindView(R.id.find_back_pwd_title_tv)
    TextView mTvTitle;
    @BindView(R.id.find_back_pwd_visible_status_iv)
    ImageView mIvPwdVisibleStatus;
    /**
     * Holds the number reported by the split phone field's listener rather than the raw text, and
     * every check and request uses it.
     */
    private String phone;
    /**
     * Defaults to 1 when no bundle is passed; if a bundle lacks "TYPE", Bundle.getInt gives 0.
     */
    private int smsType = 1;

    /**
     * Checks stop at the first failure, each showing one toast: the phone is present and valid,
     * the code is present, the password has at least 6 characters, and an all-digit password has
     * at least 8. For example, "123456" passes the length check but fails as a 6-digit number,
     * while "abc123" passes. Code and password arrive untrimmed.
     */
    private void checkResetInput(String phone, String code, String password) {
        if (TextUtils.isEmpty(phone)) {
            DialogManager.getInstance().showToast(this, "请输入手机号");
            return;
        }
        if (!PhoneValidator.isValid(phone)) {
            DialogManager.getInstance().showToast(this, "请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            DialogManager.getInstance().showToast(this, "请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            DialogManager.getInstance().showToast(this, "请输入密码");
            return;
        }
        if (password.length() < 6) {
            DialogManager.getInstance().showToast(this, "密码长度不能小于6位");
            return;
        }
        if (PhoneValidator.isDigits(password)) {
            if (password.length() < 8) {
                DialogManager.getInstance().showToast(this, "纯数字的密码长度不能小于8位");
                return;
            }
        }
        // The reset request is sent only when smsType is not 1.
        if (smsType != 1) {
            resetPassword(phone, code, password);
        }
    }

    private void resetPassword(String mobile, String code, String password) {
        // On success the server message is shown and the screen closes; on failure the progress
        // closes and the form remains.
        DialogManager.getInstance().showProgressCircle(this, "正在重置密码");
        NetClient.request(RequestBuilder.create().url("appReg/findPwd.do").param("mobile", mobile).param("password", password).param
                ("code", code), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String response) {
                DialogManager.getInstance().showToast(context, JsonUtils.getString(response, "msg"));
                finish();
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    /**
     * Validates the phone the same way as the reset check, then asks the server for a code tagged
     * with smsType and the stored city name.
     */
    private void requestVerifyCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            DialogManager.getInstance().showToast(this, "请输入手机号");
            return;
        }
        if (!PhoneValidator.isValid(phone)) {
            DialogManager.getInstance().showToast(this, "请输入正确的手机号");
            return;
        }
        NetClient.request(RequestBuilder.create().url("appReg/getMobileCode.do").param("mobile", phone).param("type", smsType)
                .param("cityName", ServiceLocator.get(SiteConfig.class).getString(this, "city_name")), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String data) {
                // The countdown starts only after the server accepts the request, and it is
                // stopped on failure so the user can retry at once.
                tvCode.start();
                DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().showToast(context, msg);
                tvCode.stop();
            }
        });
    }

    protected void initEvents() {
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A height of 0 means the soft keyboard is hidden, so the large title returns and
                // the toolbar title is cleared. While the keyboard shows, the large title hides
                // and its text moves into the toolbar.
                if (height == 0) {
                    mTvTitle.setVisibility(View.VISIBLE);
                    ToolbarUtils.initToolbarWithTitle(FindPasswordActivity.this, "",
                            R.drawable.ic_back);
                } else {
                    mTvTitle.setVisibility(View.GONE);
                    ToolbarUtils.initToolbarWithTitle(FindPasswordActivity.this
                            , "找回密码", R.drawable.ic_back);
                }
            }
        });

        edtPhone.setSplitA(3);
        edtPhone.setSplitB(4);
        edtPhone.setCurrentPhoneListener(new SplitPhoneEditText.PhoneChangeListener() {
            @Override
            public void onPhoneChanged(String p) {
                phone = p;
            }
        });
        // The commit button is only enabled while phone, code and password are all filled in
        Observable.combineLatest(RxTextView.textChanges(edtPhone),
                RxTextView.textChanges(edtCode), RxTextView.textChanges(edtPassword), new
                Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence phoneText, CharSequence
                            codeText, CharSequence passwordText) throws Exception {
                        // combineLatest emits only after each text stream has emitted once. The
                        // check then rereads the code and password fields trimmed and uses the
                        // phone field instead of the emitted values, so whitespace-only input
                        // keeps the button disabled.
                        String codeInput = edtCode.getText().toString().trim();
                        String passwordInput = edtPassword.getText().toString().trim();
                        boolean phoneEmpty = TextUtils.isEmpty(phone);
                        boolean codeFilled = !TextUtils.isEmpty(codeInput);
                        boolean passwordFilled = !TextUtils.isEmpty(passwordInput);
                        return !phoneEmpty && codeFilled && passwordFilled;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean flag) throws Exception {
                // The disabled state shows as half opacity in addition to turning clicks off.
                if (flag) {
                    mTvCommit.setClickable(true);
                    mTvCommit.setAlpha(1f);
                } else {
                    mTvCommit.setClickable(false);
                    mTvCommit.setAlpha(.5f);
                }
            }
        });

    }

    @Override
    @OnClick({R.id.tv_code, R.id.txt_register, R.id
            .find_back_pwd_visible_status_iv})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_code) {
            requestVerifyCode(phone);
            // The tracking event is sent on every tap, even when the phone check fails and no code
            // is requested.
            GetCodeBean getCodeBean = new GetCodeBean();
            getCodeBean.setService_type("找回密码");
            SensorsTracker.track2(getCodeBean, "getCode");

        } else if (id == R.id.txt_register) {
            checkResetInput(phone, edtCode.getText().toString(), edtPassword.getText().toString());
        } else if (id == R.id.find_back_pwd_visible_status_iv) {
            // Flips between visible and masked text and swaps the eye icon to match. Any method
            // other than the visible one, including the initial masking, counts as hidden and
            // becomes visible.
            if (edtPassword.getTransformationMethod() == HideReturnsTransformationMethod
                    .getInstance()) {
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIvPwdVisibleStatus.setImageDrawable(getResources().getDrawable(R.drawable
                        .ic_login_pwd_invisible));
            } else {
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                mIvPwdVisibleStatus.setImageDrawable(getResources().getDrawable(R.drawable
                        .ic_login_pwd_visible));
            }
            // Changing the transformation moves the cursor, so it is put back at the end; the
            // trimmed length is used, which always stays within the text.
            String content = edtPassword.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                edtPassword.setSelection(content.length());
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the registration layout, whose ids the bindings look up; binding must happen
        // before initEvents, which uses the bound views.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        Bundle bundle = getBundle();
        if (bundle != null) {
            smsType = bundle.getInt("TYPE");
        }
        initEvents();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep running after the screen is gone, and releases
        // the keyboard's hold on the window.
        tvCode.stop();
        KeyboardUtils.fixSoftInputLeaks(getWindow());
        super.onDestroy();
    }
}
