// Stands in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (share target, not served): the platform named "Wechat".
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
