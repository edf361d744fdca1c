/*
 * Checks BackendStore's call rules through its methods: who may call whom, what a ringing or
 * matched call blocks, and how each token renewal charges one minute. Users are made by user,
 * which logs in and, when a product is given, pays for it through an order and a Google receipt.
 * The call helper sends createCall with only the callee id. Anchors become users through
 * anchorSession and userOfToken, so they can accept calls and renew tokens.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.http.PeriLoginParams;
import com.lorsalin.pusa.base.model.http.PeriOrderParams;
import com.lorsalin.pusa.base.model.vcall.PeriCallChannel;
import com.lorsalin.pusa.base.model.vcall.PeriCallDetail;
import com.lorsalin.pusa.base.model.vcall.PeriCallTypeEnum;

import org.junit.Test;

/** The backend replacement's call rules: who may call whom, and what each minute costs. */
public class CallRulesTest {
    private static final long PRIYA = 10001;
    /**
     * Emma's minute costs more than the 100 diamonds of peri_diamond_100, while Priya's costs 60.
     */
    private static final long EMMA = 10007;

    private final BackendStore store = new BackendStore("http://127.0.0.1:1");

    /**
     * The login token is the same for every account; accounts differ only by open id.
     */
    private BackendStore.User user(String account, String product) {
        PeriLoginParams login = new PeriLoginParams();
        login.setSource(1);
        login.setOpenId(account);
        login.setToken("id-token");
        login.setLang("en");
        BackendStore.User user = store.userOfToken(store.login(login).getAccessToken());
        if (product != null) {
            PeriOrderParams order = new PeriOrderParams();
            order.setProductId(product);
            order.setChannelId("google");
            JsonObject receipt = new JsonObject();
            receipt.addProperty("receipt", "{\"obfuscatedAccountId\":\"" + store.createOrder(user, order).getOrderId()
                    + "\",\"purchaseToken\":\"" + account + "\"}");
            store.submitGoogleReceipt(user, receipt);
        }
        return user;
    }

    private PeriCallChannel call(BackendStore.User caller, long calleeId) {
        JsonObject params = new JsonObject();
        params.addProperty("calleeId", calleeId);
        return store.createCall(caller, params);
    }

    @Test
    public void aCallNeedsOneMinuteOfTheAnchorsPriceAnAnchorAndAFreeCallee() {
        // Without diamonds, even Priya's first minute is out of reach.
        assertEquals(PeriErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode(), call(user("poor", null), PRIYA).getErrorCode());
        BackendStore.User rich = user("rich", "peri_diamond_100");
        assertEquals(PeriErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode(), call(rich, EMMA).getErrorCode());
        // A plain user cannot call another plain user.
        assertEquals(PeriErrorCodeEnum.CALL_NOT_SUPPORT_COMMON_COMMON.getCode(), call(rich, user("other", null).uid).getErrorCode());

        PeriCallChannel ringing = call(rich, PRIYA);
        assertEquals(0, ringing.getErrorCode());
        // While Priya rings, another caller finds her busy, and the ringing caller cannot open a
        // second call to 10003.
        assertEquals(PeriErrorCodeEnum.CALL_USER_BUSY_NOW.getCode(), call(user("second", "peri_diamond_100"), PRIYA).getErrorCode());
        assertEquals(PeriErrorCodeEnum.CALL_RECORD_REPEAT_ERROR.getCode(), call(rich, 10003).getErrorCode());
        // Canceling the ringing call frees Priya for the next caller.
        store.cancelCall(rich, ringing.getChannelId());
        assertEquals(0, call(user("third", "peri_diamond_100"), PRIYA).getErrorCode());
    }

    @Test
    public void eachRenewalByThePayerIsOneMinuteAndTheCompletionBillsIt() {
        BackendStore.User user = user("payer", "peri_diamond_100");
        BackendStore.User priya = store.userOfToken(store.anchorSession(PRIYA));
        long channel = call(user, PRIYA).getChannelId();
        store.acceptCall(priya, channel);

        // The payer's first renewal charges one minute: 100 − 60 leaves 40, and Priya is credited
        // the full 60. The returned expireTs is 0.
        assertEquals(0, store.renewCallToken(user, channel).getExpireTs());
        assertEquals(40, user.balance);
        assertEquals(60, priya.balance);
        // A renewal by the anchor charges nobody.
        store.renewCallToken(priya, channel);
        assertEquals(40, user.balance);
        // A balance of 40 cannot pay another minute of 60, so the renewal gives null.
        assertNull(store.renewCallToken(user, channel));

        // Completion bills the one paid minute and writes a single call record.
        PeriCallDetail bill = store.completeCall(user, channel);
        assertEquals(60, (long) bill.getCallDiamond());
        assertEquals(40, (long) bill.getBalance());
        assertEquals(1, store.callRecords.size());
    }
    @Test
    public void aMatchCallsAFreeAnchorOfTheRegionWhoseCallerScreenTakesItOverAtTheMatchPrice() {
        BackendStore.User user = user("matcher", "peri_diamond_100");
        // Regions are set on the users directly; the match for region ar finds anchor 10003.
        user.region = "ar";
        JsonObject match = store.startMatch(user, PeriCallTypeEnum.MATCH_PAID.getValue());
        assertEquals(0, match.get("errorCode").getAsInt());
        assertEquals(10003, match.get("calleeId").getAsLong());
        BackendStore.User other = user("other region", null);
        other.region = "ar";
        // With 10003 taken by the first match, a second user of the same region is told the anchor
        // is busy.
        assertEquals(PeriErrorCodeEnum.CALL_USER_BUSY_NOW.getCode(), store.startMatch(other, PeriCallTypeEnum.MATCH_FREE.getValue()).get("errorCode").getAsInt());

        // A plain call to the matched anchor is refused as a repeat, but createCall with the match
        // type takes over the match's channel.
        assertEquals(PeriErrorCodeEnum.CALL_RECORD_REPEAT_ERROR.getCode(), call(user, 10003).getErrorCode());
        JsonObject params = new JsonObject();
        params.addProperty("calleeId", 10003);
        params.addProperty("callType", PeriCallTypeEnum.MATCH_PAID.getValue());
        long channel = store.createCall(user, params).getChannelId();
        assertEquals(match.get("channelId").getAsLong(), channel);
        store.acceptCall(store.userOfToken(store.anchorSession(10003)), channel);
        // The first renewal charges MATCH_PRICE, not the anchor's own minute price.
        store.renewCallToken(user, channel);
        assertEquals(100 - BackendStore.MATCH_PRICE, user.balance);
    }

    @Test
    public void aFreeMatchCostsNothingAndACanceledOneFreesTheAnchor() {
        BackendStore.User user = user("free matcher", null);
        // Without diamonds and with no region set, the free match picks Priya.
        JsonObject match = store.startMatch(user, PeriCallTypeEnum.MATCH_FREE.getValue());
        assertEquals(PRIYA, match.get("calleeId").getAsLong());
        // Canceling frees Priya, so the second match reaches her again.
        store.cancelCall(user, match.get("channelId").getAsLong());
        long channel = store.startMatch(user, PeriCallTypeEnum.MATCH_FREE.getValue()).get("channelId").getAsLong();
        store.acceptCall(store.userOfToken(store.anchorSession(PRIYA)), channel);
        // Unlike the paid renewal's 0, the free renewal returns expireTs 3600 and charges nothing.
        assertEquals(3600, store.renewCallToken(user, channel).getExpireTs());
        assertEquals(0, user.balance);
    }
}
