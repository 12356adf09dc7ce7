// Stands in for JPush's cn.jpush.android.api.NotificationMessage (not served): the fields of a
// notification that the app's receiver reads.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
