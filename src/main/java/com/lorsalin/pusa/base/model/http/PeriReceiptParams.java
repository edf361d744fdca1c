package com.lorsalin.pusa.base.model.http;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A consumed Google purchase waiting to be reported. It is stored until the backend accepts it and
 * is also the request body of that report.
 */
@Entity
public class PeriReceiptParams {

    @Id
    public long id;

    private String orderId;
    private String sign;
    private String receipt;
    private String tradeOrderNo;

    public String getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getTradeOrderNo() {
        return tradeOrderNo;
    }
}
