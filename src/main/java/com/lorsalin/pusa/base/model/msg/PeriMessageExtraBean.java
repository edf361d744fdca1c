package com.lorsalin.pusa.base.model.msg;

/**
 * JSON kept in the extra of an IM user info; it carries the sender's avatar frame.
 */
public class PeriMessageExtraBean {
    private String avatarFrameId;

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }
}
