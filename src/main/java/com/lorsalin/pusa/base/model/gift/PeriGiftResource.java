package com.lorsalin.pusa.base.model.gift;

/**
 * A gift of the gift panel. name also names the SVGA animation file that resUrl downloads; diamond
 * is the price.
 */
public class PeriGiftResource {
    private String giftId;
    private String name;
    // 价格(钻石)
    private Integer diamond;
    private String iconUrl;
    // SVGA动画地址
    private String resUrl;

    public String getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getResUrl() {
        return resUrl;
    }
}
