/*
 * Read-only holder of one history entry: every field has a getter and none has a setter.
 */
package com.lorsalin.pusa.base.model.vcall;

import java.util.Date;

/**
 * One call of the call history, with the peer's profile. duration is in seconds; pageId is the
 * cursor for the page after this record.
 */
public class PeriCallRecord {
    private Long callerId;
    private Long calleeId;
    private String nickName;
    private String avatar;
    private String avatarFrameId;
    private String country;
    private Integer gender;
    private Integer age;
    private Integer online;
    /**
     * Boxed like most fields here, so a missing price is null, not 0.
     */
    private Long chargePerMin;
    private Date startTime;
    /**
     * Unlike the boxed fields, duration is a primitive long, so a record without it reads as 0
     * seconds.
     */
    private long duration;
    /**
     * Null when absent, so callers must check it before using it as the next-page cursor.
     */
    private Long pageId;

    public Long getCallerId() {
        return callerId;
    }

    public Long getCalleeId() {
        return calleeId;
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

    public String getCountry() {
        return country;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getAge() {
        return age;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getChargePerMin() {
        return chargePerMin;
    }

    public Date getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public Long getPageId() {
        return pageId;
    }
}
