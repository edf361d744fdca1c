/*
 * Holds one row of conversation list data as plain fields with direct getters and setters. Nothing
 * is validated or derived here, so whatever fills the row decides every value.
 */
package com.lorsalin.pusa.base.model.msg;

/**
 * A row of the conversation list, built on the device from an IM conversation and the peer's
 * profile. uid is the peer's user id as text.
 */
public class PeriMessageConversationBean {
    private String uid;
    /**
     * uid and targetId are separate fields, and nothing here keeps them in step, so both must be
     * set.
     */
    private String targetId;
    private String nickname;
    // 头像
    private String portrait;
    private String avatarFrameId;
    // 最新消息摘要
    private String message;
    /**
     * The int and long fields default to 0, so a row that was never filled reads a latest message
     * id of 0, 0 unread messages and a send time of 0.
     */
    private int latestMessageId;
    private int unreadMessageCount;
    /**
     * A long, unlike the text sendTime of the tips message, and this class gives it no unit.
     */
    private long sendTime;

    public String getUid() {
        return uid;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public String getMessage() {
        return message;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
