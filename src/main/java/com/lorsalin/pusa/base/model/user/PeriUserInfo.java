/*
 * Holds the signed-in user and is stored by ObjectBox. Boxed fields stay null when unset, while
 * vipMember and totalCost default to false and 0. Only nickName, avatar, balance and avatarFrameId
 * have setters, so any other field changes only when a new object takes the place of this one.
 */
package com.lorsalin.pusa.base.model.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Date;

/**
 * The signed-in user as the backend returns it; ObjectBoxManager keeps one row of it. balance is
 * the diamond count.
 */
@Entity
public class PeriUserInfo {

    /**
     * The ObjectBox key, kept public so the generated cursor can write the assigned id back.
     */
    @Id
    public long id;

    private Long uid;
    private Integer gender;
    private Integer age;
    private String nickName;
    private String avatar;
    private Integer role;
    private Integer online;
    /**
     * A Long, so a missing balance is null and not 0; callers that unbox it must check.
     */
    private Long balance;
    /**
     * Read through getVipMember, not isVipMember. It is false when unset.
     */
    private boolean vipMember;
    private String country;
    /**
     * ObjectBox stores a Date as epoch milliseconds; null when there is no expiry.
     */
    private Date vipExpiredDate;
    private String avatarFrameId;
    /**
     * A primitive that reads 0 when absent, unlike the nullable Long totalCost of
     * PeriUserDecorationResult.
     */
    private long totalCost;

    public Long getUid() {
        return uid;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getAge() {
        return age;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getRole() {
        return role;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public boolean getVipMember() {
        return vipMember;
    }

    public String getCountry() {
        return country;
    }

    public Date getVipExpiredDate() {
        return vipExpiredDate;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public long getTotalCost() {
        return totalCost;
    }
}
