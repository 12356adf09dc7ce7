// Stands in for Alibaba mobileim (OpenIM, chat service, not served): hands out one IM kit per user and app key.
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {

    private static final Map<String, YWIMKit> kits = new HashMap<>();

    /**
     * appKey is ignored in this stub.
     */
    public static void init(Application application, String appKey) {
        YWChannel.application = application;
    }

    public static synchronized <T> T getIMKitInstance(String userId, String appKey) {
        String key = userId + "@" + appKey;
        YWIMKit kit = kits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId);
            kits.put(key, kit);
        }
        @SuppressWarnings("unchecked")
        T result = (T) kit;
        return result;
    }
}
