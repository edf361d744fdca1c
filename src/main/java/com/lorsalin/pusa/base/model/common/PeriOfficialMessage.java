package com.lorsalin.pusa.base.model.common;

/**
 * JSON text of a message in the official conversation (100001). type 0 announces a diamond
 * purchase, 1 a VIP purchase, higher types plain notices; the purchase fields are null on plain
 * notices.
 */
public class PeriOfficialMessage {
    // 消息类型
    private int type;
    // 通知内容
    private String content;
    // 交易ID
    private Long tradeId;
    private String productId;
    // 支付渠道
    private String channelName;
    private String currency;
    // 支付金额(分)
    private Long amount;
    // 上报Facebook的金额(分)
    private Long fbAmount;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public Long getTradeId() {
        return tradeId;
    }

    public String getProductId() {
        return productId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getAmount() {
        return amount;
    }

    public Long getFbAmount() {
        return fbAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setFbAmount(Long fbAmount) {
        this.fbAmount = fbAmount;
    }
}
