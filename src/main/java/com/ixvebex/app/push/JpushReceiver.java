/*
 * Handles taps on JPush notifications. The open is first reported to the Sensors auto-track
 * helper, then the JPush superclass runs. Then, if the notification carries extras,
 * MessageDetailActivity is opened with them and a PushClick analytics event is sent. The event's
 * title and content are parsed from the same extras JSON.
 */
package com.ixvebex.app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ixvebex.app.activity.MessageDetailActivity;
import com.ixvebex.app.bean.Message;
import com.ixvebex.app.bean.sensors.PushClickBean;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.location.SensorsTracker;

import util.JsonUtils;

public class JpushReceiver extends JPushMessageReceiver {

    /**
     * Parses the extras JSON as a Message and tracks its title and content under the event name
     * PushClick. The empty check covers callers of the public openMessageDetail.
     */
    private void trackPushClick(String pushData) {
        if (!TextUtils.isEmpty(pushData)) {
            Message message = JsonUtils.fromJson(pushData, Message.class);
            PushClickBean pushClickBean = new PushClickBean();
            pushClickBean.setPush_title(message.getTitle());
            pushClickBean.setPush_content(message.getContent());
            SensorsTracker.track2(pushClickBean, "PushClick");
        }
    }

    public void openMessageDetail(Context context, String notificationExtras) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        // NEW_TASK is required because the context here is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("push_data", notificationExtras);
        intent.putExtras(bundle);
        context.startActivity(intent);

        // The event is tracked after the activity is started, so the screen opens even if tracking
        // fails afterwards.
        trackPushClick(notificationExtras);
    }


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        if (context != null && notificationMessage != null){
            PushAutoTrackHelper.trackJPushAppOpenNotification(
                    notificationMessage.notificationExtras,
                    notificationMessage.notificationTitle,
                    notificationMessage.notificationContent,
                    null
            );

        }
        super.onNotifyMessageOpened(context, notificationMessage);
        String notificationExtras = notificationMessage.notificationExtras;
        // Notifications without extras stop here: nothing is opened or tracked beyond the
        // auto-track call above.
        if(TextUtils.isEmpty(notificationExtras))
            return;
        openMessageDetail(context, notificationExtras);
    }
}
