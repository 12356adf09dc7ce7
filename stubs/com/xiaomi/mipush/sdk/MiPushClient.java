// Stands in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient (push service, not served): no push
// server here; the topics the app subscribes are kept in the app's SharedPreferences ("mipush").
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";

    private static Set<String> topics(Context context) {
        return new HashSet<>(context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE)
                .getStringSet("topics", new HashSet<String>()));
    }

    private static void save(Context context, Set<String> topics) {
        context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE)
                .edit().putStringSet("topics", topics).apply();
    }

    /**
     * Does nothing; the real client registers with the push service and reports the result to the
     * app's PushMessageReceiver.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void subscribe(Context context, String topic, String category) {
        Set<String> topics = topics(context);
        topics.add(topic);
        save(context, topics);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        Set<String> topics = topics(context);
        topics.remove(topic);
        save(context, topics);
    }

    public static Set<String> getAllTopic(Context context) {
        return topics(context);
    }
}
