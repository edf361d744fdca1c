/*
 * Wrapper for the channel list. getChannels returns the stored list as is, or null if it was never
 * set.
 */
package com.lorsalin.pusa.base.model.paymsg;

import java.util.List;

/**
 * Data of GET /pusa/peri/payment-channel/load.
 */
public class PeriPaymentChannelVo {
    private List<PeriPaymentChannel> channels;

    public List<PeriPaymentChannel> getChannels() {
        return channels;
    }
}
