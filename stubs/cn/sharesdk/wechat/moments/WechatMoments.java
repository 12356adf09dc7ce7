// Stands in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (share target, not served): the platform named "WechatMoments".
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
