// Stands in for ShareSDK's cn.sharesdk.framework.ShareSDK (share service, not served): hands out the
// platforms by name and keeps the record of every share made in this process.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {

    /** One share: the platform's name and what was shared to it. */
    public static class ShareRecord {
        public final String platform;
        public final Platform.ShareParams params;

        ShareRecord(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    private static final List<ShareRecord> records = new ArrayList<>();

    /**
     * Empty in this stub; ShareSDK's prepares the SDK for the given context.
     */
    public static void initSDK(Context context) {
    }

    public static void stopSDK() {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        }
        return null;
    }

    static void record(String platform, Platform.ShareParams params) {
        synchronized (records) {
            records.add(new ShareRecord(platform, params));
        }
    }

    public static List<ShareRecord> getShareRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }
}
