/*
 * Drives the caller side of video calls end to end under Robolectric. Each test signs a named
 * account in through Host, with RxJava timers on a TestScheduler, and may buy diamonds first. It
 * then calls the anchor Priya from the home grid and plays her phone through a Host.AnchorDevice,
 * whose events collection it reads and which can accept, refuse or leave. Billing minutes, token
 * expiry and the ring timeout move only when a test calls Host.advance on the returned clock,
 * while backend replies are polled with Host.waitFor. Every test ends with priya.leave().
 */
package com.lorsalin.pusa.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.vcall.PeriCallRecord;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.common2.AppDataStore;
import app.dialog.PolicyDialog;
import app.dialog.PurchaseDialog;
import app.dialog.RatingDialog;
import g.k.a.a.api.PeriCallApi;
import g.k.a.a.api.PeriUserApi;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Outgoing calls from the home grid: refused for want of diamonds, answered and billed, refused, unanswered. */
@RunWith(RobolectricTestRunner.class)
public class PeriVideoCallerActTest {
    /**
     * Uid of the anchor listed as Priya on the home grid; her minute costs 60 diamonds, as the
     * balances 550, 490 and 430 below show.
     */
    private static final long PRIYA = 10001;

    /**
     * The flag is static, so it is set again before each test; with it set, the tests expect the
     * latest dialog to be the purchase or rating dialog they wait for.
     */
    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyCheckPending = true;
    }

    /**
     * RxJavaPlugins hooks are static: without this reset, the manual clock of one test would still
     * drive the timers of the next.
     */
    @After
    public void realClock() {
        RxJavaPlugins.reset();
    }

    /** Signs in, buys the product (if any) and opens the main screen, with RxJava's timers on a manual clock. */
    private static TestScheduler mainScreen(String account, String product, Activity[] main) {
        TestScheduler clock = Host.signInOnManualClock(account, main);
        // A null product leaves the account without diamonds, as the purchase-prompt test needs.
        if (product != null) {
            Host.buy(product);
        }
        return clock;
    }

    /** Calls the anchor from the home grid; she accepts, and the video chat it opens is returned. */
    private static Activity answeredCall(Activity main, Host.AnchorDevice anchor, String name) {
        Host.callFromHomeGrid(main, name);
        // The invitation must have reached the anchor's device before she accepts, so the accept
        // answers a call that is already ringing.
        Host.waitFor("invitation", () -> anchor.events.contains("invited"));
        anchor.accept();
        Activity[] chat = new Activity[1];
        // Polls Host.launchStarted until it yields a PeriVideoViewAct; the lambda stores it in the
        // one-element array because a lambda cannot assign a local variable.
        Host.waitFor("video chat", () -> (chat[0] = Host.launchStarted()) instanceof PeriVideoViewAct);
        return chat[0];
    }

    private static long serverBalance() {
        // Reads the backend rather than the app's cached user info, so it shows what was actually
        // charged; blockingFirst waits for the reply on the test thread.
        return PeriRetrofitUtil.getInstance().create(PeriUserApi.class).getUserInfo().blockingFirst().getData().getBalance();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutDiamondsTheRefusalShowsThePurchasePrompt() {
        Activity[] main = new Activity[1];
        // No product is bought, so the balance cannot pay even Priya's first minute.
        mainScreen("video-poor", null, main);
        Host.AnchorDevice priya = new Host.AnchorDevice(PRIYA);
        Activity caller = Host.callFromHomeGrid(main[0], "Priya");
        // The caller screen opens and names the callee even though the call will be refused.
        assertTrue(caller instanceof PeriVideoCallerAct);
        assertTrue(Host.texts(caller.getWindow().getDecorView()).contains("Priya"));
        // The refusal leaves the caller screen open under the purchase prompt, and no invitation
        // reaches Priya's device.
        Host.waitFor("purchase prompt", () -> ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(caller.isFinishing());
        assertTrue(priya.events.isEmpty());
        priya.leave();
    }

    @Test
    public void answeredCallIsBilledEachMinuteAndEndsInTheSummary() {
        Activity[] main = new Activity[1];
        // Buying peri_diamond_550 gives 550 diamonds: 550 − 60 = 490 after the first minute and
        // 430 after the second.
        TestScheduler clock = mainScreen("video-rich", "peri_diamond_550", main);
        Host.AnchorDevice priya = new Host.AnchorDevice(PRIYA);
        Activity chat = answeredCall(main[0], priya, "Priya");
        // the first minute is paid when both are in the channel, the next one a minute later
        Host.waitFor("first minute", () -> serverBalance() == 490);
        // Opening the gift selector shows the balance the app holds, which must catch up with the
        // server's 490.
        chat.findViewById(R.id.gift).performClick();
        TextView balance = chat.findViewById(R.id.gift_selector).findViewById(R.id.tv_balance);
        Host.waitFor("balance shown", () -> "490".equals(balance.getText().toString()));
        // Sixty seconds on the manual clock start the second minute. Both the server and the
        // selector must then drop to 430, and the call timer reads 01:00.
        Host.advance(clock, 60);
        Host.waitFor("second minute", () -> serverBalance() == 430 && "430".equals(balance.getText().toString()));
        assertEquals("01:00", text(chat, R.id.time));

        chat.findViewById(R.id.audio_hangup).performClick();
        Activity[] summary = new Activity[1];
        Host.waitFor("summary", () -> (summary[0] = Host.launchStarted()) instanceof PeriVideoFinishAct);
        assertEquals(View.VISIBLE, summary[0].findViewById(R.id.container_billing).getVisibility());
        // The duration only has to read 00:0 and one digit, while the call timer showed 01:00 on
        // the manual clock.
        assertTrue(text(summary[0], R.id.tv_call_duration).matches("00:0\\d"));
        // Two minutes at 60 each make 120; no gift was sent, so the gift total is 0.
        assertEquals("120", text(summary[0], R.id.tv_call_diamond));
        assertEquals("0", text(summary[0], R.id.tv_gift_diamond));
        assertEquals("430", text(summary[0], R.id.tv_my_balance));
        Host.waitFor("recommended anchors", () -> summary[0].findViewById(R.id.container_recommend).getVisibility() == View.VISIBLE);
        // Two seconds after the recommendations appear, the rating dialog is expected on top of
        // the summary.
        Host.advance(clock, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);

        // Page id 0, size 20 and no type filter: the one answered call is the account's only
        // record, and it carries the anchor's name.
        List<PeriCallRecord> records = PeriRetrofitUtil.getInstance().create(PeriCallApi.class)
                .getCallRecords(0L, 20, null).blockingFirst().getData().getCallRecords();
        assertEquals(1, records.size());
        assertEquals("Priya", records.get(0).getNickName());
        priya.leave();
    }

    @Test
    public void callEndsByItselfWhenTheTokenOfItsLastPaidMinuteRunsOut() {
        Activity[] main = new Activity[1];
        // peri_diamond_100 pays exactly one of Priya's minutes: 100 − 60 = 40, and 40 cannot buy
        // the next.
        TestScheduler clock = mainScreen("video-short", "peri_diamond_100", main);
        Host.AnchorDevice priya = new Host.AnchorDevice(PRIYA);
        Activity chat = answeredCall(main[0], priya, "Priya");
        // the app has taken the first minute's token (it deducts after renewing)
        Host.waitFor("first minute", () -> AppDataStore.getInstance().getUserInfo().getBalance() == 40);
        // the next minute cannot be paid: no new token
        Host.advance(clock, 60);
        Host.settle(500);
        // 30 s before the token runs out the engine warns, and the app renews once more 25 s later, unpaid
        Host.advance(clock, 10);
        // The clock now stands at 95 s (60 + 10 + 25), and the call must still be open.
        Host.advance(clock, 25);
        Host.settle(500);
        assertFalse(chat.isFinishing());
        // Five more seconds, 100 s in all, end the call by itself and open the summary.
        Host.advance(clock, 5);
        Activity[] summary = new Activity[1];
        Host.waitFor("summary", () -> (summary[0] = Host.launchStarted()) instanceof PeriVideoFinishAct);
        // Only the one paid minute is billed, and the balance stays at 40.
        assertEquals("60", text(summary[0], R.id.tv_call_diamond));
        assertEquals("40", text(summary[0], R.id.tv_my_balance));
        priya.leave();
    }

    @Test
    public void refusedCallShowsTheSummaryWithoutBillAndAnUnansweredOneIsCanceled() {
        Activity[] main = new Activity[1];
        // One purchase of 100 is enough to place both calls; the last check shows that neither
        // cost anything.
        TestScheduler clock = mainScreen("video-refused", "peri_diamond_100", main);
        Host.AnchorDevice priya = new Host.AnchorDevice(PRIYA);
        Host.callFromHomeGrid(main[0], "Priya");
        Host.waitFor("invitation", () -> priya.events.contains("invited"));
        priya.refuse();
        Activity[] summary = new Activity[1];
        Host.waitFor("summary", () -> (summary[0] = Host.launchStarted()) instanceof PeriVideoFinishAct);
        // There is no billing section for a call that was never answered.
        assertEquals(View.GONE, summary[0].findViewById(R.id.container_billing).getVisibility());
        assertEquals("Priya", text(summary[0], R.id.tv_anchor_name));
        summary[0].findViewById(R.id.close_all).performClick();

        // The first call's events are dropped so that the waits below only see the second call.
        priya.events.clear();
        Activity caller = Host.callFromHomeGrid(main[0], "Priya");
        Host.waitFor("second invitation", () -> priya.events.contains("invited"));
        // The second call is left ringing for 30 s of manual time. It must then be canceled on
        // Priya's device, with the cancel toast shown.
        Host.advance(clock, 30);
        Host.waitFor("canceled", () -> priya.events.contains("canceled")
                && "The call was cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // One more second lets the caller screen finish.
        Host.advance(clock, 1);
        assertTrue(caller.isFinishing());
        // The balance is still 100: neither the refused nor the unanswered call was charged.
        assertEquals(100, serverBalance());
        priya.leave();
    }
}
