// Stand-in for RongCloud push's PushNotificationMessage (part of the in-process IM replacement in stubs/io/rong).
package io.rong.push.notification;

import java.io.Serializable;

/**
 * A push notification handed to a PushMessageReceiver: the conversation it belongs to, the
 * sender's name and the text to show.
 */
public class PushNotificationMessage implements Serializable {
    private final String targetId;
    private final String senderName;
    private final String pushContent;

    public PushNotificationMessage(String targetId, String senderName, String pushContent) {
        this.targetId = targetId;
        this.senderName = senderName;
        this.pushContent = pushContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getPushContent() {
        return pushContent;
    }
}
