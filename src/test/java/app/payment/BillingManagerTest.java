/*
 * Robolectric tests for diamond and VIP purchases and for server-side receipt checks.
 * BillingManager is a singleton: setup and teardown clear its billingClient so that only
 * payingUser(), which installs a PaidBillingClient bound to the main activity, lets a store
 * payment complete. Purchases are driven through the profile page, the diamond and VIP centres and
 * the payment sheet, then checked both on screen and against balances read from the server. The
 * receipt test skips the UI and submits hand-built receipt JSON, so the server's order matching
 * can be checked case by case.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBillingClient;
import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.main.PeriMainActivity;
import com.chat.pusa.peri.activity.product.PeriDiamondCenterAct;
import com.chat.pusa.peri.activity.product.PeriDiamondCenterActTest;
import com.chat.pusa.peri.activity.product.PeriDiamondDetailAct;
import com.chat.pusa.peri.activity.product.PeriVipCenterAct;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.http.PeriOrderParams;
import com.lorsalin.pusa.base.model.http.PeriReceiptParams;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common2.AppDataStore;
import app.dialog.PaymentSheetDialog;
import app.dialog.PolicyDialog;
import app.dialog.PurchaseDialog;
import app.dialog.VipBuyDialog;
import app.entry.IdRes;
import app.peri.dialog.PurchaseVipTipsDialog;
import app.profile.ProfileFragment;
import app.storage.Preferences;
import g.k.a.a.api.PeriPaymentApi;
import g.k.a.a.api.PeriUserApi;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    @Before
    public void noPolicyDialog() {
        // Sets the static policy flag before each test, and clears the singleton's client so that
        // no paid client is left over from another test.
        PolicyDialog.policyCheckPending = true;
        BillingManager.getInstance().billingClient = null;
    }

    @After
    public void unpaidStoreAgain() {
        // Clears the client again so that the paid client installed by this test cannot leak into
        // the next one.
        BillingManager.getInstance().billingClient = null;
    }

    /** The personal page of a new user whose store is paid (test code only). */
    private static ProfileFragment payingUser(String account) {
        ProfileFragment page = Host.personalTab(account);
        // The paid client needs the main activity, so the page's activity is cast to
        // PeriMainActivity; any other host activity would throw a ClassCastException.
        BillingManager.getInstance().billingClient = new PaidBillingClient((PeriMainActivity) page.requireActivity());
        return page;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long serverBalance() {
        // Reads the balance as the server reports it, independent of any screen.
        return PeriRetrofitUtil.getInstance().create(PeriUserApi.class).getUserInfo().blockingFirst().getData().getBalance();
    }

    private static Dialog shownDialog(Class<? extends Dialog> type) {
        // Polls until the latest dialog is both an instance of the given type and showing, then
        // returns it. The wait's label is the dialog's simple class name.
        Host.waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the first channel of the payment sheet. */
    private static void payInSheet() {
        Dialog sheet = shownDialog(PaymentSheetDialog.class);
        RecyclerView channels = sheet.findViewById(IdRes.recycler_view);
        // Channels arrive asynchronously, so the sheet's list may be empty at first.
        Host.waitFor("channels", () -> channels.getChildCount() > 0);
        channels.getChildAt(0).findViewById(IdRes.item_container).performClick();
    }

    private static PeriBaseBean<Boolean> submit(String receipt) {
        PeriReceiptParams params = new PeriReceiptParams();
        params.setReceipt(receipt);
        return PeriRetrofitUtil.getInstance().create(PeriPaymentApi.class).submitGoogleReceipt(params).blockingFirst();
    }

    private static String order(String productId) {
        PeriOrderParams params = new PeriOrderParams();
        params.setProductId(productId);
        params.setChannelId("google");
        params.setMethodCode("google_play");
        params.setCountry("US");
        // Creates an order with fixed channel, method and country values and returns the server's
        // order id, which the receipt test then places into its receipts.
        return PeriRetrofitUtil.getInstance().create(PeriPaymentApi.class).createOrder(params).blockingFirst().getData().getOrderId();
    }

    @Test
    public void paidDiamondsAreCreditedOnceAndShownOnEveryScreen() {
        ProfileFragment page = payingUser("paid-diamonds");
        PeriDiamondCenterAct center = PeriDiamondCenterActTest.openCenter(page);
        PeriDiamondCenterActTest.pay(center, "$ 1.99");
        // The personal page updates to 100 without being reopened, which shows that the purchase
        // refreshes it.
        Host.waitFor("balance on the personal page", () -> "100".equals(text(page.requireView(), R.id.tv_diamond_count)));
        assertEquals(100, serverBalance());

        // the receipt was verified once: the same purchase again credits nothing
        assertTrue(submit(((PaidBillingClient) BillingManager.getInstance().billingClient).lastPurchase).codeOk());
        assertEquals(100, serverBalance());

        PeriDiamondCenterAct again = PeriDiamondCenterActTest.openCenter(page);
        // A newly opened centre reads the same balance of 100.
        assertEquals("100", text(again.getWindow().getDecorView(), R.id.tv_diamond_balance));
        again.findViewById(R.id.titleBarRightText).performClick();
        PeriDiamondDetailAct details = Host.next(PeriDiamondDetailAct.class);
        // The detail screen lists the credit as "+100" with a "Recharge" entry.
        Host.waitFor("credit listed", () -> Host.texts(details.getWindow().getDecorView()).contains("+100"));
        assertTrue(Host.texts(details.getWindow().getDecorView()).contains("Recharge"));
    }

    @Test
    public void paidVipMakesTheUserVipUntilItsEndDate() {
        ProfileFragment page = payingUser("paid-vip");
        page.requireView().findViewById(R.id.iv_vip).performClick();
        PeriVipCenterAct vipCenter = Host.next(PeriVipCenterAct.class);
        vipCenter.findViewById(R.id.tv_renew).performClick();
        payInSheet();
        Host.waitFor("VIP on the personal page", () -> page.requireView().findViewById(R.id.tv_vip_time).getVisibility() == View.VISIBLE);
        // The VIP end date is shown as four digits, two digits and two digits separated by
        // slashes.
        assertTrue(text(page.requireView(), R.id.tv_vip_time).matches("\\d{4}/\\d{2}/\\d{2}"));
        assertEquals(View.GONE, page.requireView().findViewById(R.id.tv_no_open).getVisibility());

        page.requireView().findViewById(R.id.iv_vip).performClick();
        PeriVipCenterAct shown = Host.next(PeriVipCenterAct.class);
        Host.waitFor("VIP date", () -> shown.findViewById(R.id.tv_date).getVisibility() == View.VISIBLE);
        assertTrue(text(shown.getWindow().getDecorView(), R.id.tv_date).trim().matches("\\d{4}/\\d{2}/\\d{2}"));
        // a VIP's renew offers diamonds instead
        shown.findViewById(R.id.tv_renew).performClick();
        // Once the user is VIP, renew shows a tips dialog whose recharge button opens the diamond
        // centre instead of the payment sheet.
        shownDialog(PurchaseVipTipsDialog.class).findViewById(R.id.btn_recharge_diamond).performClick();
        Host.next(PeriDiamondCenterAct.class);
    }

    @Test
    public void promptsForMissingVipOrDiamondsLeadToThePaymentSheet() {
        // The store client stays cleared here because the test only checks that each prompt
        // reaches the payment sheet, not that a payment completes.
        ProfileFragment page = Host.personalTab("prompts");
        // The album button offers VIP to a user without it.
        page.requireView().findViewById(R.id.btn_album).performClick();
        Dialog offer = shownDialog(VipBuyDialog.class);
        assertEquals("$9.99", text(offer.getWindow().getDecorView(), IdRes.price));
        offer.findViewById(IdRes.buy).performClick();
        Dialog sheet = shownDialog(PaymentSheetDialog.class);
        assertTrue(Host.texts(sheet.getWindow().getDecorView()).contains("VIP 30 days"));
        sheet.dismiss();

        // Opens the diamond packs dialog directly with a title resource and a null third argument.
        PurchaseDialog.showSafely(page.requireActivity(), R.string.recharge_dialog_title, null);
        Dialog packs = shownDialog(PurchaseDialog.class);
        assertTrue(Host.texts(packs.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("100", "300", "2000", "$ 39.99")));
        // Selecting the cl_charge3 pack and then tapping pay carries that pack into the sheet as
        // "2500 Diamonds".
        packs.findViewById(IdRes.cl_charge3).performClick();
        packs.findViewById(IdRes.tv_pay).performClick();
        assertTrue(Host.texts(shownDialog(PaymentSheetDialog.class).getWindow().getDecorView()).contains("2500 Diamonds"));
    }

    @Test
    public void receiptsThatMatchNoOrderOfTheUserAreRefused() {
        Host.signIn("receipt-other");
        String othersOrder = order("peri_diamond_100");
        // Clears the token first, so the second sign-in acts as a different user.
        Preferences.clearAuthToken();
        Host.signIn("receipt-owner");
        String own = order("peri_diamond_100");
        // The nanoTime suffix makes this run's purchase tokens unique, and the extra letter added
        // to each receipt below keeps every submission distinct. Refusals therefore come from
        // order matching, not from reused tokens.
        String token = ",\"purchaseState\":0,\"purchaseToken\":\"t-" + System.nanoTime();
        // Three receipts are refused: one pointing at the other user's order, one pointing at an
        // order id that does not exist, and one whose product does not match the own order.
        assertFalse(submit("{\"obfuscatedAccountId\":\"" + othersOrder + "\",\"productId\":\"peri_peri_diamond_100\"" + token + "a\"}").codeOk());
        assertFalse(submit("{\"obfuscatedAccountId\":\"PO-none\",\"productId\":\"peri_peri_diamond_100\"" + token + "b\"}").codeOk());
        assertFalse(submit("{\"obfuscatedAccountId\":\"" + own + "\",\"productId\":\"peri_peri_vip_30\"" + token + "c\"}").codeOk());
        assertEquals(0, serverBalance());
        assertFalse(AppDataStore.getInstance().isVip());

        // A matching receipt is accepted, and a second one for the same order, even with a new
        // token, is refused; the balance ends at exactly 100.
        assertTrue(submit("{\"obfuscatedAccountId\":\"" + own + "\",\"productId\":\"peri_peri_diamond_100\"" + token + "d\"}").codeOk());
        // one order is paid once
        assertFalse(submit("{\"obfuscatedAccountId\":\"" + own + "\",\"productId\":\"peri_peri_diamond_100\"" + token + "e\"}").codeOk());
        assertEquals(100, serverBalance());
    }
}
