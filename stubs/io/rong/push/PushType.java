// Stands in for RongCloud push's io.rong.push.PushType (not served): which push channel delivered a
// notification.
package io.rong.push;

public enum PushType {
    RONG,
    XIAOMI,
    HUAWEI,
    MEIZU,
    OPPO,
    VIVO,
    FCM
}
