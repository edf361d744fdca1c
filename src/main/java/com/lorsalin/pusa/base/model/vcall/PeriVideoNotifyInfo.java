/*
 * Mutable holder of one recommended anchor: six fields, each with one getter and one setter and no
 * other logic, so unset fields stay null.
 */
package com.lorsalin.pusa.base.model.vcall;

/**
 * Data of GET /pusa/peri/user-show/recommend/video: an online anchor and a video clip of her for
 * the pop-up on the main screen.
 */
public class PeriVideoNotifyInfo {
    /**
     * The anchor's user id, boxed, so it is null when not set.
     */
    private Long uid;
    private String nickName;
    private String avatar;
    private String avatarFrameId;
    private Integer age;
    /**
     * The clip's URL, kept apart from avatar; it is null until set.
     */
    private String videoUrl;

    public Long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Integer getAge() {
        return age;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
