/*
 * Xiaomi push receiver that lets two SDKs share one Xiaomi channel. Each callback is passed first
 * to JPush's Xiaomi plugin receiver and then to Rong's MiMessageReceiver, with the same context
 * and message. Both SDKs therefore see every command result, notification, pass-through message
 * and registration result.
 */
package com.ixvebex.app.push;

import android.content.Context;

import cn.jpush.android.service.PluginXiaomiPlatformsReceiver;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import io.rong.push.platform.mi.MiMessageReceiver;

/**
 * 推送消息监听器
 */
public class MyXMPushReceiver extends PushMessageReceiver {

    /**
     * One delegate per SDK, created with this receiver instance and reused for all its callbacks.
     */
    final PluginXiaomiPlatformsReceiver jpushXiaomiReceiver =  new PluginXiaomiPlatformsReceiver();

    final MiMessageReceiver miReceiver = new MiMessageReceiver();

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // JPush is always called first and Rong second. Neither return value nor outcome is
        // checked, so both are always called.
        jpushXiaomiReceiver.onCommandResult(context, message);
        miReceiver.onCommandResult(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        jpushXiaomiReceiver.onNotificationMessageArrived(context, message);
        miReceiver.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        jpushXiaomiReceiver.onNotificationMessageClicked(context, message);
        miReceiver.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        jpushXiaomiReceiver.onReceivePassThroughMessage(context, message);
        miReceiver.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Registration results reach both SDKs, so each can record the registration from the same
        // Xiaomi result.
        jpushXiaomiReceiver.onReceiveRegisterResult(context, message);
        miReceiver.onReceiveRegisterResult(context, message);
    }
}
