package com.ixvebex.app.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ixvebex.app.R;
import com.tencent.mmkv.MMKV;

import app.device.ToolbarUtils;

/**
 * 个性化推荐设置: one switch, kept in the app's local config ("APP_LOCAL_CONFIG",
 * "personalized_recommend", on by default).
 */
public class PersonalizedActivity extends FccsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalized);
        ToolbarUtils.initToolbarWithTitle(this, "个性化推荐设置", R.drawable.ic_back);
        final MMKV config = MMKV.mmkvWithID("APP_LOCAL_CONFIG");
        Switch recommendSwitch = findViewById(R.id.personalized_switch);
        recommendSwitch.setChecked(config.decodeBool("personalized_recommend", true));
        // The stored value is set before the listener is attached, so showing it does not write it
        // back.
        recommendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is written at once; there is no separate save step.
                config.encode("personalized_recommend", isChecked);
            }
        });
    }
}
