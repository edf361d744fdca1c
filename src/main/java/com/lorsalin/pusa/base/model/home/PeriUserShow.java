package com.lorsalin.pusa.base.model.home;

/**
 * A user card of the anchor grid and the follow list. pageId is the cursor the follow list sends
 * back to load the page after this card.
 */
public class PeriUserShow {
    /**
     * Cards per row of the grid. Span counts are divided by it.
     */
    public static int GRID_NUM = 2;

    private Long uid;
    private String nickName;
    private String avatar;
    // 头像框
    private String avatarFrameId;
    private Integer age;
    // 国家
    private String countryCode;
    // 在线状态
    private Integer online;
    // 每分钟价格(钻石)
    private Long chargePerMin;
    // 分页游标
    private Long pageId;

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

    public String getCountryCode() {
        return countryCode;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getChargePerMin() {
        return chargePerMin;
    }

    public Long getPageId() {
        return pageId;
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

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setChargePerMin(Long chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }
}
