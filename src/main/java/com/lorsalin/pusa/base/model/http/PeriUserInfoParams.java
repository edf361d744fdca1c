package com.lorsalin.pusa.base.model.http;

/**
 * Body of POST /pusa/peri/user-info/edit. Only the fields that are set change; the others stay
 * null.
 */
public class PeriUserInfoParams {
    private String nickName;
    private String avatar;
    private Long birthday;
    private String intro;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
