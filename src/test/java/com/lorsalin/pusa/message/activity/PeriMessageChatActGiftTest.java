/*
 * Follows one gift through the chat with an anchor. The gift panel first marks its three gifts as
 * not downloaded, and the download service clears those marks. A send with no diamonds brings up
 * the purchase dialog. After 100 diamonds are bought, a send charges the 10-diamond gift, plays
 * its animation and puts a gift message both in the user's chat and among what 10001 received.
 * all() finds views by id anywhere in a tree, and frames() moves the main looper on so the panel
 * and animation progress between checks.
 */
package com.lorsalin.pusa.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.base.PeriSvgaDownloadService;
import com.lorsalin.pusa.base.diy.PeriGiftSelectorLayout;
import com.lorsalin.pusa.base.model.msg.PeriGiftMessage;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.conversation.ConversationListFragment;
import app.conversation.ConversationListFragmentTest;
import app.dialog.PolicyDialog;
import app.dialog.PurchaseDialog;
import app.dialog.SvgaDialog;
import g.k.a.a.api.PeriUserApi;

/** Gifts in the chat with an anchor: the panel, the download of the gift files, the purchase prompt, a sent gift. */
@RunWith(RobolectricTestRunner.class)
public class PeriMessageChatActGiftTest {

    @Before
    public void newProcess() {
        PolicyDialog.policyCheckPending = true;
        // Both are static flags, so each test sets them itself, whatever an earlier test left
        // behind.
        PeriGiftSelectorLayout.svgaDownloadStarted = false;
    }

    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The views of the id under the view, in layout order. */
    private static List<View> all(View view, int id, List<View> out) {
        // Depth-first and pre-order: a view is added before its children, so results follow layout
        // order. The list is returned so calls can be used inline.
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
        return out;
    }

    @Test
    public void panelMarksGiftsToDownloadAsksForDiamondsAndSendsAGiftToBothChats() {
        ConversationListFragment list = ConversationListFragmentTest.openMessageTab("gift-sender");
        Host.sendFrom("10001", "Priya", "hi");
        Host.waitFor("Priya's row", () -> ConversationListFragmentTest.rowOf(list, "Priya") != null);
        ConversationListFragmentTest.rowOf(list, "Priya").performClick();
        PeriMessageChatAct chat = Host.next(PeriMessageChatAct.class);
        chat.findViewById(R.id.siv_gift).performClick();
        frames();
        View panel = chat.findViewById(R.id.gsl_selector_2);
        assertTrue(Host.texts(panel).containsAll(List.of("10", "50", "299")));
        List<View> status = all(panel, R.id.gift_cell_status, new ArrayList<>());
        assertEquals(3, status.size());
        // Before the download service runs, each of the three cells shows its status marker.
        assertTrue(status.stream().allMatch(View::isShown));

        Host.startServices(PeriSvgaDownloadService.class);
        // frames() runs inside the condition, so each poll also moves the main looper on.
        Host.waitFor("gift files", () -> {
            frames();
            List<View> cells = all(panel, R.id.gift_cell_status, new ArrayList<>());
            return cells.size() == 3 && cells.stream().noneMatch(View::isShown);
        });
        all(panel, R.id.gift_cell_content, new ArrayList<>()).get(0).performClick();
        panel.findViewById(R.id.tv_send).performClick();
        Host.idle();
        // No diamonds have been bought yet, so the send opens the purchase dialog instead of
        // sending.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        ShadowDialog.getLatestDialog().dismiss();

        Host.buy("peri_diamond_100");
        panel.findViewById(R.id.tv_send).performClick();
        Host.waitFor("gift animation", () -> ShadowDialog.getLatestDialog() instanceof SvgaDialog);
        // 100 diamonds bought minus the 10 of the first gift gives 90, both on the panel and on
        // the backend.
        assertEquals("90", ((TextView) panel.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals(90, PeriRetrofitUtil.getInstance().create(PeriUserApi.class).getUserInfo().blockingFirst().getData().getBalance().longValue());
        Host.waitFor("gift row", () -> {
            frames();
            return !all(chat.messageList, R.id.msg_image, new ArrayList<>()).isEmpty();
        });
        // The gift also reaches the anchor's side: 10001 received a PeriGiftMessage.
        assertTrue(PeriMessageChatActTest.receivedBy("10001").stream().anyMatch(m -> m instanceof PeriGiftMessage));
        Host.waitFor("animation played", () -> {
            frames();
            return !ShadowDialog.getLatestDialog().isShowing();
        });
    }
}
