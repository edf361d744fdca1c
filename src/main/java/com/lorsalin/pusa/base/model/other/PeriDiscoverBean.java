/*
 * Holds one feed as boxed fields filled from JSON, plus one screen flag. Every getter and setter
 * reads or writes its field directly. Because the numbers are wrapper types, any of them is null
 * when the key is absent, so callers must check for null before unboxing.
 */
package com.lorsalin.pusa.base.model.other;

/**
 * A feed of the discover list and of a profile. resUrl joins the image URLs with '#'; status 0
 * means the feed has passed review; followed is a PeriFollowEnum value read as the action the
 * viewer can take (FOLLOW while not following). expanded is screen state only and is never sent.
 */
public class PeriDiscoverBean {
    /**
     * Long rather than long, so getId returns null instead of 0 when the id is missing.
     */
    private Long id;
    // 发布者
    private Long uid;
    private String nickName;
    private String avatar;
    private String avatarFrameId;
    /**
     * gender, age and online are codes whose meaning is not defined here, and null means the key
     * was absent.
     */
    private Integer gender;
    private Integer age;
    private String country;
    private Integer online;
    // 动态类型 0图片
    private Integer type;
    private String content;
    /**
     * Splitting on '#' gives the image list. For example, "a.jpg#b.jpg" yields two URLs, and a
     * single URL with no '#' yields one.
     */
    private String resUrl;
    // 发布时间
    private Long publishTime;
    // 点赞数
    private Long likedTimes;
    // 审核状态 0通过
    private Integer status;
    /**
     * Compare with equals or after a null check, because unboxing a null followed throws
     * NullPointerException.
     */
    private Integer followed;
    /**
     * transient keeps this flag out of Java serialization and out of JSON libraries that skip
     * transient fields. A newly built feed starts with false.
     */
    private transient boolean expanded;

    public Long getId() {
        return id;
    }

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

    public Integer getGender() {
        return gender;
    }

    public Integer getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public Integer getOnline() {
        return online;
    }

    public Integer getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public Long getLikedTimes() {
        return likedTimes;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getFollowed() {
        return followed;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setId(Long id) {
        this.id = id;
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

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setLikedTimes(Long likedTimes) {
        this.likedTimes = likedTimes;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
