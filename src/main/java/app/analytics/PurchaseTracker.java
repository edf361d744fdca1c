/*
 * Reports a completed top-up to the AppsFlyer, Adjust and Facebook analytics SDKs, then announces
 * the order on an in-app event bus. trackPurchase builds each SDK's payload from the same order
 * fields. It skips every SDK call in debug. It sends the Adjust and Facebook reports only when
 * their amount is non-null. The shared Facebook logger is created once when the class is first
 * used, so PeriApp's application context must be set before then.
 */
package app.analytics;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.PeriApp;

import app.common2.AppConfig;
import app.common2.AppUtils;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public final class PurchaseTracker {

    /**
     * Created once in the static block and reused for every purchase report.
     */
    public static final AppEventsLogger logger;

    static {
        logger = AppEventsLogger.newLogger(PeriApp.appContext);
    }

    public static String formatAmount(Long amount) {
        return AppUtils.formatBalance(amount);
    }

    /**
     * 充值事件统计
     *
     * @param payOrderId      业务端订单号
     * @param paymentChannel  充值渠道
     * @param productId       产品Id
     * @param productCategory 产品类别
     * @param amount          金额
     * @param actualAmount    到账金额
     * @param currency        货币
     */
    public static void trackPurchase(
            Long payOrderId,
            String paymentChannel,
            String productId,
            String productCategory,
            Long amount,
            Long actualAmount,
            String currency
    ) {
        // Debug builds send nothing to any SDK but still reach the event-bus post at the end.
        if (!AppConfig.debug) {
            //af purchase
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("af_payment_channel", paymentChannel);
            eventValues.put("af_market_code", "google");
            eventValues.put("af_currency", currency);
            eventValues.put("af_content_type", productCategory);
            eventValues.put("af_content_id", productId);
            eventValues.put("af_revenue", formatAmount(amount));
            AppsFlyerLib.getInstance().trackEvent(PeriApp.appContext, "af_purchase", eventValues);
            //af payment result
            eventValues = new HashMap<>();
            eventValues.put("af_payment_result", "success");
            // The event name embeds the channel, e.g. channel "card" gives
            // "af_payment_card_success".
            AppsFlyerLib.getInstance().trackEvent(PeriApp.appContext, String.format("af_payment_%s_success", paymentChannel), eventValues);
            //Adjust pay
            if (Adjust.isEnabled() && amount != null) {
                // Adjust gets the amount divided by 100, so 499 is reported as revenue 4.99 in the
                // given currency.
                double revenue = (double) amount / 100;
                AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");
                adjustEvent.setRevenue(revenue, currency);
                adjustEvent.setOrderId(String.valueOf(payOrderId));
                Adjust.trackEvent(adjustEvent);
            }
            //fb purchase
            if (actualAmount != null) {
                Bundle params = new Bundle();
                params.putString("fb_payment_channel", paymentChannel);
                params.putString("fb_market_code", "google");
                params.putString("fb_content_type", productCategory);
                params.putString("fb_content_id", productId);
                // The BigDecimal constructor needs formatAmount to return a plain decimal string.
                // Currency.getInstance throws for a code that is not ISO 4217. Either failure
                // propagates out of trackPurchase, since nothing here catches it.
                logger.logPurchase(new BigDecimal(formatAmount(actualAmount)), Currency.getInstance(currency), params);
            }
        }
        //af/fb reported
        if (payOrderId != null) {
            // Posts the order id under this key whether or not the SDK reports ran; a null order
            // id skips the post.
            LiveEventBus
                    .get("pr_af_fb_event_reported")
                    .post(payOrderId);
        }
    }
}
