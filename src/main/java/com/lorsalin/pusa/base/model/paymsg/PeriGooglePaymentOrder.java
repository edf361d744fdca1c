package com.lorsalin.pusa.base.model.paymsg;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A Google purchase kept until it is reported and consumed. It is also the request body of the
 * order report; reported is 0 until the backend has it.
 */
@Entity
public class PeriGooglePaymentOrder {

    @Id
    public long id;

    private String orderId;
    private String content;
    private String sign;
    private int reported;
    private long createdTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getReported() {
        return reported;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
