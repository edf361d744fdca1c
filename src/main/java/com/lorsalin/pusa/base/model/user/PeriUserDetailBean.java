/*
 * Defines a user profile record that ObjectBox stores, along with list data for photos, feeds,
 * gift walls and topics. Values go in and out only through plain getters and setters with no
 * checks, so every wrapper-typed field is null until set. The generated PeriUserDetailBean_
 * metadata and PeriUserDetailBeanCursor cover only the id and the scalar and string fields. The
 * List fields are not among those properties, so the cursor's put does not write them.
 */
package com.lorsalin.pusa.base.model.user;

import com.lorsalin.pusa.base.model.gift.PeriGiftWall;
import com.lorsalin.pusa.base.model.other.PeriDiscoverBean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.List;

@Entity
public class PeriUserDetailBean {
    /**
     * Public rather than private because the generated id getter reads it directly; the cursor's
     * put also writes the stored id back into this field.
     */
    @Id(assignable = true)
    public long id;
    /**
     * Boxed types let null mean "not set"; the cursor skips any null field instead of storing a
     * default value.
     */
    private Long uid;
    private String nickName;
    private Integer age;
    private Integer gender;
    private String intro;
    //头像框
    private String avatarFrameId;
    //下线时间 0在线
    private Integer online;
    //图片
    private List<String> imgUrls;
    //国家
    private String countryCode;
    //是否关注
    private Integer followed;
    //粉丝数
    private Long fansNumber;
    //动态列表
    private List<PeriDiscoverBean> feeds;
    //相册资源
    private List<String> albumResUrls;
    //礼物墙
    private List<PeriGiftWall> giftWalls;
    //话题
    private List<String> topics;
    /**
     * Stored as the last property, with property id 12 in the generated metadata, even though it
     * is declared after the lists that are not stored.
     */
    private String countryIcon;

    public String getCountryIcon() {
        return countryIcon;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }


    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Integer getFollowed() {
        return followed;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public Long getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(Long fansNumber) {
        this.fansNumber = fansNumber;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through the returned list show up
     * in this bean.
     */
    public List<PeriDiscoverBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<PeriDiscoverBean> feeds) {
        this.feeds = feeds;
    }

    public List<String> getAlbumResUrls() {
        return albumResUrls;
    }

    public void setAlbumResUrls(List<String> albumResUrls) {
        this.albumResUrls = albumResUrls;
    }

    public List<PeriGiftWall> getGiftWalls() {
        return giftWalls;
    }

    public void setGiftWalls(List<PeriGiftWall> giftWalls) {
        this.giftWalls = giftWalls;
    }

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}
