// Stands in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (share target, not served): the platform named "SinaWeibo".
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
