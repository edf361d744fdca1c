/*
 * Tests the incoming-call screen: an anchor device calls the signed-in user, and the test checks
 * the ring, accepting with and without diamonds, rejecting, and the call summary. invitedBy starts
 * each call and returns the callee screen that the invitation opened. The anchor device's events
 * list records what it was told, "accepted" or "refused", and every test ends with leave.
 */
package com.lorsalin.pusa.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.core.common.utils.CallRingPlayer;
import app.common2.AppDataStore;
import app.dialog.PolicyDialog;
import app.dialog.PurchaseDialog;
import g.k.a.a.api.PeriUserApi;

/** Incoming calls: the anchor's device invites the signed-in user, who rejects or accepts. */
@RunWith(RobolectricTestRunner.class)
public class PeriVideoCalleeActTest {
    /**
     * The anchor's user id; both tests call from this anchor.
     */
    private static final long LAYLA = 10003;

    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyCheckPending = true;
        // Camera and microphone are granted before each test, so accepting a call is not held up
        // by permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    /** Layla calls the signed-in user; returns the incoming call screen the invitation opens. */
    private static PeriVideoCalleeAct invitedBy(Host.AnchorDevice layla) {
        layla.call(AppDataStore.getInstance().getUserInfo().getUid(), "Layla");
        Activity[] callee = new Activity[1];
        // Keeps the started activity in an array so it can be returned after the wait.
        Host.waitFor("incoming call", () -> (callee[0] = Host.launchStarted()) instanceof PeriVideoCalleeAct);
        return (PeriVideoCalleeAct) callee[0];
    }

    @Test
    public void ringsAcceptWithoutDiamondsPromptsAndRejectTellsTheAnchor() {
        Host.signIn("callee-poor");
        Host.AnchorDevice layla = new Host.AnchorDevice(LAYLA);
        PeriVideoCalleeAct callee = invitedBy(layla);
        assertTrue(Host.texts(callee.getWindow().getDecorView()).contains("Layla"));
        assertTrue(CallRingPlayer.getInstance().shouldRing());

        callee.findViewById(R.id.btnAccept).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        // Without diamonds, accepting only shows the purchase dialog and nothing reaches the
        // anchor.
        assertTrue(layla.events.isEmpty());

        callee.findViewById(R.id.btnReject).performClick();
        Host.waitFor("refusal", () -> layla.events.contains("refused"));
        assertEquals("You rejected the call", ShadowToast.getTextOfLatestToast());
        layla.leave();
    }

    @Test
    public void acceptWithDiamondsOpensTheCall() {
        Host.signInThroughSplash("callee-rich");
        Host.waitFor("main screen", () -> Host.launchStarted() != null);
        // Buys 100 diamonds, enough for one minute at the anchor's rate.
        Host.buy("peri_diamond_100");
        Host.AnchorDevice layla = new Host.AnchorDevice(LAYLA);
        invitedBy(layla).findViewById(R.id.btnAccept).performClick();
        Activity[] chat = new Activity[1];
        Host.waitFor("video chat", () -> (chat[0] = Host.launchStarted()) instanceof PeriVideoViewAct);
        assertTrue(layla.events.contains("accepted"));
        layla.join();
        // Layla charges 80 a minute: the first minute is paid as both are in the channel
        Host.waitFor("first minute", () -> PeriRetrofitUtil.getInstance().create(PeriUserApi.class)
                .getUserInfo().blockingFirst().getData().getBalance() == 20);

        chat[0].findViewById(R.id.audio_hangup).performClick();
        Activity[] summary = new Activity[1];
        Host.waitFor("summary", () -> (summary[0] = Host.launchStarted()) instanceof PeriVideoFinishAct);
        // The summary shows the 80 diamonds spent and the remaining balance of 20.
        assertEquals("80", ((TextView) summary[0].findViewById(R.id.tv_call_diamond)).getText().toString());
        assertEquals("20", ((TextView) summary[0].findViewById(R.id.tv_my_balance)).getText().toString());
        layla.leave();
    }
}
