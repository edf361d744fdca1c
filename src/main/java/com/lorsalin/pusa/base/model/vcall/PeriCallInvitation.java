/*
 * Plain mutable holder: each of the six fields has one getter and one setter that do nothing else,
 * so a field that is never set stays null.
 */
package com.lorsalin.pusa.base.model.vcall;

/**
 * The caller's profile and the callee's RTC token, sent as JSON inside a call invitation.
 */
public class PeriCallInvitation {
    /**
     * The callee's token; the remaining fields describe the caller.
     */
    private String calleeToken;
    private String nickName;
    private String avatar;
    private String avatarFrameId;
    /**
     * Boxed, so a missing gender or age stays null rather than becoming 0.
     */
    private Integer gender;
    private Integer age;

    public String getCalleeToken() {
        return calleeToken;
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

    public Integer getGender() {
        return gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setCalleeToken(String calleeToken) {
        this.calleeToken = calleeToken;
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

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setAge(Integer age) {
        this.age = age;
    }
}
