/*
 * Mutable row type for another user's profile, stored by ObjectBox. The public id is the box key,
 * and the four strings avatar, uid, nickName and avatarFrameId are the stored properties, each
 * with a plain getter and setter.
 */
package com.lorsalin.pusa.base.model.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The stored profile of another user, looked up by uid for chat and conversation rows.
 */
@Entity
public class PeriRemoteUserInfo {

    /**
     * Keep this a public long. The generated id getter and cursor read it directly and write the
     * assigned id back into it after put.
     */
    @Id
    public long id;

    private String avatar;
    /**
     * Held as a String, unlike the Long uid of PeriUserInfo.
     */
    private String uid;
    private String nickName;
    private String avatarFrameId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }
}
