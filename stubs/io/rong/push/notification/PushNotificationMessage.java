// Stands in for RongCloud push's io.rong.push.notification.PushNotificationMessage (not served): the
// conversation a chat notification belongs to.
package io.rong.push.notification;

import java.io.Serializable;

/**
 * Three fields only; RongCloud's class carries many more.
 */
public class PushNotificationMessage implements Serializable {

    private String targetId;
    private String targetUserName;
    private String pushContent;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }
}
