package com.ixvebex.app.core;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.lbsapi.BMapManager;
import com.baidu.mobstat.StatService;
import com.ixvebex.app.widget.module.message.AuthExchangePhoneMessage;
import com.ixvebex.app.widget.module.message.CallPhoneTipMessage;
import com.ixvebex.app.widget.module.message.FccsEmoticonMessage;
import com.ixvebex.app.widget.module.message.HouseMessage;
import com.ixvebex.app.widget.module.message.NewHouseMessage;
import com.ixvebex.app.widget.module.message.NotificationMessage;
import com.microquation.linkedme.android.LinkedME;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import app.chat.provider.CallPhoneTipProvider;
import app.chat.provider.EmoticonProvider;
import app.chat.provider.HouseProvider;
import app.chat.provider.NewHouseProvider;
import app.chat.provider.NotificationProvider;
import app.chat2.EmoticonExtensionModule;
import app.location.ChatManager;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

/**
 * The application. The third-party SDKs start only once the user has agreed to the user
 * agreement (MMKV "APP_LOCAL_CONFIG", "is_agree_user_agreement"): at start-up when the flag is
 * already stored, else from MainActivity when the user agrees.
 */
public class FccsApplication extends Application {

    /**
     * Set first thing in onCreate, so getInstance returns null only before the application is
     * created.
     */
    private static FccsApplication instance;

    /**
     * Shared by the panorama screen, which creates it on its first visit.
     */
    public BMapManager bMapManager;

    public static FccsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MMKV has to be initialized before the agreement flag can be read from it.
        MMKV.initialize(this);
        // A missing flag reads as false, so a fresh install starts no SDK until the user agrees.
        boolean agreed = MMKV.mmkvWithID("APP_LOCAL_CONFIG").decodeBool("is_agree_user_agreement", false);
        // Each init is public so MainActivity can call it with true once the user agrees. Called
        // with false, it does nothing.
        initLinkedME(agreed);
        initX5(agreed);
        initJPush(agreed);
        initMob(agreed);
        initRongCloud(agreed);
        initSensorsDataSDK(agreed);
        initBaiduStatistics(agreed);
        initUMeng(agreed);
    }

    public void initLinkedME(boolean agreed) {
        if (agreed) {
            LinkedME.getInstance(this);
        }
    }

    public void initX5(boolean agreed) {
        if (agreed) {
            QbSdk.initX5Environment(this, null);
        }
    }

    public void initJPush(boolean agreed) {
        if (agreed) {
            JPushInterface.init(this);
        }
    }

    public void initMob(boolean agreed) {
        if (agreed) {
            ShareSDK.initSDK(this);
        }
    }

    /**
     * Starts the chat client and registers the app's message types, their providers, the input
     * extension and the listeners of {@link ChatManager}.
     */
    public void initRongCloud(boolean agreed) {
        if (!agreed) {
            return;
        }
        // The client is started first; the message types, templates, extension and listeners below
        // are registered on it.
        RongIM.init(this);
        RongIM.registerMessageType(HouseMessage.class);
        RongIM.registerMessageType(NewHouseMessage.class);
        RongIM.registerMessageType(CallPhoneTipMessage.class);
        RongIM.registerMessageType(FccsEmoticonMessage.class);
        RongIM.registerMessageType(AuthExchangePhoneMessage.class);
        RongIM.registerMessageType(NotificationMessage.class);
        RongIM.registerMessageTemplate(new HouseProvider());
        RongIM.registerMessageTemplate(new NewHouseProvider());
        RongIM.registerMessageTemplate(new CallPhoneTipProvider());
        RongIM.registerMessageTemplate(new EmoticonProvider());
        RongIM.registerMessageTemplate(new NotificationProvider());
        RongExtensionManager.getInstance().registerExtensionModule(new EmoticonExtensionModule());
        ChatManager.init(this);
    }

    public void initSensorsDataSDK(boolean agreed) {
        if (agreed) {
            SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(""));
        }
    }

    public void initBaiduStatistics(boolean agreed) {
        if (agreed) {
            // Authorization is set before start, so the service runs only with consent given.
            StatService.setAuthorizedState(this, true);
            StatService.start(this);
        }
    }

    public void initUMeng(boolean agreed) {
        if (agreed) {
            // The policy grant goes in before init, since UMConfigure expects consent to be
            // recorded first.
            UMConfigure.submitPolicyGrantResult(this, true);
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }
}
