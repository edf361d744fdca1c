package com.lorsalin.pusa.base.model.vcall;

/**
 * Data of POST /pusa/peri/call/create. errorCode 0 means the call was set up; otherwise it holds a
 * PeriErrorCodeEnum code and the other fields are null.
 */
public class PeriCallChannel {
    private int errorCode;
    private Long channelId;
    private String callerToken;
    private String calleeToken;

    public int getErrorCode() {
        return errorCode;
    }

    public Long getChannelId() {
        return channelId;
    }

    public String getCallerToken() {
        return callerToken;
    }

    public String getCalleeToken() {
        return calleeToken;
    }
}
