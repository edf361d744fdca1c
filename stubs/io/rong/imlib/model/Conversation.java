// Stand-in for RongCloud IMLib's Conversation (part of the in-process IM replacement in stubs/io/rong).
package io.rong.imlib.model;

/**
 * A snapshot of one conversation of the logged-in user: the peer, the unread count and the
 * latest message.
 */
public class Conversation {
    private final String targetId;
    private final int unreadMessageCount;
    private final long sentTime;
    private final MessageContent latestMessage;
    private final int latestMessageId;

    public Conversation(String targetId, int unreadMessageCount, Message latest) {
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        this.sentTime = latest == null ? 0 : latest.getSentTime();
        this.latestMessage = latest == null ? null : latest.getContent();
        this.latestMessageId = latest == null ? -1 : latest.getMessageId();
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public enum ConversationType {
        PRIVATE(1, "private");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }
}
