package com.lorsalin.pusa.base.model.gift;

/**
 * Data of POST /pusa/peri/gift/send: the gift that went out and what the receiver earned.
 */
public class PeriGiftSendBean {
    private String giftId;
    // 主播收入
    private Integer anchorIncome;

    public String getGiftId() {
        return giftId;
    }

    public Integer getAnchorIncome() {
        return anchorIncome;
    }
}
