package com.lorsalin.pusa.base.model.vcall;

/**
 * Data of GET /pusa/peri/call/complete: what the call cost and the balance left. duration is in
 * seconds.
 */
public class PeriCallDetail {
    private long duration;
    private Long callDiamond;
    private Long giftDiamond;
    private Long balance;

    public long getDuration() {
        return duration;
    }

    public Long getCallDiamond() {
        return callDiamond;
    }

    public Long getGiftDiamond() {
        return giftDiamond;
    }

    public Long getBalance() {
        return balance;
    }
}
