// Stands in for Baidu panorama's com.baidu.lbsapi.BMapManager (not served). The SDK checks the app
// key with Baidu's server; there is no such server here, so init reports the state "key not
// authorised" (-300 in the SDK's terms, any non-zero value is a failure) and returns false.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {

    public static final int PERMISSION_NOT_CHECKED = -300;

    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        if (listener != null) {
            listener.onGetPermissionState(PERMISSION_NOT_CHECKED);
        }
        return false;
    }

    public void destroy() {
    }
}
