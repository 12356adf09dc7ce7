// Stands in for Alibaba mobileim (OpenIM, chat service, not served): the SDK's hold on the Application (set by YWAPI.init).
package com.alibaba.mobileim;

import android.app.Application;

public class YWChannel {

    static Application application;

    public static Application getApplication() {
        return application;
    }
}
