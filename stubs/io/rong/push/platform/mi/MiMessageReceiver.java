// Stands in for RongCloud push's Xiaomi channel receiver io.rong.push.platform.mi.MiMessageReceiver
// (not served): the delegate the app's MiPush receiver forwards every callback to.
package io.rong.push.platform.mi;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Empty, unlike RongCloud's, which overrides the MiPush callbacks.
 */
public class MiMessageReceiver extends PushMessageReceiver {
}
