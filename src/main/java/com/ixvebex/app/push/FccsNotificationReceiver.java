/*
 * Receiver for the Rong push SDK's notification callbacks. It leaves arrival handling to the SDK.
 * On a tap, it launches the app with the conversation's target id and name only when no task of
 * this package is found among the running tasks.
 */
package com.ixvebex.app.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.List;

/**
 * 通知消息监听器
 */
public class FccsNotificationReceiver extends PushMessageReceiver {

    /**
     * 判断指定app是否正在运行
     * @param context
     * @param packageName 包名
     * @return 是否正在运行
     */
    private boolean isAppRunning(Context context, final String packageName) {
        // Scans up to 100 running tasks for one whose base activity belongs to the package. Since
        // Android 5.0 this call returns only the caller's own tasks, which is enough for checking
        // its own package. An empty list means not running.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message) {
        // Returning false leaves handling of the arriving notification to the SDK.
        return false;
    }

    /**
     * 消息通知被点击后的回调
     *
     * @param context   上下文
     * @param pushType  通知对应的推送类型
     * @param message   通知消息
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message) {
       // When the app already has a task, false hands the click back to the SDK.
       if (isAppRunning(context, "com.ixvebex.app")) {
            return false;
        }
        // 应用未运行时先启动主页，并带上会话参数
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.ixvebex.app");
        // NEW_TASK is required to start an activity from a receiver context. RESET_TASK_IF_NEEDED
        // brings an existing task to its launch state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle bundle = new Bundle();
        String targetId = message.getTargetId();
        String title = message.getTargetUserName();
        bundle.putString("targetId", targetId);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
        return true;
    }
}
