// Stands in for LinkedME's com.microquation.linkedme.android.LinkedME (deep-link service, not
// served): the session the application starts once the user has agreed. No link service here: the
// link an activity of the app is opened with (its Intent's data) is handed on as it is, its query
// parameters as the link's control parameters, to the activity the manifest marks with the
// "linkedme.sdk.auto_link_keys" meta-data, in the extra "lmLinkProperties".
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.util.LinkProperties;

public class LinkedME {

    public static final String LM_LINKPROPERTIES = "lmLinkProperties";
    private static final String AUTO_LINK_KEYS = "linkedme.sdk.auto_link_keys";

    private static LinkedME instance;
    /** The application whose activities are watched for links. */
    private Application application;

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME();
        }
        Application app = (Application) context.getApplicationContext();
        if (instance.application != app) {
            instance.application = app;
            app.registerActivityLifecycleCallbacks(instance.callbacks);
        }
        return instance;
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Uri link = activity.getIntent().getData();
            if (savedInstanceState != null || link == null || !Intent.ACTION_VIEW.equals(activity.getIntent().getAction())) {
                return;
            }
            ActivityInfo target = autoLinkActivity(activity);
            if (target == null) {
                return;
            }
            LinkProperties properties = new LinkProperties();
            for (String name : link.getQueryParameterNames()) {
                properties.addControlParameter(name, link.getQueryParameter(name));
            }
            activity.startActivity(new Intent().setClassName(activity, target.name).putExtra(LM_LINKPROPERTIES, properties));
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /** The app's activity marked to take the links, or null. */
    private static ActivityInfo autoLinkActivity(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA).activities;
            for (ActivityInfo a : activities == null ? new ActivityInfo[0] : activities) {
                if (a.metaData != null && a.metaData.containsKey(AUTO_LINK_KEYS)) {
                    return a;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }
}
