package com.lorsalin.pusa.base.model.vcall;

import com.lorsalin.pusa.base.model.user.PeriUserInfo;

/**
 * Data of GET /pusa/peri/call/match-init: whether this user may match (a PeriMatchStatusEnum
 * value), the price per minute, and users to show while matching.
 */
public class PeriInitMatchVo {
    private int status;
    private Long chargePerMin;
    private PeriUserInfo[] userInfo;

    public int getStatus() {
        return status;
    }

    public Long getChargePerMin() {
        return chargePerMin;
    }

    public PeriUserInfo[] getUserInfo() {
        return userInfo;
    }
}
