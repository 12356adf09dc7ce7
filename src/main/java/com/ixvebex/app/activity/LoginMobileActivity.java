/*
 * Runs a phone-number sign-in screen that also serves as a bind-phone step after third-party
 * login. The user first asks for an SMS code through requestVerifyCode. The server's reply sets
 * usersRegFlag and selectedUserId, and loginWithMobile later sends both back with the phone and
 * code. The Wechat button authorizes through ShareSDK, whose onComplete callback calls
 * loginWithOauth. A -3 result from that call reopens this activity with a TYPE extra of 4 so the
 * user can bind a phone. A successful login either opens PerfectInfoActivity (request 11) or runs
 * onLoginSuccess, which connects chat, stores the user, notifies listeners and finishes.
 */
package com.ixvebex.app.activity;

import app.chat.ChatHelper;
import app.condition.ResultDispatcher;
import config.AppConfigManager;
import config.SiteConfig;
import prefs.UserPrefs;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import app.listener.OnCodeUserSelectedListener;
import app.location.DialogHelper;
import app.location.LoginGate;
import app.location.SensorsTracker;
import log.AppLogger;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.jakewharton.rxbinding2.widget.RxTextView;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import broadcast.BroadcastHelper;
import util.JsonUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.VerifyLoginInfo;
import com.ixvebex.app.bean.code.CodeLogin;
import com.ixvebex.app.bean.code.CodeUser;
import com.ixvebex.app.bean.sensors.seninterface.GetCodeBean;
import com.ixvebex.app.widget.SplitPhoneEditText;
import com.ixvebex.app.widget.TimerView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.net.ResultCallbackWithCode;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Implements PlatformActionListener so ShareSDK authorization results arrive here. It also
 * implements Handler.Callback so the messages those callbacks post through UIHandler come back to
 * handleMessage and are shown as toasts.
 */
public class LoginMobileActivity extends FccsBaseActivity implements PlatformActionListener, Handler.Callback {

    @BindView(R.id.login_mobile_login_title_1_tv)
    TextView mTvTitleOne;
    @BindView(R.id.login_mobile_login_title_2_tv)
    TextView mTvTitleTwo;

    @BindView(R.id.edt_phone)
    SplitPhoneEditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_code)
    TimerView tvCode;
    @BindView(R.id.txt_login)
    TextView mTvLogin;

    @BindView(R.id.other_login_ways_main_ll)
    LinearLayout mLLOtherWayLogin;
    @BindView(R.id.txt_account_login)
    TextView mTvAccountLogin;
    @BindView(R.id.other_login_wx)
    LinearLayout mLLWeChatLogin;
    @BindView(R.id.login_permission_cb)
    CheckBox cbAgreement;

    /**
     * Holds the Rx subscriptions created in initView, so it must exist before initView runs.
     * onDestroy clears it so the button-state and click streams stop holding views.
     */
    private CompositeDisposable disposables;

    /**
     * Defaults to 2 and is replaced by the TYPE extra whenever the activity gets extras. If TYPE
     * is absent, Bundle.getInt yields 0. The value is sent as "type" to login.do.
     */
    private int loginType = 2;

    public static final String FROM = "from";
    public static final String UID = "uid";

    /**
     * Set only by the phone edit text's change listener. Code requests and login read this field,
     * not edtPhone's text, and it stays null until the listener first fires.
     */
    private String phone;//手机号返回值
    /**
     * Set only by the getCode reply: flag 1 stores 2 and flag 0 stores 1. It stays 0 if no code
     * was requested, and is sent as "usersreg".
     */
    private int usersRegFlag;//是否已经注册过
    /**
     * Filled when the user picks an account in the multi-account dialog (flag 2). Otherwise it
     * stays 0 and is sent as is.
     */
    private int selectedUserId = 0; // 选择的用户ID

    /**
     * Non-null extras mark bind-phone mode. That mode changes the labels and hides the other
     * sign-in options, and it adds uid and oauthType to the login request.
     */
    private Bundle extras;

    /**
     * Shown in the toolbar only while the soft keyboard is open. Bind mode replaces it with the
     * bind-phone title.
     */
    private String title = "手机快捷登录";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile);
        ButterKnife.bind(this);
        disposables = new CompositeDisposable();
        //判断绑定手机号是否直接跳转过来
        extras = getIntent().getExtras();
        // Any extras at all switch to bind mode. The agreement box is unchecked, so the user must
        // tick it again before login is allowed.
        if (extras != null) {
            loginType = extras.getInt("TYPE");
            title = "绑定手机号";
            mTvLogin.setText("完成");
            mTvTitleOne.setText(title);
            mLLOtherWayLogin.setVisibility(View.GONE);
            mTvAccountLogin.setVisibility(View.GONE);
            cbAgreement.setChecked(false);
            KeyboardUtils.showSoftInput(edtPhone);
        }
        initView();
    }

    /**
     * Clears any existing authorization so each tap re-authorizes, then enables client SSO and
     * requests user info. The result returns to onComplete, onCancel or onError with
     * ACTION_USER_INFOR. A null platform is ignored.
     */
    private void loginWithPlatform(Platform plat) {
        if (plat == null) return;
        if (plat.isAuthValid()) {// 判断指定平台是否已经完成授权
            plat.removeAccount(true);// 移除授权状态和本地缓存，下次授权会重新授权
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    //获取验证码
    private void requestVerifyCode(String mobile) {
        // The empty check runs before the format check, and no request is sent unless both pass.
        if (TextUtils.isEmpty(mobile)) {
            DialogManager.getInstance().showToast(this, "请输入手机号");
        } else if (!PhoneValidator.isValid(mobile)) {
            DialogManager.getInstance().showToast(this, "请输入正确的手机号");
        } else {
            showLoadingDialog();

            RequestBuilder builder = RequestBuilder.create()
                    .url("appLogin/getCode.do")
                    .param("mobile", mobile)
                    .param("appId", 1)
                    .param("cityName", ServiceLocator.get(SiteConfig.class).getString(this, "city_name"));

            // On any successful response, the countdown starts and focus moves to the code field
            // before the flag is read. Flag -1 then stops the countdown again.
            NetClient.request(builder, new ResponseCallback<CodeLogin>(this) {
                @Override
                public void onSuccess(Context context, CodeLogin result) {
                    dismissLoadingDialog();
                    tvCode.start();
                    KeyboardUtils.showSoftInput(edtCode);
                    if (result.getFlag() == -1) { // 错误
                        DialogManager.getInstance().showToast(context, "获取验证码失败");
                        tvCode.stop();
                    } else if (result.getFlag() == 2) { //一个手机号对应两个以上账号，弹窗选择
                        // Flag 2 shows no toast and leaves usersRegFlag unchanged. Only the
                        // account chosen in the dialog is recorded, in selectedUserId.
                        DialogHelper.showCodeUserDialog(context, result.getUsersList(), new OnCodeUserSelectedListener() {
                            @Override
                            public void onCodeUserSelected(CodeUser bean) {
                                LoginMobileActivity.this.selectedUserId = bean.getUserId();
                            }
                        });
                    } else if (result.getFlag() == 1) {
                        ToastUtils.showShort("获取验证码成功");
                        usersRegFlag = 2;
                    } else if (result.getFlag() == 0) {
                        ToastUtils.showShort("获取验证码成功");
                        usersRegFlag = 1;
                    } else {
                        // Any other flag is only logged, and the countdown keeps running.
                        AppLogger.error("onSyncCode err");
                    }
                }

                @Override
                public void onFailure(Context context, String error) {
                    // Stopping the countdown lets the user tap for a new code right away.
                    dismissLoadingDialog();
                    DialogManager.getInstance().showToast(context, error);
                    tvCode.stop();
                }
            });
        }
    }

    //手机号登录
    private void loginWithMobile(String mobile, String code) {
        // The checks run in order: empty phone, phone format, empty code, agreement. The toast
        // names the first one that fails.
        if (TextUtils.isEmpty(mobile)) {
            DialogManager.getInstance().showToast(this, "请输入手机号");
        } else if (!PhoneValidator.isValid(mobile)) {
            DialogManager.getInstance().showToast(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(code)) {
            DialogManager.getInstance().showToast(this, "请输入验证码");
        } else if (!cbAgreement.isChecked()) {
            ToastUtils.showShort(R.string.tips_check_agreement);
        } else {
            showLoadingDialog();

            // Sends the state gathered by the code step. usersRegFlag and selectedUserId are still
            // 0 if that step never set them.
            RequestBuilder builder = RequestBuilder.create()
                    .url("appLogin/login.do")
                    .param("appId", 1)
                    .param("type", loginType)
                    .param("selectedUserId", selectedUserId)
                    .param("mobile", mobile)
                    .param("usersreg", usersRegFlag)
                    .param("code", code)
                    .param("siteId", ServiceLocator.get(SiteConfig.class).getInt(this, "site_id"));
            // 绑定手机号
            if (extras != null) {
                // In bind mode, uid comes from the extras (null if missing). oauthType is fixed to
                // the same value loginWithOauth sends.
                String uid = extras.getString(UID);
                builder.param("uid", uid);
                builder.param("oauthType", "oauthweixin");
            }

            NetClient.request(builder, new ResponseCallback<User>(this) {
                @Override
                public void onSuccess(Context context, User result) {
                    // A mobileVerify of 0 opens PerfectInfoActivity with request 11, and
                    // onActivityResult finishes this screen when it returns RESULT_OK. Otherwise
                    // the loading dialog stays up until the chat callbacks in onLoginSuccess
                    // dismiss it.
                    if (result.getMobileVerify() == 0) {
                        dismissLoadingDialog();
                        Intent imain = new Intent(LoginMobileActivity.this, PerfectInfoActivity.class);
                        imain.putExtra("user_info", result);
                        startActivityForResult(imain, 11);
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

    //第三方登录
    private void loginWithOauth(String uid, String oauthtype, String openid) {
        // uid here is the unionid from onComplete and openid is the platform openid. type is fixed
        // at 3.
        showLoadingDialog("正在登录");

        RequestBuilder builder = RequestBuilder.create()
                .url("appLogin/login.do")
                .param("appId", 1)
                .param("type", 3)  // 第三方登录时type是3
                .param("uid", uid)
                .param("openId", openid)
                .param("oauthType", oauthtype)
                .param("siteId", ServiceLocator.get(SiteConfig.class).getInt(this, "site_id"));

        // This callback type passes server result codes to onFailureWithCode, where the errors of
        // this request are handled.
        NetClient.request(builder, new ResultCallbackWithCode<User>(this) {
            @Override
            public void onSuccess(Context context, User result) {
                if (result.getMobileVerify() == 0) {
                    dismissLoadingDialog();
                    Intent imain = new Intent(LoginMobileActivity.this, PerfectInfoActivity.class);
                    imain.putExtra("user_info", result);
                    startActivityForResult(imain, 11);
                } else {
                    dismissLoadingDialog();
                    onLoginSuccess(context, result);
                }

            }

            @Override
            public void onFailure(Context context, String error) {

            }

            @Override
            public void onFailureWithCode(Context context, String error, int... code) {
                dismissLoadingDialog();
                ToastUtils.showShort(error);
                // For result code -3, the server's error is shown, then this activity is started
                // again with TYPE 4 and the uid under the "uid" key (the UID constant). onCreate
                // or onNewIntent then switches to bind mode.
                if ((code.length > 0) && (code[0] == -3)) { // 未绑定手机号
                    Bundle args = new Bundle();
                    args.putInt("TYPE", 4);
                    args.putString("uid", uid);
                    startActivity((AppCompatActivity) context, LoginMobileActivity.class, args);
                }
            }
        });
    }

    /**
     * Runs on the main thread through UIHandler and maps each message code to a toast string.
     * Unknown codes are ignored, and it returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ACTION_CCALLBACK: {//授权完成提示
                DialogManager.getInstance().showToastResource(this, R.string.auth_complete);
            }
            break;
            case MSG_CANCEL_NOTIFY: {//取消提示
                DialogManager.getInstance().showToastResource(this, R.string.auth_cancel);
            }
            break;
            case MSG_ERROR_NOTIFY: {//失败提示
                DialogManager.getInstance().showToastResource(this, R.string.auth_error);
            }
            break;
        }
        return false;
    }

    /**
     * Wires the keyboard-driven title swap, the phone listener, login-button enabling, the
     * throttled Wechat tap and the tappable agreement text.
     */
    protected void initView() {
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                // A keyboard height of 0 means the keyboard is hidden: the large titles show and
                // the toolbar title is blank. While the keyboard is open, the title moves into the
                // toolbar and the large titles are hidden.
                if (i == 0) {
                    ToolbarUtils.initToolbarWithTitle(LoginMobileActivity.this, "", R.drawable.ic_back);
                    mTvTitleOne.setVisibility(View.VISIBLE);
                    mTvTitleTwo.setVisibility(View.VISIBLE);
                } else {
                    ToolbarUtils.initToolbarWithTitle(LoginMobileActivity.this, title, R.drawable.ic_back);
                    mTvTitleOne.setVisibility(View.GONE);
                    mTvTitleTwo.setVisibility(View.GONE);
                }
            }
        });
        edtPhone.setSplitA(3);
        edtPhone.setSplitB(4);
        edtPhone.setCurrentPhoneListener(new SplitPhoneEditText.PhoneChangeListener() {
            @Override
            public void onPhoneChanged(String phoneNum) {
                phone = phoneNum;
            }
        });

        // RxTextView emits each field's current text on subscribe, so the button state is set as
        // soon as this subscribes. The check reads the phone field and the trimmed code rather
        // than the emitted values. For example, a code of "  " trims to empty and keeps the button
        // disabled.
        Disposable changeHandle = Observable.combineLatest(RxTextView.textChanges(edtPhone), RxTextView.textChanges(edtCode), new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence mobile, CharSequence verifyCode) throws Exception {
                String code = edtCode.getText().toString().trim();
                boolean isMobile = TextUtils.isEmpty(phone);
                boolean isCode = TextUtils.isEmpty(code);
                return !(isMobile || isCode);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean canLogin) throws Exception {
                // A disabled button is both unclickable and drawn at half alpha.
                if (canLogin) {
                    mTvLogin.setClickable(true);
                    mTvLogin.setAlpha(1.0f);
                } else {
                    mTvLogin.setClickable(false);
                    mTvLogin.setAlpha(0.5f);
                }
            }
        });

        disposables.add(changeHandle);

        //快捷微信登录
        Disposable handle = RxView.clicks(mLLWeChatLogin)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    // throttleFirst passes the first tap and drops further taps within the next
                    // second.
                    @Override
                    public void accept(Object o) throws Exception {
                        // Authorization starts only once the agreement box is ticked. Otherwise a
                        // long toast asks the user to accept it.
                        if (!cbAgreement.isChecked()) { // 未勾选隐私协议
                            // 提示同意
                            Toast.makeText(LoginMobileActivity.this, R.string.tips_check_agreement, Toast.LENGTH_LONG).show();
                        } else {
                            mLLWeChatLogin.setClickable(false);
                            loginWithPlatform(new Wechat());
                            mLLWeChatLogin.setClickable(true);

                        }
                    }
                });

        disposables.add(handle);

        TextView tv_permission_text = findViewById(R.id.login_permission_text);
        // Span bounds come from prefix lengths. The leading phrase is 7 characters, so the
        // agreement link covers index 7 up to the end of the bracketed title. The privacy link
        // runs from after "以及" to the end. Keep the literal 7 equal to the leading phrase's length
        // if the text changes.
        String str = "我已阅读并同意" + "《示例平台用户协议》" + "以及" + "《隐私保护政策》";
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://corp.example/xy-m.html");
                startActivity(LoginMobileActivity.this, WebActivity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 7, ("我已阅读并同意" + "《示例平台用户协议》").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://member.example/person/notice/privacyPolicy.html");
                startActivity(LoginMobileActivity.this, WebActivity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, (("我已阅读并同意" + "《示例平台用户协议》" + "以及").length()), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置ForegroundColorSpan
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(this, R.color.green)), 7, ("我已阅读并同意" + "《示例平台用户协议》").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//文字颜色
        // The green foreground spans cover exactly the same ranges as the two clickable spans.
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(this, R.color.green)), (("我已阅读并同意" + "《示例平台用户协议》" + "以及").length()), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//文字颜色

        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        tv_permission_text.setMovementMethod(LinkMovementMethod.getInstance());
        tv_permission_text.setText(ss);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the account login screen and 11 is PerfectInfoActivity. Either one
        // returning RESULT_OK closes this screen too.
        if (100 == requestCode && RESULT_OK == resultCode) {
            finish();
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action triggers login. The unionid becomes the uid and the openid is
        // passed through, after the completion toast is posted.
        if (action == Platform.ACTION_USER_INFOR) {
            // 授权完成的消息
            UIHandler.sendEmptyMessage(MSG_ACTION_CCALLBACK, this);
            String unionid = hashMap.get("unionid").toString();
            String openid = hashMap.get("openid").toString();
            String openType = "oauthweixin";
            loginWithOauth(unionid, openType, openid);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and disposes the Rx streams before super.onDestroy. It also runs
        // LoginGate's pending callback for this activity.
        tvCode.stop();
        disposables.clear();
        KeyboardUtils.fixSoftInputLeaks(getWindow());
        LoginGate.runPendingCallback(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored extras. Non-null extras switch to bind mode and empty both inputs so
        // a previous phone or code is not reused.
        extras = intent.getExtras();
        if (extras != null) {
            loginType = extras.getInt("TYPE");
            title = "绑定手机号";
            mTvTitleOne.setText("绑定手机号");
            mTvLogin.setText("完成");
            edtCode.setText("");
            edtPhone.setText("");
            KeyboardUtils.showSoftInput(edtPhone);
            cbAgreement.setChecked(false);
            mLLOtherWayLogin.setVisibility(View.GONE);
            mTvAccountLogin.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_code, R.id.txt_login, R.id.txt_account_login})
    @Override
    public void onViewClick(View view) {
        // These three ids are the ones bound to this handler through @OnClick.
        switch (view.getId()) {
            case R.id.txt_account_login:
                startActivityForResult(this, LoginActivity.class, null, 100);
                break;
            case R.id.txt_login:
                //点击之后收起键盘
                KeyboardUtils.hideSoftInput(this);
                loginWithMobile(phone, edtCode.getText().toString());
                break;
            case R.id.tv_code:
                // The analytics event is sent on every tap, whether or not the phone passed
                // validation.
                requestVerifyCode(phone);
                GetCodeBean getCodeBean = new GetCodeBean();
                getCodeBean.setService_type("登录");
                SensorsTracker.track2(getCodeBean, "getCode");
                break;
        }
    }

    /**
     * Connects chat with the user id as a string. A failure only dismisses the dialog and leaves
     * the screen open. onRefresh stores the session and finishes.
     */
    private void onLoginSuccess(Context context, User result) {
        ChatHelper.loginChat(context, result.getUserId() + "", new ChatHelper.ChatConnectCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
            }

            @Override
            public void onRefresh() {
                dismissLoadingDialog();
                SensorsTracker.login2(result.getMobile());

                final UserPrefs userPrefs = ServiceLocator.get(UserPrefs.class);
                // Persists the user id, the full user as JSON, the avatar, person_house and the
                // mobile number.
                userPrefs.putInt(context, "user_id", result.getUserId())
                        .putString(context, "user_info", JsonUtils.toJson(result))
                        .putString(context, "user_head", result.getHeadImg())
                        .putInt(context, "person_house", result.getPersonHouse())
                        .putString(context, "mobile", result.getMobile());

                // After the prefs are written, it refreshes config, broadcasts a forum cookie
                // refresh and dispatches a succeeded VerifyLoginInfo, then closes the screen.
                AppConfigManager.getInstance().refresh();

                BroadcastHelper.send(LoginMobileActivity.this, "forum_cookie_refresh");
                VerifyLoginInfo info = new VerifyLoginInfo();
                info.setLoginSucceed(true);
                ResultDispatcher.getInstance().dispatch(info);
                finish();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_CANCEL_NOTIFY, this);
        }
    }

    //登录失败
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_ERROR_NOTIFY, this);
        }
    }

    /**
     * These message codes are posted through UIHandler by the ShareSDK callbacks and matched in
     * handleMessage, so they must stay distinct.
     */
    private static final int MSG_ERROR_NOTIFY = 4; //登录失败提示
    private static final int MSG_CANCEL_NOTIFY = 3; //登录取消提示

    private static final int MSG_ACTION_CCALLBACK = 5; //登录回调

}
