/*
 * Shows the signed-in user's profile. It lets the user edit nickname, sex, birth date and
 * signature, open the phone and password screens, and log out. loadUserInfo fetches the profile by
 * the stored user id, and updateUserInfo posts edits. Both success paths cache the returned User
 * in UserPrefs, sync it to WebViewHelper and redraw through showUserInfo. The alias, sex, sign and
 * born fields are sent together on every update, so each editor changes one of them and then posts
 * all four. A "my_info_refresh" broadcast, which the phone-binding screen sends after a change,
 * triggers a fresh load.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import app.location.DialogHelper;
import app.location.WebViewHelper;

import io.rong.imkit.RongIM;

import prefs.LoginSession;
import app.cache.UserInfoWriter;
import prefs.UserPrefs;

import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.condition.ViewVisibility;

import listener.TextResultListener;

import app.store.IntentionStore;

import app.chat.ChatHelper;

import util.JsonUtils;

import com.ixvebex.library.image.ImageLoader;

import app.dialog2.DialogManager;

import broadcast.BroadcastHelper;

import listener.ItemSelectListener;

import config.AppConfigManager;

import org.greenrobot.eventbus.EventBus;

public class MyInfoActivity extends FccsBaseActivity {

    /**
     * Wait overlay shown in initViews and hidden only in the load success path, so a failed first
     * load leaves it on screen.
     */
    private RelativeLayout loadingLayout;

    /**
     * Last User returned by the server, null until a load or update succeeds; the age and phone
     * click handlers read it, so they assume a load has already completed.
     */
    private User user;
    /**
     * Values posted on every update; showUserInfo overwrites them from the server reply, so after
     * a failed update the locally edited value stays here and is sent again with the next edit.
     */
    private String alias, sex, sign, born;
    private ImageView headImage;
    private TextView userNameText, nickText, sexText, ageText, mobileText, mailText, signText;
    private LinearLayout mailLayout;
    private View mailLine;

    /**
     * Reloads the whole profile when the "my_info_refresh" action arrives; registered in onStart
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadUserInfo();
        }
    };

    /**
     * Requests the profile for the user id kept in UserPrefs; failure only shows a toast and
     * leaves the wait overlay visible.
     */
    private void loadUserInfo() {
        NetClient.request(RequestBuilder.create().url("fcV5/member/getUserInfo.do")
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id")),
                new ResponseCallback<User>(this) {
                    @Override
                    public void onSuccess(Context context, User user) {
                        ViewVisibility.hide(loadingLayout);
                        WebViewHelper.syncUser(context, user);
                        // The head URL has to be stored before showUserInfo runs, because the
                        // avatar is loaded from prefs rather than from the User object.
                        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", user.getUserId())
                                .putString(context, "user_info", JsonUtils.toJson(user))
                                .putString(context, "user_head", user.getHeadImg())
                                .putInt(context, "person_house", user.getPersonHouse());
                        MyInfoActivity.this.user = user;
                        showUserInfo(user);
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        DialogManager.getInstance().showToast(context, msg);
                    }
                });
    }

    /**
     * Sends the current alias, sex, sign and born together with the stored head URL, so changing
     * one field resends the unchanged others; the progress dialog opened here is dismissed on both
     * outcomes.
     */
    private void updateUserInfo() {
        DialogManager.getInstance().showLoading(this);
        NetClient.request(RequestBuilder.create().url("fcV5/member/updateUserInfo.do")
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                        .param("headImg", ServiceLocator.get(UserPrefs.class).getString(this, "user_head"))
                        .param("alias", alias)
                        .param("sex", sex)
                        .param("sign", sign)
                        .param("born", born)
                ,
                new ResponseCallback<User>(this) {
                    @Override
                    public void onSuccess(Context context, User user) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, "修改成功");
                        WebViewHelper.syncUser(context, user);
                        // Same caching as the load path, so the prefs and screen reflect what the
                        // server returned, not what was submitted.
                        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", user.getUserId())
                                .putString(context, "user_info", JsonUtils.toJson(user))
                                .putString(context, "user_head", user.getHeadImg())
                                .putInt(context, "person_house", user.getPersonHouse());
                        MyInfoActivity.this.user = user;
                        showUserInfo(user);
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, msg);
                    }
                });
    }

    /**
     * Copies the editable fields back from the reply, keeping the next update in step with what is
     * displayed.
     */
    private void showUserInfo(User user) {
        alias = user.getAlias();
        sex = user.getSex();
        sign = user.getSign();
        born = user.getBorn();
        String userHeadUrl = ServiceLocator.get(UserPrefs.class).getString(this, "user_head");
        // With no stored head URL the avatar view is left as it is and nothing is loaded.
        if (!TextUtils.isEmpty(userHeadUrl))
            ImageLoader.with(this).placeholder(R.drawable.ic_broker).error(R.drawable.ic_broker).load(this, userHeadUrl, headImage);

        userNameText.setText(user.getUserName());
        nickText.setText(user.getAlias());
        sexText.setText(user.getSex());
        // Age is displayed from getAge while the age editor changes born, so the shown age only
        // moves when the returned User carries a new value.
        ageText.setText(String.valueOf(user.getAge()));
        mobileText.setText(user.getMobile());
        // Email row and its divider are toggled together: hidden for a null or empty address,
        // visible otherwise.
        if (!TextUtils.isEmpty(user.getEmail())) {
            mailText.setText(user.getEmail());
            mailLayout.setVisibility(View.VISIBLE);
            mailLine.setVisibility(View.VISIBLE);
        } else {
            mailLayout.setVisibility(View.GONE);
            mailLine.setVisibility(View.GONE);
        }
        signText.setText(user.getSign());
    }

    /**
     * Must run after setContentView and before loadUserInfo, whose callback writes into these
     * views.
     */
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "个人信息", R.drawable.ic_back);

        loadingLayout = ViewVisibility.findWaitLayout(this);
        ViewVisibility.show(loadingLayout);

        headImage = (ImageView) findViewById(R.id.img_head);
        userNameText = (TextView) findViewById(R.id.txt_username);
        nickText = (TextView) findViewById(R.id.txt_nick);
        sexText = (TextView) findViewById(R.id.txt_sex);
        ageText = (TextView) findViewById(R.id.txt_age);
        mobileText = (TextView) findViewById(R.id.txt_mobile);
        mailText = (TextView) findViewById(R.id.txt_mail);
        signText = (TextView) findViewById(R.id.txt_sign);

        mailLayout = (LinearLayout) findViewById(R.id.llay_mail);
        mailLine = findViewById(R.id.line_mail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 2 matches the signature screen started below; a cancelled result leaves sign
        // unchanged and sends nothing.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            sign = data.getStringExtra("sign");
            updateUserInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initViews();
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastHelper.unregister(refreshReceiver, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BroadcastHelper.register(refreshReceiver, this, "my_info_refresh");
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.llay_nick:
                // 修改昵称
                DialogHelper.showInputDialog(this, "请输入昵称", new TextResultListener() {
                    @Override
                    public void onResult(String text) {
                        alias = text;
                        updateUserInfo();
                    }
                });
                break;

            case R.id.llay_sex:
                // 修改性别
                final String[] items = {"男", "女"};
                DialogManager.getInstance().showListChoice(this, items, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int index) {
                        sex = items[index];
                        updateUserInfo();
                    }
                });
                break;

            case R.id.llay_age:
                // 修改年龄
                DialogHelper.showDatePicker(this, user.getBorn(), new TextResultListener() {
                    @Override
                    public void onResult(String text) {
                        born = text;
                        updateUserInfo();
                    }
                });
                break;

            case R.id.llay_phone:
                // 修改手机
                if (!TextUtils.isEmpty(user.getMobile())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", user.getMobile());
                    startActivity(this, MyInfoPhoneUpdateStepOneActivity.class, bundle);
                } else {
                    startActivity(this, MyInfoPhoneUpdateStepTwoActivity.class, null);
                }
                break;

            case R.id.llay_password:
                startActivity(this, PswUpdateActivity.class, null);
                break;

            case R.id.llay_sign:
                // Request code 2 is the one checked in onActivityResult.
                startActivityForResult(this, MyInfoSignUpdateActivity.class, null, 2);
                break;

            case R.id.txt_exit:
                //注销登录
                ChatHelper.logout(this, new ChatHelper.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        //清除登录数据前先备份用户信息
                        String userInfo = ServiceLocator.get(UserPrefs.class).getString(MyInfoActivity.this, "user_info");
                        // The user JSON is copied to UserInfoWriter before UserPrefs.clear on the
                        // next line wipes it, so these two steps cannot be swapped.
                        ServiceLocator.get(UserInfoWriter.class).putString(MyInfoActivity.this, "user_info", userInfo);
                        ServiceLocator.get(UserPrefs.class).clear(MyInfoActivity.this);
                        WebViewHelper.clear(MyInfoActivity.this);
                        RongIM.getInstance().logout();
                        // commit writes synchronously, so these files are empty before finish
                        // closes the screen.
                        MyInfoActivity.this.getSharedPreferences("token_file", Context.MODE_PRIVATE).edit().clear().commit();
                        MyInfoActivity.this.getSharedPreferences("sended_house", Context.MODE_PRIVATE).edit().clear().commit();
                        MyInfoActivity.this.getSharedPreferences("sended_ids", Context.MODE_PRIVATE).edit().clear().commit();
                        IntentionStore intentionStore = new IntentionStore(MyInfoActivity.this);
                        intentionStore.clear();
                        // String events on EventBus let other subscribers react to the logout
                        // without a direct reference to this activity.
                        EventBus.getDefault().post("customMade");
                        AppConfigManager.getInstance().setUserId(0);
                        EventBus.getDefault().post("REFRESH_INDEX_FRAG");
                        LoginSession.clear();
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        DialogManager.getInstance().showToast(MyInfoActivity.this, msg);
                    }
                });
                break;
        }
    }

}
