package com.lorsalin.pusa.base.model.vcall;

/**
 * Data of GET /pusa/peri/call/renew-token: a fresh RTC token and the seconds it stays valid.
 */
public class PeriCallToken {
    private String token;
    private long expireTs;

    public String getToken() {
        return token;
    }

    public long getExpireTs() {
        return expireTs;
    }
}
