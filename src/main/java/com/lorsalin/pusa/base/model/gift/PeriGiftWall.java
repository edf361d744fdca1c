package com.lorsalin.pusa.base.model.gift;

/**
 * One entry of a profile's gift wall: a gift and how many of it the user received.
 */
public class PeriGiftWall {
    private String giftId;
    private Integer count;

    public String getGiftId() {
        return giftId;
    }

    public Integer getCount() {
        return count;
    }
}
