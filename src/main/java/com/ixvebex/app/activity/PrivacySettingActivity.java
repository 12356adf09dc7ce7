/*
 * Shows a list of four privacy permissions (location, camera, photo album storage, microphone)
 * with whether each is currently granted, and lets the user change them. onCreate wires the
 * RecyclerView and its adapter, and onResume calls loadSettings to rebuild the rows from live
 * permission checks. A tap on a row's child view either opens the app's system settings page
 * (already granted) or starts a runtime request through AndPermission (not granted). A successful
 * request calls loadSettings again so the row reflects the new state. The adapter is created in
 * onCreate, so it already exists when the first onResume fills it.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
import settings.AppSettingsHelper;
import app.location.PermissionUtils;
import app.adapter.PrivacySettingAdapter;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.PrivacySetting;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私权限设置类
 */

public class PrivacySettingActivity extends FccsBaseActivity {

    /**
     * Holds the settings rows; it is assigned in onCreate before any loadSettings call.
     */
    private RecyclerView recyclerView;
    /**
     * Created in setupRecyclerView; loadSettings replaces its whole data set on every refresh.
     */
    private PrivacySettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        ToolbarUtils.initToolbarWithTitle(this, "隐私权限设置", R.drawable.ic_back);
        recyclerView = findViewById(R.id.privacy_setting_rv);
        setupRecyclerView();
    }

    /**
     * Uses a vertical LinearLayoutManager and routes child-view taps by the row's id (1 to 4)
     * rather than its position, so reordering the list in loadSettings does not change which
     * permission a row controls.
     */
    private void setupRecyclerView() {
        adapter = new PrivacySettingAdapter(R.layout.item_privacy_setting);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The row object comes from the adapter's current data, which loadSettings
                // replaced with fresh PrivacySetting instances on the last refresh.
                PrivacySetting setting = (PrivacySetting) adapter.getItem(position);
                boolean isAllowed = setting.isAllowed();
                // These ids must match the ids set in loadSettings; any other id falls to default
                // and the tap does nothing.
                switch (setting.getId()) {
                    case 1:
                        //地理位置权限
                        if (isAllowed) {
                            // A runtime permission that is already granted cannot be revoked from
                            // inside the app, so the user is sent to the system settings page to
                            // turn it off.
                            AppSettingsHelper.openAppSettings(PrivacySettingActivity.this);
                        } else {
                            // Requests both fine and coarse location in one prompt, although the
                            // row's allowed flag is read from the fine permission only.
                            AndPermission.with(PrivacySettingActivity.this)
                                    .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .callback(new PermissionListener() {
                                        @Override
                                        public void onSucceed(int requestCode, List<String> permissions) {
                                            // Rebuilds every row so the switch state reflects the
                                            // newly granted permission without waiting for the
                                            // next onResume.
                                            loadSettings();
                                        }

                                        @Override
                                        public void onFailed(int requestCode, List<String> permissions) {

                                        }
                                    })
                                    .start();
                        }
                        break;
                    case 2:
                        //相机权限
                        if (isAllowed) {
                            AppSettingsHelper.openAppSettings(PrivacySettingActivity.this);
                        } else {
                            AndPermission.with(PrivacySettingActivity.this)
                                    .permission(Manifest.permission.CAMERA)
                                    .callback(new PermissionListener() {
                                        @Override
                                        public void onSucceed(int requestCode, List<String> permissions) {
                                            loadSettings();
                                        }

                                        @Override
                                        public void onFailed(int requestCode, List<String> permissions) {

                                        }
                                    })
                                    .start();
                        }
                        break;
                    case 3:
                        //相册权限
                        if (isAllowed) {
                            AppSettingsHelper.openAppSettings(PrivacySettingActivity.this);

                        } else {
                            // Asks for both write and read storage, while the row's allowed flag
                            // checks only WRITE_EXTERNAL_STORAGE.
                            AndPermission.with(PrivacySettingActivity.this)
                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .callback(new PermissionListener() {
                                        @Override
                                        public void onSucceed(int requestCode, List<String> permissions) {
                                            loadSettings();
                                        }

                                        @Override
                                        public void onFailed(int requestCode, List<String> permissions) {

                                        }
                                    })
                                    .start();
                        }
                        break;
                    case 4:
                        //录音权限
                        if (isAllowed) {
                            AppSettingsHelper.openAppSettings(PrivacySettingActivity.this);

                        } else {
                            AndPermission.with(PrivacySettingActivity.this)
                                    .permission(Manifest.permission.RECORD_AUDIO)
                                    .callback(new PermissionListener() {
                                        @Override
                                        public void onSucceed(int requestCode, List<String> permissions) {
                                            loadSettings();
                                        }

                                        @Override
                                        public void onFailed(int requestCode, List<String> permissions) {

                                        }
                                    })
                                    .start();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds a new list of four rows each time, reading each permission's current state, and hands
     * it to the adapter.
     */
    private void loadSettings() {
        List<PrivacySetting> settingList = new ArrayList<>();
        PrivacySetting locationSetting = new PrivacySetting();
        locationSetting.setId(1);
        locationSetting.setTitle("允许房产超市访问位置信息");
        locationSetting.setContent("根据您的位置为您推荐本地楼盘");
        // Only ACCESS_FINE_LOCATION is checked; a user holding just coarse location would see this
        // row as not allowed.
        locationSetting.setAllowed(PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION));

        PrivacySetting cameraSetting = new PrivacySetting();
        cameraSetting.setId(2);
        cameraSetting.setTitle("允许房产超市访问相机");
        cameraSetting.setContent("拍摄发布房源或聊天发送或修改头像");
        cameraSetting.setAllowed(PermissionUtils.hasPermission(this, Manifest.permission.CAMERA));

        PrivacySetting residentSetting = new PrivacySetting();
        residentSetting.setId(3);
        residentSetting.setTitle("允许房产超市访问相册");
        residentSetting.setContent("上传发布房源或聊天发送或修改头像");
        // The album row is judged by the write permission alone, matching the first permission
        // requested in case 3.
        residentSetting.setAllowed(PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        PrivacySetting microphoneSetting = new PrivacySetting();
        microphoneSetting.setId(4);
        microphoneSetting.setTitle("允许房产超市麦克风权限");
        microphoneSetting.setContent("通过麦克风用于语音聊天");
        microphoneSetting.setAllowed(PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO));

        settingList.add(locationSetting);
        settingList.add(cameraSetting);
        settingList.add(residentSetting);
        settingList.add(microphoneSetting);
        // Replaces the adapter's data with the new list instead of updating rows in place, so
        // every row is rebound.
        adapter.setNewInstance(settingList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here catches changes the user made on the system settings page opened from a
        // tap, since returning from it resumes this activity.
        loadSettings();
    }


}
