// Stands in for JPush's Xiaomi plugin receiver cn.jpush.android.service.PluginXiaomiPlatformsReceiver
// (not served): the delegate the app's MiPush receiver forwards every callback to.
package cn.jpush.android.service;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class PluginXiaomiPlatformsReceiver extends PushMessageReceiver {
}
