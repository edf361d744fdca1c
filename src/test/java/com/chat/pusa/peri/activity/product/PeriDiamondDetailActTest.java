package com.chat.pusa.peri.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.http.PeriOrderParams;
import com.lorsalin.pusa.base.model.http.PeriReceiptParams;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.PolicyDialog;
import app.entry.IdRes;
import g.k.a.a.api.PeriPaymentApi;

@RunWith(RobolectricTestRunner.class)
public class PeriDiamondDetailActTest {

    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyShown = true;
    }

    /** Buys the product with a receipt that names its order, as a paid store would hand it over. */
    private static void buy(String productId) {
        PeriPaymentApi payments = PeriRetrofitUtil.getInstance().create(PeriPaymentApi.class);
        PeriOrderParams order = new PeriOrderParams();
        order.setProductId(productId);
        order.setChannelId("google");
        order.setMethodCode("google_play");
        order.setCountry("US");
        String orderId = payments.createOrder(order).blockingFirst().getData().getOrderId();
        PeriReceiptParams receipt = new PeriReceiptParams();
        receipt.setReceipt("{\"obfuscatedAccountId\":\"" + orderId + "\",\"purchaseToken\":\"" + orderId + "-token\"}");
        payments.submitGoogleReceipt(receipt).blockingFirst();
    }

    @Test
    public void listsTheFlowsPageByPageAfterAnEmptyStart() {
        PeriDiamondCenterAct center = PeriDiamondCenterActTest.openCenter(Host.personalTab("details"));
        center.findViewById(R.id.titleBarRightText).performClick();
        PeriDiamondDetailAct details = Host.next(PeriDiamondDetailAct.class);
        RecyclerView list = details.findViewById(R.id.rv_flow);
        Host.waitFor("empty state", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(IdRes.D) != null);

        for (int i = 0; i < 21; i++) {
            buy("peri_diamond_100");
        }
        list.getChildAt(0).findViewById(IdRes.D).performClick();
        Host.waitFor("first page", () -> details.flows.size() == 20);
        list.scrollToPosition(21);
        Host.waitFor("load-more row", () -> details.findViewById(R.id.tv_loading_more) != null);
        details.findViewById(R.id.tv_loading_more).performClick();
        Host.waitFor("second page", () -> details.flows.size() == 21);
        list.scrollToPosition(22);
        Host.idle();
        assertNotNull(list.findViewHolderForAdapterPosition(22));
        assertEquals(23, list.getAdapter().getItemCount());
    }
}
