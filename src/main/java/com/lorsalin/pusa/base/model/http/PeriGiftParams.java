package com.lorsalin.pusa.base.model.http;

/**
 * Body of POST /pusa/peri/gift/send. channelId is set only when the gift is sent during a call.
 */
public class PeriGiftParams {
    private String giftId;
    // 接收者ID
    private Long recvId;
    private String sign;
    // 通话频道
    private Long channelId;

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setRecvId(Long recvId) {
        this.recvId = recvId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }
}
