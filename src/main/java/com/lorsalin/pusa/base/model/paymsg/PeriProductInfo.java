package com.lorsalin.pusa.base.model.paymsg;

/**
 * A product for sale. currentPrice is in the smallest unit of currency; localPrice is not sent by
 * the server but filled in from Google Play. diamond is what the product gives and bonus the extra
 * diamonds on top.
 */
public class PeriProductInfo {
    private String productId;
    private String title;
    private String currency;
    private Long currentPrice;
    private String localPrice;
    private Long diamond;
    private Long bonus;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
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

    public Long getDiamond() {
        return diamond;
    }

    public Long getBonus() {
        return bonus;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }
}
