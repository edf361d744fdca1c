/*
 * Robolectric tests of the conversation list on the main screen's message tab. Each test signs in
 * with its own account, opens the tab, has Alice send messages through Host, and polls with
 * Host.waitFor until rows, badges, dialogs and the IM client's unread total reach the expected
 * state. find, rowOf and unread locate the fragment, a row and its badge text.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;
import com.chat.pusa.peri.activity.main.PeriMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dialog.PolicyDialog;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

    @Before
    public void newProcess() {
        // Reset before each test so a value left by an earlier test does not carry over.
        PolicyDialog.policyCheckPending = true;
    }

    public static ConversationListFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ConversationListFragment) {
                return (ConversationListFragment) f;
            }
            // Searches depth-first into child managers, but only for added fragments, since asking
            // an unattached fragment for its child manager throws.
            ConversationListFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public static View rowOf(ConversationListFragment list, String nickname) {
        RecyclerView rv = list.recyclerView;
        // Measures and lays out at 1080 by 1920 so the RecyclerView creates its rows; only rows
        // that fit in that height can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> texts = Host.texts(rv.getChildAt(i));
            // contains on the list matches a whole text, so "Ali" would not find Alice's row.
            if (texts.contains(nickname)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static String unread(View row) {
        TextView badge = row.findViewById(R.id.msg_conv_unread);
        // Hidden and invisible badges both give the empty string, so callers compare against "" to
        // mean no unread messages.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    public static ConversationListFragment openMessageTab(String account) {
        PeriMainActivity main = Host.signIn(account);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tab_message);
        // Lets pending work run so the tab's fragment is attached before find looks for it.
        Host.idle();
        ConversationListFragment list = find(main.getSupportFragmentManager());
        assertNotNull(list);
        return list;
    }

    @Test
    public void messageFromAnotherUserShowsWithItsUnreadCount() {
        ConversationListFragment list = openMessageTab("conv-list");
        // the system and service rows are always there
        Host.waitFor("fixed rows", () -> rowOf(list, "System notice") != null && rowOf(list, "Customer service") != null);
        assertEquals(null, rowOf(list, "Alice"));

        Host.sendFromAlice("hello", "are you there?");
        // Two messages, so the badge reads 2 and the row shows the later message.
        Host.waitFor("Alice's row", () -> rowOf(list, "Alice") != null && unread(rowOf(list, "Alice")).equals("2"));
        assertTrue(Host.texts(rowOf(list, "Alice")).contains("are you there?"));
    }

    @Test
    public void clearUnreadMarksEveryConversationRead() {
        ConversationListFragment list = openMessageTab("conv-clear");
        Host.sendFromAlice("hi");
        Host.waitFor("Alice's row", () -> rowOf(list, "Alice") != null && unread(rowOf(list, "Alice")).equals("1"));

        list.requireView().findViewById(R.id.msg_clear_button).performClick();
        Host.idle();
        // The clear button only opens a confirm dialog; the confirm button there does the
        // clearing.
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_clear_confirm).performClick();
        Host.waitFor("no unread", () -> unread(rowOf(list, "Alice")).isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Checks the IM client's own count and the main screen's tab badge, not just the row.
        Host.waitFor("total", () -> totalUnread() == 0);
        Host.waitFor("badge gone", () -> !((PeriMainActivity) list.requireActivity()).messageBadge.isVisible());
    }

    /** The IM client's total unread count. */
    public static int totalUnread() {
        // -1 means no answer yet, and the wait ends only once onSuccess stores a count of 0 or
        // more; onError leaves it at -1. An array is used because the callback can only change an
        // element of an effectively final local.
        int[] total = {-1};
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                total[0] = count;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        Host.waitFor("unread count", () -> total[0] >= 0);
        return total[0];
    }

    @Test
    public void longPressDeletesAConversationAfterItsDialog() {
        ConversationListFragment list = openMessageTab("conv-delete");
        Host.sendFromAlice("hi");
        Host.waitFor("Alice's row", () -> rowOf(list, "Alice") != null);
        rowOf(list, "Alice").performLongClick();
        // The secondary button closes the dialog without deleting, so the row stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.secondary_button).performClick();
        Host.idle();
        assertNotNull(rowOf(list, "Alice"));

        rowOf(list, "Alice").performLongClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Delete"));
        // The primary button of the Delete dialog removes the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.primary_button).performClick();
        Host.waitFor("row gone", () -> rowOf(list, "Alice") == null);
        // the system row cannot be deleted
        rowOf(list, "System notice").performLongClick();
        // No new dialog opens for the system row, so the latest dialog is still the closed delete
        // dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
