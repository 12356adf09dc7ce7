// Stands in for Baidu map's com.baidu.mapapi.SDKInitializer (not served): keeps the application
// context the map stand-ins need and the privacy agreement flag.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;
    private static boolean agreePrivacy;

    /**
     * The agreement is only stored. Baidu's SDK requires it before initialize succeeds.
     */
    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
