/*
 * Carries the four strings of an order request. Each getter and setter reads or writes one field
 * directly with no checks, so any field may still be null when the body is built.
 */
package com.lorsalin.pusa.base.model.http;

/**
 * Body of POST /pusa/peri/create/order: the product, and the payment channel and method chosen for
 * the country.
 */
public class PeriOrderParams {
    private String productId;
    /**
     * Nothing here checks channelId and methodCode against each other or against country, so
     * whoever fills the body must keep them consistent.
     */
    private String channelId;
    private String methodCode;
    private String country;

    public String getProductId() {
        return productId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getCountry() {
        return country;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
