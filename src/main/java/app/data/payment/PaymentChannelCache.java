package app.data.payment;

import com.lorsalin.pusa.base.model.paymsg.PeriPaymentChannel;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Payment channels loaded this session, by "country_productId", so a row that expands again shows
 * them without a new request.
 */
public final class PaymentChannelCache {
    private static final PaymentChannelCache INSTANCE = new PaymentChannelCache();
    private final ConcurrentHashMap<String, List<PeriPaymentChannel>> channels = new ConcurrentHashMap<>();

    public static PaymentChannelCache getInstance() {
        return INSTANCE;
    }

    public List<PeriPaymentChannel> getChannels(String key) {
        return channels.get(key);
    }

    public void putChannels(String key, List<PeriPaymentChannel> list) {
        channels.put(key, list);
    }
}
