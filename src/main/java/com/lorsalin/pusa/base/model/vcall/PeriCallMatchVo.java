package com.lorsalin.pusa.base.model.vcall;

/**
 * Data of GET /pusa/peri/call/match-start: the matched user (the call placed to her). errorCode 0 means a match was found.
 */
public class PeriCallMatchVo {
    private int errorCode;
    private Long channelId;
    private long calleeId;
    private String calleeNickName;
    private String calleeAvatar;
    private int calleeAge;

    public int getErrorCode() {
        return errorCode;
    }

    public Long getChannelId() {
        return channelId;
    }

    public long getCalleeId() {
        return calleeId;
    }

    public String getCalleeNickName() {
        return calleeNickName;
    }

    public String getCalleeAvatar() {
        return calleeAvatar;
    }

    public int getCalleeAge() {
        return calleeAge;
    }
}
