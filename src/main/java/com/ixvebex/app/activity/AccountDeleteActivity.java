/*
 * Shows the account-deletion notice and, once the user has ticked the agreement box and taps
 * apply, asks the server to delete the account. onCreate binds the views and fills the notice
 * panel, and onClick sends no request unless the box is ticked. deleteAccount sends the user, app
 * and site ids. On a flag of 1 it logs out of chat, clears the local login state and swaps the
 * notice panel for the success panel. RESULT_OK is set only on that path, so a caller can tell
 * whether deletion finished.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import config.AppConfigManager;
import app.chat.ChatHelper;
import config.SiteConfig;
import app.cache.UserInfoWriter;
import prefs.UserPrefs;
import org.greenrobot.eventbus.EventBus;
import app.store.IntentionStore;
import app.device.ToolbarUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.location.WebViewHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.response.FlagData;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.rong.imkit.RongIM;

/**
 * 注销账号页面
 */
public class AccountDeleteActivity extends FccsBaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields through the generated binding, so they are
     * null before that call and after unbinding.
     */
    @BindView(R.id.delete_account_tips_tv)
    TextView tvTips;
    @BindView(R.id.account_del_cb)
    CheckBox cbCheck;
    @BindView(R.id.account_del_apply_tv)
    TextView tvDelApply;
    @BindView(R.id.account_del_succeed_ll)
    LinearLayout llDelSucceed;
    @BindView(R.id.account_del_tips_rl)
    RelativeLayout rlDelTips;

    /**
     * The checkbox is read when the apply text is tapped, so an unticked box gives a toast and no
     * request.
     */
    @OnClick(R.id.account_del_apply_tv)
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.account_del_apply_tv) {
            if (!cbCheck.isChecked()) {
                ToastUtils.showShort("请仔细阅读以上须知，勾选同意后才能申请注销账户");
            } else {
                deleteAccount();
            }
        }
        // The analytics click is recorded whether or not a request was sent.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The request carries the stored user id, a fixed app id of 1 and the site id from SiteConfig.
     * Both network callbacks dismiss the loading dialog shown below.
     */
    private void deleteAccount() {
        RequestBuilder request = RequestBuilder.create().url("appLogin/accountDel.do")
                .param("userId", AppConfigManager.getInstance().getUserId())
                .param("appId", 1)
                .param("siteId", ServiceLocator.get(SiteConfig.class).getString(this, "site_id"));
        showLoadingDialog();
        NetClient.request(request, new ResponseCallback<FlagData>(this) {
            @Override
            public void onSuccess(Context context, final FlagData flagData) {
                // The dialog is dismissed before chat logout starts, so logout runs with no dialog
                // showing.
                dismissLoadingDialog();
                // The server message is shown for every reply, refusals included. A flag other
                // than 1 stops here with no local change.
                ToastUtils.showShort(flagData.getMsg());
                if (flagData.getFlag() == 1) {
                    // Local cleanup and the success panel wait on a flag of 1 and then on chat
                    // logout succeeding. If that logout fails, nothing local is cleared and the
                    // error is shown.
                    ChatHelper.logout(AccountDeleteActivity.this, new ChatHelper.LogoutCallback() {
                        @Override
                        public void onSuccess() {
                            // The value under "user_info" is copied into UserInfoWriter before
                            // UserPrefs is cleared, so it survives the clear. Doing the clear
                            // first would lose it.
                            String userName = ServiceLocator.get(UserPrefs.class).getString(AccountDeleteActivity.this, "user_info");
                            ServiceLocator.get(UserInfoWriter.class).putString(AccountDeleteActivity.this, "user_info", userName);
                            ServiceLocator.get(UserPrefs.class).clear(AccountDeleteActivity.this);

                            // Web view state and the RongIM session are reset in the same cleanup
                            // as the stored preferences.
                            WebViewHelper.clear(AccountDeleteActivity.this);

                            RongIM.getInstance().logout();

                            // 清空本地配置
                            getSharedPreferences("token_file", Context.MODE_PRIVATE).edit().clear().commit();
                            // 清空已发送推送房源记录
                            getSharedPreferences("sended_house", Context.MODE_PRIVATE).edit().clear().commit();
                            // 清空已发送推送的房源id记录
                            getSharedPreferences("sended_ids", Context.MODE_PRIVATE).edit().clear().commit();
                            // commit() writes each cleared preference file synchronously before
                            // the next step runs. IntentionStore then clears its own data, and the
                            // string "customMade" is posted on the default EventBus to its
                            // subscribers.
                            new IntentionStore(AccountDeleteActivity.this).clear();
                            EventBus.getDefault().post("customMade");
                            // 清除登录状态
                            AppConfigManager.getInstance().setUserId(0);

                            //刷新首页
                            EventBus.getDefault().post("REFRESH_INDEX_FRAG");

                            // No other path sets RESULT_OK, so leaving after a refused or failed
                            // request returns the default canceled result.
                            AccountDeleteActivity.this.setResult(RESULT_OK);
                            // The panels switch only once logout and local cleanup have finished.
                            rlDelTips.setVisibility(View.GONE);
                            llDelSucceed.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure(String error) {
                            // The dialog is already gone and the notice panel stays visible, so
                            // the user can tap apply again.
                            ToastUtils.showShort(error);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Context context, String error) {
                // A network or server failure shows the error and leaves all local state and both
                // panels unchanged.
                ToastUtils.showShort(error);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        setContentView(R.layout.activity_account_delete);
        ButterKnife.bind(this);
        ToolbarUtils.initToolbarWithTitle(this, "注销账户", R.drawable.ic_back);

        // The notice panel starts visible and is hidden only after a completed deletion.
        rlDelTips.setVisibility(View.VISIBLE);

        // Html.fromHtml turns the br and b tags into line breaks and bold spans in the notice
        // text.
        tvTips.setText(Html.fromHtml("注销帐号是不可恢复的操作。操作前，请确认与安居家园软件相关的所有服务、信息、数据、资金（如有）均已进行妥善安排或处理。<br>\n" +
                "<b><font color\"#333333\">1.帐号处于安全状态</b><br>\n" +
                "请确认这次你本人的帐号，没有被盗窃。<br>\n" +
                "<b><font color\"#333333\">2.收藏内容</b><br>\n" +
                "注销后收藏的新房、二手房、租房和资讯会被清空。<br>\n" +
                "<b><font color\"#333333\">3.会员等级及积分清空</b><br>\n" +
                "注销后会员等级及积分将会被清零。<br>\n" +
                "<b><font color\"#333333\">4.售卖/出租中的房源清除</b><br>\n" +
                "个人发布或委托出售/出租中的房源将会被清除<br>\n" +
                "<b><font color\"#333333\">5.你的帐号信息和历史信息（包括但不限于昵称、头像、评论、问答、消息和聊天内容将无法找回。</b><br><br>\n" +
                "注销账号须知<br>\n" +
                "1.账号注销后，会清空账号的所有身份信息和账号信息:包括但不限于用户名、认证和密保手机号、邮箱、微信，以及解除该账号对外授权的绑定关系。该操作不可逆，请谨慎操作。<br>\n" +
                "2.注销账号是不可恢复操作，操作之前，请确认安居家园账号内所有服务均已进行妥善处理。如因注销账号造成的损失由用户自行承担。<br>\n" +
                "3.在注销期间，若你的帐号涉及争议纠纷（例如受到投诉、举报、诉讼、仲裁、国家监管部门或其他权力机关的调查或执法等）或安居家园发现你的帐号存在安全问题，你理解并同意，安居家园有权终止帐号注销，而无需另行征得你的同意。"));;
    }
}
