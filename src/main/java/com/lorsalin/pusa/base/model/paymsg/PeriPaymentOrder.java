package com.lorsalin.pusa.base.model.paymsg;

/**
 * Data of POST /pusa/peri/create/order. For channel "google" orderId goes into the Play purchase;
 * other channels open pageUrl.
 */
public class PeriPaymentOrder {
    private String orderId;
    private String channelName;
    private String pageUrl;

    public String getOrderId() {
        return orderId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
