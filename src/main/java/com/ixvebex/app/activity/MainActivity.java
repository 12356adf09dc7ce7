package com.ixvebex.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.core.FccsApplication;
import com.ixvebex.app.fragment.MineFragment;
import com.ixvebex.app.push.JpushReceiver;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.update.AppUpdate;
import com.ixvebex.library.widget.numberprogress.NumberProgressBar;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mmkv.MMKV;

import app.location.StringUtils;
import app.location.WebViewHelper;
import app.location.MapHelper;
import app.location.DialogHelper;
import app.dialog.PermissionHelper;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.store.IntentionStore;
import app.chat.ChatHelper;
import app.listener.OnDialogConfirmListener;
import app.index.IndexFragment;
import agreement.DiscoveryFragment;
import agreement.UserAgreementDialog;
import agreement.ExitAppDialogFragment;
import app.condition.AuthenticationHelper;
import config.SiteConfig;
import prefs.UserPrefs;
import app.cache.UserInfoWriter;
import listener.ConfirmListener;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.UiCallback;
import channel.ChannelUtils;
import com.ixvebex.app.fragment.MessageFragment;
import config.AppConfigManager;
import util.JsonUtils;
import util.ServiceLocator;
import com.ixvebex.library.net.RequestBuilder;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends FccsBaseActivity {

    /**
     * Tab fragments are created on first use by onViewClick or selectTab; homeFragment is also
     * swapped for a brand new instance whenever checkDeployConfig applies a deploy string.
     */
    private IndexFragment           homeFragment;
    private MessageFragment         messageFragment;
    private DiscoveryFragment       discoveryFragment;
    private MineFragment            mineFragment;
    /**
     * Holds the stored home_update flag read on each non-first onStart; when true the config is
     * reloaded and the home tab rebuilt.
     */
    private boolean                 homeUpdatePending = false;

    /**
     * Bound in initViews; every tab change first resets all four to the normal icon with black_54
     * text, then marks one with the active icon and green text.
     */
    private Button homeButton, messageButton, discoverButton, meButton;
    private FragmentManager     fragmentManager;
    private Fragment            currentFragment;
    /**
     * MMKV store APP_LOCAL_CONFIG, read by dispatchTouchEvent for the agreement flag; onAgree
     * writes the flag through its own handle opened on the same ID.
     */
    private MMKV                localConfig;
    private TextView            unreadNumView;
    /**
     * Created only inside the location permission's onGranted callback, so it stays null when the
     * two-hour gate is closed or permission is refused; onStop passes whatever it holds to
     * MapHelper.stopClient.
     */
    private LocationClient      locationClient;
    /**
     * True until the first onStart, which applies the deploy config unconditionally; later starts
     * apply it only when home_update is set.
     */
    private boolean             firstStart = true;
    /**
     * Parsed from user_info in checkUserStatus and kept as a field so the bind-mobile callback can
     * update and store the same object.
     */
    private User                user;

    /**
     * EventBus subscriber for plain String events, delivered on the main thread so it can touch
     * the badge view. Only the unRead event acts; other strings on the bus, such as logout or
     * customMade, are ignored here. The subscription starts in onCreate and ends in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUnreadNum (String event) {
        if ("unRead".equals(event)) {
            refreshUnreadCount();
        }
    }

    /**
     * Sends device, app and location data to the site analytics endpoint. The stored sysTime is
     * the time of the last successful upload in milliseconds, and besides the time gate the upload
     * needs isAgree and the lookAround site setting.
     */
    private void uploadLocationAnalytics () {
        String sysTime = ServiceLocator.get(SiteConfig.class).getString(this, "sysTime");
        // An empty sysTime is read as 0, so the elapsed time equals the current epoch milliseconds
        // and the time check passes on the first run.
        long timestamp = Long.parseLong(TextUtils.isEmpty(sysTime) ? "0" : sysTime);
        long time = System.currentTimeMillis() - timestamp;
        // 7200000 ms is two hours. Example: sysTime 1000000 and a current time of 8200000 give
        // exactly 7200000, so the upload proceeds; a millisecond earlier it is skipped until a
        // later onCreate calls this again.
        if (time >= 7200000 && isAgree && ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
            try {
                // The location client is created only inside onGranted, so nothing is located or
                // sent when permission is refused; the two strings, the callback and
                // ACCESS_FINE_LOCATION all go to PermissionHelper.
                PermissionHelper.requestPermission(this, "\u7cbe\u786e\u5b9a\u4f4d\u6743\u9650\u4f7f\u7528\u8bf4\u660e", "\u6211\u4eec\u8bbf\u95ee\u60a8\u7684\u4f4d\u7f6e\u4fe1\u606f\u4e3a\u5b9a\u4f4d\u60a8\u6240\u5728\u57ce\u5e02\u3001\u5411\u60a8\u63a8\u8350\u8ddd\u60a8\u6700\u8fd1\u7684\u53ef\u552e/\u79df\u623f\u6e90\u4fe1\u606f\u3001\u95e8\u5e97\u3001\u7ecf\u7eaa\u4eba\u53ca\u670d\u52a1", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted () {
                        locationClient = MapHelper.createLocationClient(MainActivity.this, new MapHelper.LocationCallback() {
                            @Override
                            public void onLocationReceived (BDLocation location) {
                                // This is the second of two toggleClient calls, the first made
                                // right after the client is created; it comes before the null
                                // check, so it runs even when the result carries no location.
                                MapHelper.toggleClient(locationClient);
                                if (location == null) {
                                    return;
                                }
                                double latitude = location.getLatitude();    //获取纬度信息
                                double longitude = location.getLongitude();  //获取经度信息
                                String addr = location.getAddrStr();    //获取详细地址信息
                                // The request carries the device id, site, user id, app and OS
                                // versions, device model, channel, coordinates and address; the
                                // response body itself is not read.
                                NetClient.request(RequestBuilder.create()
                                        .url("system/siteanalytic/getToken.do")
                                        .param("appId", 1)
                                        .param("token", DeviceUtils.getDeviceId2(MainActivity.this))
                                        .param("siteId", ServiceLocator.get(SiteConfig.class).getString(MainActivity.this, "site"))
                                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(MainActivity.this, "user_id"))
                                        .param("appVersion", DeviceUtils.getVersionName(MainActivity.this))
                                        .param("clientType", DeviceUtils.getModel())
                                        .param("osVersion", DeviceUtils.getOsVersion())
                                        .param("channel", ChannelUtils.getChannel(MainActivity.this))
                                        .param("longitude", longitude).param("latitude", latitude)
                                        .param("addStr", addr), new ResponseCallback<String>(MainActivity.this) {
                                    @Override
                                    public void onSuccess (Context context, String response) {
                                        // sysTime is written only on success, so a failed upload
                                        // is retried on the next onCreate instead of waiting
                                        // another two hours.
                                        ServiceLocator.get(SiteConfig.class).putString(context, "sysTime", System.currentTimeMillis() + "");
                                    }

                                    @Override
                                    public void onFailure (Context context, String message) {
                                    }
                                });
                            }

                            @Override
                            public void onLocationFailed () {
                            }
                        });
                        MapHelper.toggleClient(locationClient);
                    }

                    @Override
                    public void onDenied () {
                    }
                }, ACCESS_FINE_LOCATION);
            } catch (Exception e) {
                // An exception from the permission request or client setup is printed and
                // swallowed, which leaves sysTime unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the persisted site values and user values into the AppConfigManager singleton, so
     * other code reads them from memory. It runs in onCreate, on every onResume and before a home
     * rebuild in onStart, so values written to the stores by other screens reach AppConfigManager
     * when this screen returns.
     */
    private void saveAppConfig () {
        //城市配置
        String cityNameStr = ServiceLocator.get(SiteConfig.class).getString(this, "city_name");
        String siteStr = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        AppConfigManager.getInstance().setCityName(cityNameStr);
        AppConfigManager.getInstance().setSite(siteStr);
        AppConfigManager.getInstance().setSiteId(ServiceLocator.get(SiteConfig.class).getInt(this, "site_id"));
        AppConfigManager.getInstance().setShortDomain(ServiceLocator.get(SiteConfig.class).getString(this, "short_domain"));
        //用户配置
        AppConfigManager.getInstance().setUserId(ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"));
        AppConfigManager.getInstance().setMobile(ServiceLocator.get(UserPrefs.class).getString(this, "mobile"));
        // user_info is parsed from its JSON on each call, so AppConfigManager receives a freshly
        // built User every time.
        User user = JsonUtils.fromJson(ServiceLocator.get(UserPrefs.class).getString(this, "user_info"), User.class);
        AppConfigManager.getInstance().setUser(user);
    }

    /**
     * <p>检查用户登陆状态</p>
     */
    private void checkUserStatus () {
        // A user_id of 0 means nobody is logged in, so no dialog or chat login happens;
        // listenConnectionStatus is still installed at the end in every case.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
        if (userId != 0) {
            user = JsonUtils.fromJson(ServiceLocator.get(UserPrefs.class).getString(this, "user_info"), User.class);
            if (user != null) {
                // Any mobileVerify value other than 1 leads to the bind-mobile dialog instead of
                // the chat login, so an unverified user is not connected to chat during this
                // launch.
                if (user.getMobileVerify() != 1) {
                    DialogHelper.showBindMobileDialog(this, user, new OnDialogConfirmListener() {
                        @Override
                        public void onConfirm (AlertDialog dialog, String inputPhone, String code) {
                            // authenticate receives the dialog, the user id and the entered phone
                            // and code; onDone is the only outcome handled here.
                            AuthenticationHelper.authenticate(dialog, MainActivity.this, user.getUserId(), inputPhone, code, new AuthenticationHelper.AuthCallback() {
                                @Override
                                public void onDone () {
                                    // The verified number and user are stored again under the same
                                    // keys, so the next launch takes the chat login branch.
                                    user.setMobile(inputPhone);
                                    user.setMobileVerify(1);
                                    ServiceLocator.get(UserPrefs.class).putInt(MainActivity.this, "user_id", user.getUserId())
                                            .putString(MainActivity.this, "user_info", JsonUtils.toJson(user))
                                            .putString(MainActivity.this, "user_head", user.getHeadImg())
                                            .putInt(MainActivity.this, "person_house", user.getPersonHouse())
                                            .putString(MainActivity.this, "mobile", user.getMobile());
                                }
                            });
                        }
                    });
                } else {
                    // The chat login uses the numeric user id as a string. Once connected, a
                    // targetId extra in the launch intent opens a private chat with that id,
                    // titled with the title extra; without targetId nothing opens. onRefresh and
                    // onFailure do nothing.
                    ChatHelper.loginChat(this, userId + "", new ChatHelper.ChatConnectCallback() {
                        @Override
                        public void onConnected () {
                            //检查跳转——消息
                            Bundle arguments = getIntent().getExtras();
                            if (arguments != null) {
                                String targetId = arguments.getString("targetId");
                                String title = arguments.getString("title");
                                if (targetId != null) {
                                    RongIM.getInstance().startPrivateChat(MainActivity.this, targetId, title);
                                }
                            }
                        }

                        @Override
                        public void onRefresh () {
                        }

                        @Override
                        public void onFailure (String message) {
                        }
                    });
                }
            }
        }

        //监听融云连接状态
        listenConnectionStatus();
    }

    /**
     * Index of the selected tab: 0 home, 1 message, 2 discovery, 3 me. onViewClick sets it and
     * onSaveInstanceState stores it under position.
     */
    private int currentTab = 0;

    /**
     * Order matters: fragmentManager must be set before any tab switch, and initViews must bind
     * the badge before onResume's refreshUnreadCount callback writes to it. No fragment is added
     * here; the home tab content is put in place by checkDeployConfig during the first onStart.
     */
    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //状态栏字体颜色
        ImmersionBar.with(this).reset().transparentStatusBar().statusBarDarkFont(true).init();
        EventBus.getDefault().register(this);
        ChannelUtils.getChannel(this);
        checkUpdate();

        localConfig = MMKV.mmkvWithID("APP_LOCAL_CONFIG");
        fragmentManager = getSupportFragmentManager();

        // JPush setTags replaces the device's tag set with a one-element set holding the current
        // site.
        Set<String> tags = new HashSet<>();
        String site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        tags.add(site);
        JPushInterface.setTags(this, tags, null);

        // These run in order: the location upload gate, the config copy, then checkUserStatus,
        // which parses user before its dialog or chat callbacks use it, then view binding and push
        // extras.
        uploadLocationAnalytics();
        saveAppConfig();
        checkUserStatus();
        initViews();
        handlePushExtras();
    }

    @Override
    protected void onDestroy () {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing progress marks that no download is in flight, so the onResume update check can
        // run again on the next launch.
        ServiceLocator.get(SiteConfig.class).putString(this, "progress", "");
        super.onDestroy();
    }

    /**
     * 权限回调
     *
     * @param requestCode  权限码
     * @param permissions  申请的权限
     * @param grantResults 申请结果
     */
    @Override
    public void onRequestPermissionsResult (int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled. Both permissions are checked again directly
        // instead of reading grantResults; a toast appears if either is still missing, otherwise
        // install or download continues.
        if (requestCode == STORAGE_REQUEST_CODE) {
            //判断权限是否被允许
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("\u5b58\u50a8\u6743\u9650\u83b7\u53d6\u5931\u8d25");
            } else {
                //权限申请成功，执行下载
                installOrDownloadApk();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState (@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the tab index written by onSaveInstanceState, defaulting to 0, and rebuilds that
        // tab with selectTab.
        currentTab = savedInstanceState.getInt("position", 0);
        selectTab(currentTab);
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Config is copied again on every resume so values changed on other screens reach
        // AppConfigManager.
        saveAppConfig();
        refreshUnreadCount();

        // latestVersion is set only by a successful checkUpdate response, and progress is
        // non-empty while a download is writing it. So after an earlier prompt, coming back here
        // with no download running asks the server again and shows the dialog again, for example
        // on return from the all-files settings page.
        if (!TextUtils.isEmpty(latestVersion) && TextUtils.isEmpty(ServiceLocator.get(SiteConfig.class).getString(this, "progress"))) {
            checkUpdate();
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState (@NonNull Bundle outState) {
        // Only the tab index is saved. The base implementation, which saves view and fragment
        // state, is skipped, so onRestoreInstanceState rebuilds the tab from this index alone.
        outState.putInt("position", currentTab);
    }

    @Override
    protected void onStart () {
        super.onStart();
        // The first start always applies the stored deploy config, which is what builds the home
        // fragment.
        if (firstStart) {
            checkDeployConfig(true);
            firstStart = false;
        } else {
            ////判断是否需要热更新
            homeUpdatePending = ServiceLocator.get(SiteConfig.class).getBoolean(this, "home_update");
            if (homeUpdatePending) {
                saveAppConfig();
            }
            // Later starts rebuild home only when home_update was set, then reset the stored flag
            // so each set causes one rebuild.
            checkDeployConfig(homeUpdatePending);
            if (homeUpdatePending) {
                ServiceLocator.get(SiteConfig.class).putBoolean(this, "home_update", false);
            }
        }
    }

    @Override
    protected void onStop () {
        // The client is stopped only when isAgree holds, the same condition under which
        // uploadLocationAnalytics may create it.
        if (isAgree) {
            MapHelper.stopClient(locationClient);
        }
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        // The agreement check runs on every ACTION_DOWN. Until is_agree_user_agreement is true in
        // MMKV, returning true consumes the touch so no view below receives it, and the agreement
        // dialog is shown with mode 1.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean isAgreeUserAgreement = localConfig.decodeBool("is_agree_user_agreement", false);
            if (!isAgreeUserAgreement) {
                //拦截
                final UserAgreementDialog dg = new UserAgreementDialog();

                Bundle bundle = new Bundle();
                bundle.putInt("mode", 1);
                dg.setArguments(bundle);
                dg.show(getSupportFragmentManager(), "dialog");

                dg.setListener(new UserAgreementDialog.AgreementListener() {
                    @Override
                    public void onExit () {
                        // Leaving the agreement opens an exit confirmation: its onExit dismisses
                        // both dialogs, while onConfirm closes only the exit dialog and leaves the
                        // agreement open.
                        final ExitAppDialogFragment exitDialog = new ExitAppDialogFragment();
                        exitDialog.show(getSupportFragmentManager(), "dialog");
                        exitDialog.setListener(new ExitAppDialogFragment.ExitAppListener() {
                            @Override
                            public void onExit () {
                                exitDialog.dismiss();
                                dg.dismiss();
                            }

                            @Override
                            public void onConfirm () {
                                exitDialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onAgree () {
                        // The flags are written before the SDKs are initialised, each init call
                        // receiving true; later touches then reach super.dispatchTouchEvent
                        // because the stored flag is now true.
                        MMKV hereLocalConfig = MMKV.mmkvWithID("APP_LOCAL_CONFIG");
                        hereLocalConfig.encode("is_agree_user_agreement", true);
                        hereLocalConfig.encode("has_search_history", true);
                        dg.dismiss();

                        FccsApplication.getInstance().initLinkedME(true);
                        FccsApplication.getInstance().initX5(true);
                        FccsApplication.getInstance().initJPush(true);
                        FccsApplication.getInstance().initMob(true);
                        FccsApplication.getInstance().initRongCloud(true);
                        FccsApplication.getInstance().initSensorsDataSDK(true);
                        FccsApplication.getInstance().initBaiduStatistics(true);
                        FccsApplication.getInstance().initUMeng(true);
                    }
                });
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Every tab click first resets all four buttons, then activates the clicked one, creates its
     * fragment on first use and shows it. The me tab switches the status bar to light text, the
     * others to dark. Any other view id leaves all four buttons in the normal style.
     */
    @Override
    public void onViewClick (View view) {
        super.onViewClick(view);
        styleTabButton(homeButton, R.drawable.ic_index_normal, R.color.black_54);
        styleTabButton(messageButton, R.drawable.ic_message_normal, R.color.black_54);
        styleTabButton(discoverButton, R.drawable.ic_discover_normal, R.color.black_54);
        styleTabButton(meButton, R.drawable.ic_my_normal, R.color.black_54);

        switch (view.getId()) {
            case R.id.btn_home:
                setDarkStatusBar();
                if (homeFragment == null) {
                    homeFragment = new IndexFragment();
                }
                styleTabButton(homeButton, R.drawable.ic_index_active, R.color.green);
                showFragment(homeFragment, "home");
                currentTab = 0;
                break;
            case R.id.btn_message:
                setDarkStatusBar();
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                }
                styleTabButton(messageButton, R.drawable.ic_message_active, R.color.green);
                showFragment(messageFragment, "message");
                currentTab = 1;
                break;
            case R.id.btn_discovery:
                setDarkStatusBar();
                if (discoveryFragment == null) {
                    discoveryFragment = new DiscoveryFragment();
                }
                styleTabButton(discoverButton, R.drawable.ic_discover_active, R.color.green);
                showFragment(discoveryFragment, "discovery");
                currentTab = 2;
                break;
            case R.id.btn_me:
                setLightStatusBar();
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                styleTabButton(meButton, R.drawable.ic_my_active, R.color.green);
                showFragment(mineFragment, "me");
                currentTab = 3;
                break;
            default:
                break;
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
     * minimum size first; with empty bounds the top icon would not appear.
     */
    private void styleTabButton (Button button, int iconId, int colorId) {
        Drawable drawable = ResourceUtils.getDrawable2(this, iconId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, drawable, null, null);
        button.setTextColor(ResourceUtils.getColor2(this, colorId));
    }

    protected void initViews () {
        homeButton = findViewById(R.id.btn_home);
        messageButton = findViewById(R.id.btn_message);
        discoverButton = findViewById(R.id.btn_discovery);
        meButton = findViewById(R.id.btn_me);
        unreadNumView = findViewById(R.id.main_unread_num);

        // Only the home button is marked active at start, matching the default currentTab of 0.
        styleTabButton(homeButton, R.drawable.ic_index_active, R.color.green);
    }

    /**
     * Acts only when homeUpdate is true. A non-empty deploy string that parseNewDeploy turns into
     * a non-null result gets a new IndexFragment replaced into the container. An empty string and
     * a null parse both show the same toast and leave the fragments alone.
     */
    private void checkDeployConfig (boolean homeUpdate) {
        //热更新配置信息
        if (homeUpdate) {
            String deploy = ServiceLocator.get(SiteConfig.class).getString(this, "deploy");
            if (!TextUtils.isEmpty(deploy)) {
                if (StringUtils.parseNewDeploy(deploy) != null) {
                    homeFragment = new IndexFragment();
                    replaceFragment(homeFragment);
                } else {
                    DialogManager.getInstance().showToast(this, "\u914d\u7f6e\u4fe1\u606f\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u57ce\u5e02");
                }
            } else {
                DialogManager.getInstance().showToast(this, "\u914d\u7f6e\u4fe1\u606f\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u57ce\u5e02");
            }
        }
    }

    /**
     * Every AlertDialog in this class is built through this, so they share AlertDialogStyle.
     */
    public AlertDialog.Builder getBuilder (Context context) {
        return new AlertDialog.Builder(context, R.style.AlertDialogStyle);
    }

    /**
     * Parses the stored deploy string when it is non-empty and discards the result; unlike
     * checkDeployConfig it neither rebuilds the home tab nor reports a null parse.
     */
    public void updateDeply () {
        String deploy = ServiceLocator.get(SiteConfig.class).getString(this, "deploy");
        if (!TextUtils.isEmpty(deploy)) {
            StringUtils.parseNewDeploy(deploy);
        }
    }

    /**
     * 显示fragment
     *
     * @param targetFragment 目标fragment
     */
    private void showFragment (Fragment targetFragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Each visible tab fragment is hidden in the same transaction, so only the target ends up
        // visible once it commits.
        if (null != homeFragment && homeFragment.isVisible()) {
            transaction.hide(homeFragment);
        }

        if (null != messageFragment && messageFragment.isVisible()) {
            transaction.hide(messageFragment);
        }

        if (null != discoveryFragment && discoveryFragment.isVisible()) {
            transaction.hide(discoveryFragment);
        }
        if (null != mineFragment && mineFragment.isVisible()) {
            transaction.hide(mineFragment);
        }

        // The target is added only when it is neither attached nor registered under its tag, so no
        // second fragment is added under the same tag; otherwise it is just shown.
        // commitAllowingStateLoss lets a tab switch after state is saved go through instead of
        // throwing.
        if (!targetFragment.isAdded() && fragmentManager.findFragmentByTag(tag) == null) {
            transaction.add(R.id.llay_fragments, targetFragment, tag).commitAllowingStateLoss();
        } else {
            transaction.show(targetFragment).commitAllowingStateLoss();
        }
        currentFragment = targetFragment;
    }

    /**
     * 替换fragment
     *
     * @param fragment fragment
     */
    private void replaceFragment (Fragment fragment) {
        // replace removes every fragment currently in llay_fragments before adding the new one.
        // This uses commit, and its only caller runs from onStart, before instance state is saved.
        fragmentManager.beginTransaction().replace(R.id.llay_fragments, fragment).commit();
        currentFragment = fragment;
    }

    /**
     * 侦测apk版本
     */
    private String  updateMessage;
    /**
     * Filled by checkUpdate's success callback: updateMessage is the dialog text, downloadUrl is
     * the source and the basis of the local file name, a non-empty latestVersion re-arms the check
     * in onResume, and forceUpdate picks the dialog type and makes installApk end the process.
     */
    private String  downloadUrl;
    private String  latestVersion;
    private boolean forceUpdate;

    /**
     * Restores a tab by index after recreation. It hides currentFragment when set, then adds the
     * tab's fragment under its tag if the field is null or shows it otherwise, and styles the
     * buttons as onViewClick does. Example: tab 2 with discoveryFragment null adds a new
     * DiscoveryFragment tagged discovery. An index outside 0 to 3 leaves all buttons normal and
     * commits only the hide.
     */
    private void selectTab (int tab) {
        styleTabButton(homeButton, R.drawable.ic_index_normal, R.color.black_54);
        styleTabButton(messageButton, R.drawable.ic_message_normal, R.color.black_54);
        styleTabButton(discoverButton, R.drawable.ic_discover_normal, R.color.black_54);
        styleTabButton(meButton, R.drawable.ic_my_normal, R.color.black_54);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        switch (tab) {
            case 0: {
                if (homeFragment == null) {
                    homeFragment = new IndexFragment();
                    transaction.add(R.id.llay_fragments, homeFragment, "home");
                } else {
                    transaction.show(homeFragment);
                }
                currentFragment = homeFragment;
                styleTabButton(homeButton, R.drawable.ic_index_active, R.color.green);
                break;
            }
            case 1: {
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.llay_fragments, messageFragment, "message");
                } else {
                    transaction.show(messageFragment);
                }
                currentFragment = messageFragment;
                styleTabButton(messageButton, R.drawable.ic_message_active, R.color.green);
                break;
            }
            case 2: {
                if (discoveryFragment == null) {
                    discoveryFragment = new DiscoveryFragment();
                    transaction.add(R.id.llay_fragments, discoveryFragment, "discovery");
                } else {
                    transaction.show(discoveryFragment);
                }
                currentFragment = discoveryFragment;
                styleTabButton(discoverButton, R.drawable.ic_discover_active, R.color.green);
                break;
            }
            case 3: {
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.llay_fragments, mineFragment, "me");
                } else {
                    transaction.show(mineFragment);
                }
                currentFragment = mineFragment;
                styleTabButton(meButton, R.drawable.ic_my_active, R.color.green);
                break;
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sends the app version, version code, channel and SDK level to the upgrade endpoint. A
     * non-null response stores the update fields and posts what 1 when upgradeType is 1, or what 2
     * for any other type, to updateHandler. A null response or a failure shows nothing. Called
     * from onCreate, and from onResume once latestVersion is known.
     */
    public void checkUpdate () {
        NetClient.request(RequestBuilder.create()
                .url("system/version/upgrade.do").param("appId", 1).param("clientTypeId", 1)
                .param("version", DeviceUtils.getVersionName(this)).param("channel", ChannelUtils.getChannel(this)).param("sdk", DeviceUtils.getSdkVersion())
                .param("versionCode", DeviceUtils.getVersionCode(this)), new ResponseCallback<AppUpdate>(this) {
            @Override
            public void onSuccess (Context context, AppUpdate appUpdate) {
                if (appUpdate != null) {
                    forceUpdate = appUpdate.getUpgradeType() == 1;
                    updateMessage = appUpdate.getMessage();
                    downloadUrl = appUpdate.getDownloadAddress();
                    latestVersion = appUpdate.getVersion();

                    Message message = new Message();
                    if (forceUpdate) {
                        message.what = 1;
                    } else {
                        message.what = 2;
                    }
                    // updateHandler uses the no-argument Handler constructor and is created while
                    // the activity is constructed on the main thread, so its dialogs are shown on
                    // the main looper.
                    updateHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure (Context context, String errorMessage) {
            }
        });

    }

    /**
     * Progress dialog created in alertNumberProgress; both download completion and download error
     * dismiss it.
     */
    public AlertDialog dialog;
    //下载新的apk
    private boolean downloadInBackground = false;
    /**
     * Last whole percent reported by onUIProgress, from 0 to 100.
     */
    private int     downloadProgress     = 0;

    /**
     * 开始下载
     *
     * @param downloadUrl  download url
     * @param downloadPath download path
     */
    private void downloadApk (final String downloadUrl, final String downloadPath) {
        // Opens the progress dialog, then streams downloadUrl to downloadPath. Each progress tick
        // stores the percent under progress, which keeps onResume from starting another update
        // check during the download. Completion dismisses the dialogs and hands the file to
        // installApk, whose signature check decides whether the installer opens.
        progressBar = alertNumberProgress(this, new ConfirmListener() {
            @Override
            public void onPositive () {
                //后台运行
                showDownloadNotification();
                DialogManager.getInstance().dismissProgress();
            }
        });
        NetClient.download(downloadUrl, downloadPath, new UiCallback() {
            @Override
            public void onUIStart () {
            }

            @Override
            public void onUIProgress (long loadedBytes, long totalBytes) {
                // The byte count is multiplied by 100 in long arithmetic before dividing, so large
                // files do not overflow and the result is a whole percent: 5242880 of 10485760
                // bytes gives 524288000 / 10485760 = 50.
                downloadProgress = (int) ((loadedBytes * 100) / totalBytes);
                //缓存下载进度
                ServiceLocator.get(SiteConfig.class).putString(MainActivity.this, "progress", downloadProgress + "");
                if (!downloadInBackground) {
                    progressBar.setProgress(downloadProgress);
                }
            }

            @Override
            public void onUIError (String errorMessage) {
                // An error closes both the DialogManager progress and this class's dialog before
                // showing the message.
                DialogManager.getInstance().dismissProgress();
                if (dialog != null) {
                    dialog.dismiss();
                }
                DialogManager.getInstance().showToast(MainActivity.this, errorMessage);
            }

            @Override
            public void onUIDone () {
                DialogManager.getInstance().dismissProgress();
                if (dialog != null) {
                    dialog.dismiss();
                }
                //安装apk
                installApk(downloadPath);
                if (downloadInBackground) {
                    // The notification exists only if background mode was chosen, so it is
                    // cancelled only then.
                    notificationManager.cancel(NOTIFICATION_ID_CANCEL);
                }
            }
        });

    }

    /**
     * Bar inside the current progress dialog; each downloadApk call replaces it with a new one.
     */
    private NumberProgressBar progressBar;

    /**
     * Builds the download dialog around a NumberProgressBar and returns the bar so the caller can
     * drive it. The context is cast to Activity, so it must be one. If that activity is finishing,
     * the bar is returned without a dialog, and progress updates go to a view that is never
     * displayed. The positive button dismisses the dialog, then calls the listener, which in
     * downloadApk switches to the notification.
     */
    public NumberProgressBar alertNumberProgress (Context context, final ConfirmListener listener) {
        @SuppressLint("InflateParams") View layout = View.inflate(context, R.layout.lib_dialog_progress_number, null);
        NumberProgressBar numberProgressBar = layout.findViewById(R.id.npb_number);
        numberProgressBar.setProgressTextColor(context.getResources().getColor(R.color.green_500));
        numberProgressBar.setReachedBarColor(context.getResources().getColor(R.color.green_500));
        if (((Activity) context).isFinishing()) {
            return numberProgressBar;
        }
        AlertDialog.Builder builder = getBuilder(context);
        builder.setView(layout).setTitle("\u6b63\u5728\u4e0b\u8f7d");
        builder.setPositiveButton("\u540e\u53f0\u4e0b\u8f7d", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick (DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        // The created dialog is kept in the dialog field so download completion or error can
        // dismiss it.
        dialog = builder.create();
        dialog.show();
        return numberProgressBar;
    }


    /**
     * Shows the update dialog chosen by checkUpdate: what 1 is the forced update, what 2 the
     * optional one, and any other value shows nothing. In both, confirming dismisses the dialog
     * and starts checkStoragePermission.
     */
    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage (@NonNull Message msg) {
            switch (msg.what) {
                case 1: {
                    //强制更新
                    AlertDialog.Builder mandatoryUpdateBuilder = getBuilder(MainActivity.this);
                    mandatoryUpdateBuilder.setMessage(updateMessage);
                    mandatoryUpdateBuilder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick (DialogInterface dialog, int which) {
                            dialog.dismiss();
                            checkStoragePermission();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    Dialog mandatroyDialog = mandatoryUpdateBuilder.create();
                    // The mandatory dialog cannot be dismissed by back or an outside touch. Only
                    // the confirm button closes it.
                    mandatroyDialog.setCancelable(false);
                    mandatroyDialog.setCanceledOnTouchOutside(false);
                    mandatroyDialog.show();
                    break;
                }
                case 2: {
                    AlertDialog.Builder selectableUpdateBuilder = getBuilder(MainActivity.this);
                    selectableUpdateBuilder.setMessage(updateMessage);
                    selectableUpdateBuilder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick (DialogInterface dialog, int which) {
                            dialog.dismiss();
                            checkStoragePermission();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    selectableUpdateBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel (DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                    // The optional dialog can be cancelled with back but not by touching outside,
                    // and cancelling only dismisses it, with no download.
                    Dialog selectableDialog = selectableUpdateBuilder.create();
                    selectableDialog.setCancelable(true);
                    selectableDialog.setCanceledOnTouchOutside(false);
                    selectableDialog.show();
                    break;
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 检查存储权限，已获取则安装或下载
     */
    private void checkStoragePermission () {
        // On Android 11 and above, all-files access takes the place of the runtime storage
        // permissions: if granted, install or download starts at once, otherwise the settings page
        // for this package opens. Below that, both read and write storage permissions must be
        // held; if either is missing both are requested and onRequestPermissionsResult continues
        // the flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                installOrDownloadApk();
            } else {
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, STORAGE_REQUEST_CODE);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            installOrDownloadApk();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }
    }

    /**
     * Derives the local path from downloadUrl and creates its parent folder if needed. If a file
     * is already there, latestVersion is compared with the running app's version name to choose
     * between installing it and downloading again; with no file it downloads.
     */
    private void installOrDownloadApk () {
        String savePath = buildApkPath(downloadUrl);
        File downloadFile = new File(savePath);
        if (!downloadFile.getParentFile().exists()) {
            downloadFile.getParentFile().mkdirs();
        }
        if (downloadFile.exists()) {
            if (latestVersion.equals(DeviceUtils.getVersionName(MainActivity.this))) {
                //下载了最新的版本
                installApk(savePath);
            } else {
                //下载其它版本
                downloadApk(downloadUrl, savePath);
            }
        } else {
            //正常下载
            downloadApk(downloadUrl, savePath);
        }
    }

    /**
     * Checks the archive's signature first; on a mismatch the file is deleted and a toast shown,
     * so a rejected package is not reused on the next attempt. Otherwise it opens the system
     * installer with an ACTION_VIEW intent, using a FileProvider content URI on Android 7 and
     * above and a file URI below. For a forced update the activity finishes and the process exits
     * right after the installer starts.
     */
    private void installApk (String downloadPath) {
        if (!hasMatchingSignature(downloadPath)) {
            new File(downloadPath).delete();
            DialogManager.getInstance().showToast(this, "\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25");
            return;
        }
        Uri apkUri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(this, "com.ixvebex.app.fileprovider", new File(downloadPath));
            setApkIntentData(this, intent, "application/vnd.android.package-archive", apkUri, true);
        } else {
            setApkIntentData(this, intent, "application/vnd.android.package-archive", Uri.fromFile(new File(downloadPath)), true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("return-data", false);
        startActivity(intent);
        if (forceUpdate) {//退出进程
            finish();
            System.exit(0);
        }
    }

    /**
     * Compares the signer certificates of the downloaded APK with those of the installed app. Both
     * paths return false for a missing archive, missing signing data, a different package name or
     * an unknown installed package. Below Android 9 the two signature sets must be exactly equal.
     */
    private boolean hasMatchingSignature (String apkPath) {
        PackageManager pm = getPackageManager();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES);
                PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                if (archive == null || archive.signingInfo == null || installed.signingInfo == null
                        || !getPackageName().equals(archive.packageName)) {
                    return false;
                }
                // A multi-signer archive contributes its current signers, a single-signer archive
                // its whole certificate history, so an archive signed after a key rotation still
                // matches when its history includes the installed app's key.
                Signature[] archiveSigners = archive.signingInfo.hasMultipleSigners()
                        ? archive.signingInfo.getApkContentsSigners()
                        : archive.signingInfo.getSigningCertificateHistory();
                Signature[] installedSigners = installed.signingInfo.getApkContentsSigners();
                // An installed app with no signers returns false here, since containsAll of an
                // empty list would otherwise accept any archive.
                if (archiveSigners == null || installedSigners == null || installedSigners.length == 0) {
                    return false;
                }
                return new HashSet<>(Arrays.asList(archiveSigners)).containsAll(Arrays.asList(installedSigners));
            }
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An empty archive signature array is rejected before the sets are compared.
            if (archive == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0 || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Names the file after the last path segment of the URL, turning a query after .apk into part
     * of the name. Example: a/b/app.apk?v=2 ends in app.apk?v=2, which becomes app_v=2 plus .apk,
     * giving app_v=2.apk. A URL ending in a slash uses the segment before it, because split drops
     * trailing empty strings. The file goes in a folder named after the package at the root of
     * external storage.
     */
    private String buildApkPath (String downloadUrl) {
        String[] split = downloadUrl.split("/");
        String resource = split[split.length - 1];
        if (resource.contains(".apk?")) {
            resource = resource.replace(".apk?", "_") + ".apk";
        }
        return Environment.getExternalStorageDirectory() + "/" + DeviceUtils.getPackageName(this) + "/" + resource;
    }

    /**
     * 状态栏字体颜色
     */
    private void setDarkStatusBar () {
        // Dark status bar text, used for the home, message and discovery tabs.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * 状态栏字体颜色
     */
    private void setLightStatusBar () {
        // Light status bar text, used only for the me tab.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    /**
     * Request code for both the storage permission request and the all-files settings launch;
     * onRequestPermissionsResult acts only on this code.
     */
    private static final int    STORAGE_REQUEST_CODE   = 1024;
    /**
     * Id of the background download notification; notify and cancel must use the same value.
     */
    private static final int    NOTIFICATION_ID_CANCEL = 3;
    private NotificationManager         notificationManager;
    private NotificationCompat.Builder  notificationBuilder;
    private String                      notificationTitle;

    /**
     * Switches the download to background mode and posts an ongoing, indeterminate notification on
     * the low-importance download channel, which needs creating only from Android 8. The
     * notification is not updated with the percent and is removed in onUIDone.
     */
    private void showDownloadNotification () {
        downloadInBackground = true;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("download", "\u4e0b\u8f7d", NotificationManager.IMPORTANCE_LOW));
        }
        notificationBuilder = new NotificationCompat.Builder(this, "download");
        notificationBuilder.setSmallIcon(R.drawable.icon_launcher).setContentTitle(notificationTitle).setContentText("\u6b63\u5728\u4e0b\u8f7d").setTicker(notificationTitle + "\u6b63\u5728\u4e0b\u8f7d...").setOngoing(true).setOnlyAlertOnce(true).setProgress(0, 0, true);
        notificationManager.notify(NOTIFICATION_ID_CANCEL, notificationBuilder.build());
    }

    private void setApkIntentData (Context context, Intent provideIntent,
                                   String type, Uri fileUrl, boolean isWrite) {
        // On Android 7 and above the receiving installer is also granted read access, plus write
        // access when isWrite is true, which a FileProvider content URI needs before another app
        // can open it; below that only data and type are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //Android 7.0以上
            provideIntent.setDataAndType(fileUrl, type);
            provideIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isWrite) {
                provideIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            provideIntent.setDataAndType(fileUrl, type);
        }
    }

    /**
     * Handles launches that carry push_hw_action; a missing flag reads as false, so ordinary
     * launches do nothing. The push_hw_content string goes to a new JpushReceiver to open the
     * matching message detail.
     */
    private void handlePushExtras () {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isPushed = bundle.getBoolean("push_hw_action");
            if (isPushed) {
                String extras = bundle.getString("push_hw_content");
                JpushReceiver pushAction = new JpushReceiver();
                pushAction.openMessageDetail(this, extras);
            }
        }
    }

    public static final String[] POST_NOTIFICATIONS = {
            android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE};

    /**
     * Asks RongIM for the total unread count and updates the badge: above 99 shows 99+, 1 to 99
     * shows the number, and 0 hides it. Example: 150 becomes 99+, 7 becomes 7. The view is made
     * visible first so a badge hidden earlier reappears when messages arrive; an error leaves the
     * badge as it was.
     */
    private void refreshUnreadCount () {
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess (Integer count) {
                if (unreadNumView.getVisibility() == View.GONE) {
                    unreadNumView.setVisibility(View.VISIBLE);
                }
                if (count > 99) {
                    unreadNumView.setText("99+");
                } else {
                    if (count > 0) {
                        unreadNumView.setText(count + "");
                    } else {
                        unreadNumView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError (RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 监听融云连接状态
     * 多端登陆，运行冲突
     */
    private void listenConnectionStatus () {
        RongIM.getInstance().setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged (ConnectionStatus connectionStatus) {
                // Only a status whose value is 3 is handled, and all others are ignored.
                // runOnUiThread runs the message dialog and the logout on the main thread,
                // immediately if already there.
                if (connectionStatus.getValue() == 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run () {
                            DialogManager.getInstance().showTitledMessage(MainActivity.this, "\u63d0\u793a", "\u60a8\u7684\u5e10\u53f7\u5728\u522b\u7684\u8bbe\u5907\u4e0a\u767b\u5f55\uff0c\u60a8\u88ab\u8feb\u4e0b\u7ebf\uff01", null);
                            ChatHelper.logout(MainActivity.this, new ChatHelper.LogoutCallback() {
                                @Override
                                public void onSuccess () {
                                    // 保存 user_info，key 保持不变
                                    String userInfo = ServiceLocator.get(UserPrefs.class).getString(MainActivity.this, "user_info");
                                    ServiceLocator.get(UserInfoWriter.class).putString(MainActivity.this, "user_info", userInfo);
                                    // The copy above must come before this clear, because the
                                    // clear wipes the value it reads.
                                    ServiceLocator.get(UserPrefs.class).clear(MainActivity.this);
                                    WebViewHelper.clear(MainActivity.this);
                                    //清除融云
                                    RongIM.getInstance().logout();

                                    // commit writes each of these clears synchronously, so they
                                    // are on disk before the events below are posted.
                                    getSharedPreferences("token_file", MODE_PRIVATE).edit().clear().commit();
                                    getSharedPreferences("sended_house", MODE_PRIVATE).edit().clear().commit();
                                    getSharedPreferences("sended_ids", MODE_PRIVATE).edit().clear().commit();
                                    //清除自定制选项
                                    IntentionStore customMadeLocalService = new IntentionStore(MainActivity.this);
                                    customMadeLocalService.clear();
                                    // These string events go out to EventBus subscribers; this
                                    // activity's own subscriber ignores them. Setting userId to 0
                                    // then marks the logout in AppConfigManager before the home
                                    // fragment refresh event is posted.
                                    EventBus.getDefault().post("customMade");
                                    EventBus.getDefault().post("logout");

                                    AppConfigManager.getInstance().setUserId(0);
                                    EventBus.getDefault().post("REFRESH_INDEX_FRAG");
                                }

                                @Override
                                public void onFailure (String errorMessage) {
                                    // A failed chat logout leaves every local store as it was and
                                    // only shows the error.
                                    DialogManager.getInstance().showToast(MainActivity.this, errorMessage);
                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
