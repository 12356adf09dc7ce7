package com.ixvebex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;

import config.SiteConfig;
import util.ServiceLocator;

/**
 * Launcher. On the first run (no site stored) the city is chosen first; otherwise the main screen
 * opens with the launch extras, which may carry a push payload (push_hw_action/push_hw_content).
 */
public class SplashActivity extends FccsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or absent site means no city has been chosen yet.
        if (TextUtils.isEmpty(ServiceLocator.get(SiteConfig.class).getString(this, "site"))) {
            startActivityWithFinish(this, CityChoiceActivity.class, null);
        } else {
            // The launch extras are passed on unchanged so MainActivity gets any push payload. The
            // city chooser gets none.
            startActivityWithFinish(this, MainActivity.class, getIntent().getExtras());
        }
    }
}
