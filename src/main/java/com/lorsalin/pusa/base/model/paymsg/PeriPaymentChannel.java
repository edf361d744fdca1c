package com.lorsalin.pusa.base.model.paymsg;

/**
 * A payment channel offered for one product in one country. channelId "google" is Google Play;
 * localPrice is filled in on the device for that channel.
 */
public class PeriPaymentChannel {
    private String channelId;
    private String methodCode;
    private String name;
    private String iconUrl;
    private String currency;
    private Long currentPrice;
    private String localPrice;
    private Long bonus;

    public String getChannelId() {
        return channelId;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public Long getBonus() {
        return bonus;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }
}
