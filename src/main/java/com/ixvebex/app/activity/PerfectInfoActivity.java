/*
 * Binds and verifies a mobile number for a user received in the intent. The phone field reports
 * its number through a listener into mobile, and the commit button is enabled only while both
 * mobile and the trimmed code are non-empty. The timer view requests an SMS code; commit checks
 * phone, code and the agreement box, authenticates, records the number on the user, then logs into
 * chat. When the chat login succeeds, the user is persisted locally, a success result is
 * dispatched and the screen finishes. onCreate must read the user and bind the views before
 * setupViews runs.
 */
package com.ixvebex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import broadcast.BroadcastHelper;
import config.SiteConfig;
import prefs.UserPrefs;
import app.chat.ChatHelper;
import app.condition.AuthenticationHelper;
import app.condition.ResultDispatcher;
import config.AppConfigManager;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import util.JsonUtils;
import app.location.SensorsTracker;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.VerifyLoginInfo;
import com.ixvebex.app.widget.SplitPhoneEditText;
import com.ixvebex.app.widget.TimerView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

/**
 * 完善信息
 */
public class PerfectInfoActivity extends FccsBaseActivity {

    @BindView(R.id.perfect_info_phone_et)
    SplitPhoneEditText mEtSplitPhone;
    @BindView(R.id.perfect_info_code_et)
    EditText mEtCode;
    @BindView(R.id.perfect_info_timer_view)
    TimerView timerView;
    @BindView(R.id.perfect_info_commit_tv)
    TextView mTvCommit;
    @BindView(R.id.login_permission_text)
    TextView mTvPermission;
    @BindView(R.id.login_permission_cb)
    CheckBox cbAgreement;

    @BindView(R.id.perfect_info_title_1_tv)
    TextView mTvTitleOne;
    @BindView(R.id.perfect_info_title_2_tv)
    TextView mTvTitleTwo;

    /**
     * Filled only by the SplitPhoneEditText phone listener, not read from the field's raw text;
     * null until that listener first fires.
     */
    private String mobile;
    /**
     * Comes from the "user_info" intent extra; its user id goes into both the SMS request and
     * authentication.
     */
    private User user;

    /**
     * 获取验证码
     */
    private void requestSmsCode(String mobile) {
        // Empty input is checked before format, so only a valid number reaches the network.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
        } else if (!PhoneValidator.isValid(mobile)) {
            ToastUtils.showShort("请输入正确的手机号");
        } else {
            // The loading dialog is dismissed in both callbacks below.
            showLoadingDialog();
            ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
            NetClient.request(RequestBuilder.create().url("fcV5/public/getSmsCode.do").param("mobile", mobile)
                            .param("userId", user.getUserId())
                            .param("site", siteConfig.getString(this, "site"))
                            .param("cityName", siteConfig.getString(this, "city_name")),
                    new ResponseCallback<String>(this) {
                @Override
                public void onSuccess(Context context, String result) {
                    dismissLoadingDialog();
                    // The countdown starts only after the server accepts the request; on failure
                    // it is stopped so another code can be requested at once.
                    timerView.start();
                    ToastUtils.showShort(JsonUtils.getString(result, "msg"));
                }

                @Override
                public void onFailure(Context context, String message) {
                    dismissLoadingDialog();
                    timerView.stop();
                    DialogManager.getInstance().dismissProgress();
                    ToastUtils.showShort(message);
                }
            });
        }
    }

    /**
     * 视图设置
     */
    protected void setupViews() {
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Height 0 means the soft keyboard is hidden: the large titles show and the
                // toolbar title is empty; while it is open the titles collapse into the toolbar.
                if (height == 0){
                    ToolbarUtils.initToolbarWithTitle(PerfectInfoActivity.this, "", com.ixvebex.app.R.drawable.ic_back);
                    mTvTitleOne.setVisibility(View.VISIBLE);
                    mTvTitleTwo.setVisibility(View.VISIBLE);
                }else {
                    ToolbarUtils.initToolbarWithTitle(PerfectInfoActivity.this, "完善资料", com.ixvebex.app.R.drawable.ic_back);
                    mTvTitleOne.setVisibility(View.GONE);
                    mTvTitleTwo.setVisibility(View.GONE);
                }
            }
        });
        mEtSplitPhone.setSplitA(3);
        mEtSplitPhone.setSplitB(4);
        mEtSplitPhone.setCurrentPhoneListener(new SplitPhoneEditText.PhoneChangeListener() {
            @Override
            public void onPhoneChanged(String phone) {
                mobile = phone;
            }
        });

        // textChanges emits the current text on subscription, so the button state is computed
        // immediately. The function ignores its arguments and reads the mobile field and the
        // trimmed code, so a whitespace-only code counts as empty.
        Observable.combineLatest(RxTextView.textChanges(mEtSplitPhone),
                        RxTextView.textChanges(mEtCode),
                        new BiFunction<CharSequence, CharSequence, Boolean>() {
                            @Override
                            public Boolean apply(CharSequence phoneText,
                                                 CharSequence codeText) throws Exception {
                                String code = mEtCode.getText().toString().trim();
                                boolean isPhone = !TextUtils.isEmpty(mobile);
                                boolean isCode = !TextUtils.isEmpty(code);
                                return isPhone && isCode;
                            }
                        })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean enable) throws Exception {
                        // ButterKnife.bind has already attached click listeners, which makes the
                        // view clickable, so this first emission is what disables the button.
                        if (enable) {
                            mTvCommit.setClickable(true);
                            mTvCommit.setAlpha(1f);
                        } else {
                            mTvCommit.setClickable(false);
                            mTvCommit.setAlpha(0.5f);
                        }
                    }
                });

        // The span offsets follow the segment lengths: 7 prefix characters, 11 for the agreement
        // title (7 to 18), 2 for the joiner, and 8 for the policy title (20 to 28).
        String probeMobile =  "我已阅读并同意" + "《安家示例网用户协议》" + "以及" + "《隐私保护政策》";
        SpannableString probe = new SpannableString(probeMobile);
        //服务条款
        probe.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://corp.site.example/xy-m.html");
                startActivity(PerfectInfoActivity.this, WebActivity.class, bundle);         }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 7, ("我已阅读并同意" + "《安家示例网用户协议》").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私保护
        probe.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://member.site.example/person/notice/privacyPolicy.html");
                startActivity(PerfectInfoActivity.this, WebActivity.class, bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, ("我已阅读并同意" + "《安家示例网用户协议》" + "以及").length(), probeMobile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //服务条款，隐私保护变色
        probe.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(this, com.ixvebex.app.R.color.green)), 7, ("我已阅读并同意" + "《安家示例网用户协议》").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        probe.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(this, com.ixvebex.app.R.color.green)), ("我已阅读并同意" + "《安家示例网用户协议》" + "以及").length(), probeMobile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A LinkMovementMethod is needed for the ClickableSpans to receive taps.
        mTvPermission.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPermission.setText(probe);
    }

    //OnClick 点击检测防抖动
    @Override
    @OnClick({R.id.perfect_info_timer_view, R.id.perfect_info_commit_tv})
    public void onViewClick(View view) {
        // Both views reach this handler through debounced listeners in the binding class.
        int id = view.getId();
        if (id == R.id.perfect_info_timer_view) {
            // requestSmsCode does its own empty and format checks.
            requestSmsCode(mobile);
        } else if (id == R.id.perfect_info_commit_tv) {
            String code = mEtCode.getText().toString().trim();
            // Checks run in order and stop at the first failure, so the agreement box is checked
            // only once phone and code are valid.
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShort("请输入手机号");
            } else if (!PhoneValidator.isValid(mobile)) {
                ToastUtils.showShort("请输入正确的手机号");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入验证码");
            } else if (!cbAgreement.isChecked()) {
                ToastUtils.showShort(com.ixvebex.app.R.string.tips_check_agreement);
            } else {
                showLoadingDialog();
                AuthenticationHelper.authenticate(null, this, user.getUserId(), mobile, code, new AuthenticationHelper.AuthCallback() {
                    @Override
                    public void onDone() {
                        // The verified number and flag are set before saving, so the stored JSON
                        // includes them.
                        user.setMobile(mobile);
                        user.setMobileVerify(1);
                        saveUserAndFinish();
                    }
                });
            }
        }
    }



    // 保存用户数据，并结束
    private void saveUserAndFinish(){
        // 登录聊天服务
        ChatHelper.loginChat(this, "" + user.getUserId(), new ChatHelper.ChatConnectCallback() {
            @Override
            public void onConnected() {

            }
            // Success path: dialog dismissal is posted with runOnUiThread, while the persistence,
            // broadcast and finish steps below run on whichever thread delivers this callback.
            @Override
            public void onRefresh() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });

                // 保存用户信息到本地
                ServiceLocator.get(UserPrefs.class).putInt(PerfectInfoActivity.this, "user_id", user.getUserId())
                        .putString(PerfectInfoActivity.this, "user_info", JsonUtils.toJson(user))
                        .putString(PerfectInfoActivity.this, "user_head", user.getHeadImg())
                        .putInt(PerfectInfoActivity.this, "person_house", user.getPersonHouse())
                        .putString(PerfectInfoActivity.this, "mobile", user.getMobile());
                // Called after the new user data is written.
                AppConfigManager.getInstance().refresh();
                // 刷新论坛 cookie
                BroadcastHelper.send(PerfectInfoActivity.this, "forum_cookie_refresh");
                SensorsTracker.login2(user.getMobile());

                // 返回相关数据
                VerifyLoginInfo verifyLoginInfo = new VerifyLoginInfo();
                verifyLoginInfo.setLoginSucceed(true);

                // The result is dispatched before setResult and finish, so listeners see the login
                // first.
                ResultDispatcher.getInstance().dispatch(verifyLoginInfo);
                // Set before finish so the caller receives RESULT_OK.
                setResult(Activity.RESULT_OK);


                finish();
            }
            // On failure the screen stays open for a retry, though the user object already holds
            // the new mobile and verify flag from onDone.
            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        // 获取数据并初始化控件
        user = getIntent().getParcelableExtra("user_info");
        // Binding must come before setupViews, which dereferences the bound fields.
        ButterKnife.bind(this);
        setupViews();
    }
}
