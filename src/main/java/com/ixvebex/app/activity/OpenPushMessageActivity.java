/*
 * Handles a tapped push notification, whose payload arrives either as the intent's data URI or as
 * a "JMessageExtra" extra. The payload is parsed as JSON and the open is reported to JPush. If
 * MainActivity is the base of a running task, the message detail opens directly. Otherwise the
 * splash screen is started with a flag and the notification extras. The activity finishes only
 * after a payload has been parsed.
 */
package com.ixvebex.app.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.ixvebex.app.push.JpushReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenPushMessageActivity extends AppCompatActivity {

	public static final String PUSH_HW_OPPO_ACTION = "push_hw_action";
	public static final String PUSH_HW_OPPO_CONTENT = "push_hw_content";

	private void handlePushIntent() {
		String extra = null;

		// The data URI string takes precedence; the extra is read only when the URI is absent or
		// empty.
		if (getIntent().getData() != null) {
			extra = getIntent().getData().toString();
		}
		if (TextUtils.isEmpty(extra) && getIntent().getExtras() != null) {
			extra = getIntent().getExtras().getString("JMessageExtra");
		}

		// Without a payload, the method returns and the activity is not finished.
		if (TextUtils.isEmpty(extra)) {
			return;
		}

		try {
			JSONObject object = new JSONObject(extra);
			String msg_id = object.optString("msg_id");
			// rom_type is narrowed to byte for reportNotificationOpened; a missing field gives 0.
			byte rom_type = (byte) object.optInt("rom_type");
			String n_extras = object.optString("n_extras");

			JPushInterface.reportNotificationOpened(this, msg_id, rom_type);

			Bundle mBundle = new Bundle();
			// If the app is running, the detail opens in place. Otherwise SplashActivity gets
			// PUSH_HW_OPPO_ACTION set to true and the extras under PUSH_HW_OPPO_CONTENT.
			if (isAppRunning(MainActivity.class)) {
				new JpushReceiver().openMessageDetail(this, n_extras);
			} else {
				Intent intent = new Intent(this, SplashActivity.class);
				mBundle.putBoolean(PUSH_HW_OPPO_ACTION, true);
				mBundle.putString(PUSH_HW_OPPO_CONTENT, n_extras);
				intent.putExtras(mBundle);
				startActivity(intent);
			}

			finish();

		} catch (JSONException e) {
		}
	}

	/**
	 * Resolves the given activity to a component and reports true only when it is the base
	 * activity of one of at most 10 running tasks; unresolvable classes give false.
	 */
	private boolean isAppRunning(Class<?> clx) {
		Intent intent = new Intent(this, clx);
		ComponentName componentName = intent.resolveActivity(getPackageManager());
		if (componentName != null) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(10);
				for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
					if (info.baseActivity.equals(componentName)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handlePushIntent();
	}
}
