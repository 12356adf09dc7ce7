// Stands in for ShareSDK's cn.sharesdk.tencent.qzone.QZone (share target, not served): the platform named "QZone".
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
