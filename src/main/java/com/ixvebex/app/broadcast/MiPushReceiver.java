/*
 * Handles Xiaomi push callbacks: incoming messages are only logged, while failed register,
 * topic-subscribe and topic-unsubscribe commands are sent again.
 */
package com.ixvebex.app.broadcast;

import android.content.Context;

import com.ixvebex.app.util.AppUtils;
import app.util.LogUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushReceiver extends PushMessageReceiver {

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		LogUtils.e("onReceiveMessage",message.toString());
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		// 命令执行失败时重试
		if ("register".equals(command)) {
			LogUtils.e("COMMAND_REGISTER",message.getResultCode()+"");
			// A result code of zero means success; any other value registers again, passing the
			// activity returned by AppUtils as the context.
			if(message.getResultCode()!=0L){
				MiPushClient.registerPush(AppUtils.getActivity(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
			}
		}
		else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
			if(message.getResultCode()!=0L){
				// Subscribes again to the same site_id topic with no category, then logs why the
				// previous attempt failed.
				MiPushClient.subscribe(AppUtils.getActivity(), "site_id", null);
				LogUtils.e(command+"_fff",message.getReason());
			}
		}else if(MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)){
			if(message.getResultCode()!=0L){
				// Mirrors the subscribe branch, repeating the unsubscription from that topic.
				MiPushClient.unsubscribe(AppUtils.getActivity(), "site_id", null);
				LogUtils.e(command+"_fff",message.getReason());
			}
		}
	}

}
