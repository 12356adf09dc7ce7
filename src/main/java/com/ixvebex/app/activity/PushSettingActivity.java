/*
 * Shows whether the system allows this app to post notifications and opens the system notification
 * settings when the status text is tapped. The view is bound with ButterKnife after the layout is
 * set, and the status text is refreshed in onResume.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
import settings.AppSettingsHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvebex.app.R;

/**
 * 推送设置
 */
public class PushSettingActivity extends FccsBaseActivity {
    @BindView(R.id.push_setting_push_tv)
    TextView tvPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        ToolbarUtils.initToolbarWithTitle(this, "消息通知", R.drawable.ic_back);
        // Binding must follow setContentView, because the bound TextView only exists once the
        // layout is inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so that the label is correct after the user returns from the
        // notification settings page.
        boolean pushSetting = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (pushSetting) {
            tvPush.setText("已开启");
        } else {
            tvPush.setText("已关闭");
        }
    }

    /**
     * Only one id is bound here, so the default branch is never reached through this annotation.
     */
    @OnClick(R.id.push_setting_push_tv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.push_setting_push_tv:
                AppSettingsHelper.openNotificationSettings(PushSettingActivity.this);
                break;
            default:
                break;
        }

    }
}
