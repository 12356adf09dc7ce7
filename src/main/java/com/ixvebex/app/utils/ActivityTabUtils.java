package com.ixvebex.app.utils;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The status bar of the main screen's tab pages: init sets it up when a tab page is built
 * (transparent, dark font, as MainActivity starts), refresh puts it back when the page shows again.
 */
public class ActivityTabUtils {

    public static void init(Activity activity) {
        // reset first drops the bar settings of the previous page.
        ImmersionBar.with(activity).reset().transparentStatusBar().statusBarDarkFont(true).init();
    }

    public static void refresh(Activity activity) {
        // Keeps the current bar settings and only puts the dark font back.
        ImmersionBar.with(activity).statusBarDarkFont(true).init();
    }
}
