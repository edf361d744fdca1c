/*
 * Drives the chat screen through the rest of the app with Robolectric: each test signs in, has a
 * peer send messages, opens the chat and then checks both the screen and what the peer's own IM
 * client received. chatFromMessageTab is the usual entry, and receivedBy reads back the peer's
 * history to confirm delivery. frames advances the main looper after each step, so layouts and
 * posted work run before the assertions. Tests that need VIP features call Host.buy before using
 * them, and the Microphone shadow is installed only by the voice-recording test.
 */
package com.lorsalin.pusa.message.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.Host;
import com.chat.pusa.peri.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.common2.AppDataStore;
import app.conversation.ConversationListFragment;
import app.conversation.ConversationListFragmentTest;
import app.dialog.PolicyDialog;
import app.dialog.ReportDialog;
import app.dialog.VipBuyTitledDialog;
import app.entry.IdRes;
import app.profile.ProfileFragment;
import com.lorsalin.pusa.base.model.msg.PeriRecallMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

@RunWith(RobolectricTestRunner.class)
public class PeriMessageChatActTest {

    /** The test device's microphone: the recorder's output file holds what was recorded. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Replaces the shadow's stop so a recording leaves a real, non-empty file behind for the
         * app to send.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // Runs after super.stop and writes three bytes to the recorder's output path, so the
            // app gets a file with content rather than a missing or empty one.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[]{1, 2, 3});
            } catch (java.io.IOException e) {
                // An IOException is rethrown unchecked so that a failed write fails the test
                // instead of passing silently.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs before every test in this class and sets the static flag to true; because the field is
     * static, each test sets it for itself.
     */
    @Before
    public void noPolicyDialog() {
        PolicyDialog.policyCheckPending = true;
    }

    /** Signs in, lets the peer (a second IM client) send the texts and opens its chat from the message tab. */
    private static PeriMessageChatAct chatFromMessageTab(String account, String uid, String name, Object... texts) {
        // The account name keeps each test's sign-in apart, and the message tab has to be open
        // before the peer sends so the row can appear in it.
        ConversationListFragment list = ConversationListFragmentTest.openMessageTab(account);
        Host.sendFrom(uid, name, texts);
        // The row shows up only after the peer's messages arrive, so the click below waits for it
        // instead of assuming it is there.
        Host.waitFor(name + "'s row", () -> ConversationListFragmentTest.rowOf(list, name) != null);
        ConversationListFragmentTest.rowOf(list, name).performClick();
        // Takes the activity that the row's click started, typed as the chat screen.
        PeriMessageChatAct chat = Host.next(PeriMessageChatAct.class);
        // Lets the list lay out, so callers can check what is on screen straight away.
        frames();
        return chat;
    }

    /** Lets frames and layouts run as on a device. */
    private static void frames() {
        // Advances the main looper by one simulated second, which runs posted and delayed tasks
        // that fall inside that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Collects the texts shown inside the chat's message list, so callers match on what a user
     * would see rather than on the adapter's data.
     */
    private static List<String> shown(PeriMessageChatAct chat) {
        return Host.texts(chat.messageList);
    }

    /** A finger's tap on the view. */
    private static void tap(View view) {
        // Both events share the same down time, and the up comes 100 ms later at the same point
        // (5, 5), so the view's own touch handling sees a complete short press.
        long now = SystemClock.uptimeMillis();
        // Dispatching real touch events goes through the view's touch listeners, which
        // performClick would bypass.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static void type(PeriMessageChatAct chat, String text) {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.siv_send).performClick();
        // Lets the send's work settle before the caller continues.
        Host.idle();
    }

    /** What the peer's own IM client holds as received from the signed-in user, oldest first. */
    static List<MessageContent> receivedBy(String uid) {
        // The peer's side of the conversation is keyed by the signed-in user's uid with this fixed
        // prefix, and the query below needs that id.
        String me = "global-yame" + AppDataStore.getInstance().getUserInfo().getUid();
        RongIMClient peer = Host.imClientOf(uid);
        List<MessageContent> got = new ArrayList<>();
        // An array holds the flag because the anonymous callback can only change captured
        // variables through a final reference.
        boolean[] done = {false};
        // Asks for up to 100 messages starting from the newest, since -1 means no anchor message.
        peer.getHistoryMessages(Conversation.ConversationType.PRIVATE, me, -1, 100, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                for (Message m : messages) {
                    if (m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                        // Only messages the peer received are kept, which means those sent by the
                        // signed-in user; inserting at index 0 reverses the order the history
                        // arrives in, so the result comes out oldest first.
                        got.add(0, m.getContent());
                    }
                }
                done[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // An error still ends the wait, and the method then returns an empty list, so
                // callers that wait for a message simply try again.
                done[0] = true;
            }
        });
        Host.waitFor("peer's history", () -> done[0]);
        // The peer's client is disconnected after each read, and every call of this method fetches
        // a fresh client through Host.imClientOf.
        peer.disconnect();
        return got;
    }

    private static List<String> textsReceivedBy(String uid) {
        // Keeps only text message bodies, so images, voice and other content are left out of text
        // comparisons.
        return receivedBy(uid).stream().filter(c -> c instanceof TextMessage)
                .map(c -> ((TextMessage) c).getContent()).collect(Collectors.toList());
    }

    private static Dialog shownDialog(Class<? extends Dialog> type) {
        // The condition holds only when the most recent dialog is of the requested type and is
        // actually showing; an older dialog of that type does not count.
        Host.waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void historyShowsPageByPageAndTextsGoBothWays() {
        // Builds the history "m1" to "m25", which the peer sends in that order.
        String[] history = IntStream.rangeClosed(1, 25).mapToObj(i -> "m" + i).toArray(String[]::new);
        PeriMessageChatAct chat = chatFromMessageTab("chat-history", "100200", "Alice", history);
        assertEquals("Alice", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        assertTrue(shown(chat).contains("m25"));
        // The first page holds 20 of the 25 messages, so m1 to m5 are not loaded yet.
        assertEquals(20, chat.messages.size());
        // the user swipes to the top: the older page comes in
        chat.messageList.scrollBy(0, -100000);
        // Scrolling to the top loads the remaining 5 older messages, which brings the total to 20
        // + 5 = 25.
        Host.waitFor("older page", () -> chat.messages.size() == 25);
        frames();
        // the list stays up there, the newest of the older page in view
        assertTrue(shown(chat).contains("m5"));
        chat.messageList.scrollBy(0, -100000);
        frames();
        assertTrue(shown(chat).contains("m1"));

        type(chat, "hello Alice");
        Host.waitFor("text at Alice", () -> textsReceivedBy("100200").contains("hello Alice"));
        Host.sendFromAlice("still there?");
        // Frames run inside the condition, so every retry lets the list refresh before the texts
        // are checked.
        Host.waitFor("her text", () -> {
            frames();
            return shown(chat).contains("still there?") && shown(chat).contains("hello Alice");
        });
        // With the chat open, the messages it received count as read, so the message tab shows no
        // unread total.
        assertEquals(0, ConversationListFragmentTest.totalUnread());
    }

    @Test
    public void aRecalledMessageShowsAsATipsRow() {
        PeriMessageChatAct chat = chatFromMessageTab("chat-recall", "100200", "Alice", "hello", "oops");
        PeriRecallMessage recall = new PeriRecallMessage();
        // The recall carries the text of the message it takes back, here "oops".
        recall.setContext("oops");
        Host.sendFrom("100200", "Alice", recall);
        Host.waitFor("tips row", () -> {
            frames();
            return shown(chat).contains(chat.getString(R.string.recall_notice));
        });
    }

    @Test
    public void fiveFreeTextsThenTheVipOfferAndNoLimitOnceVip() {
        PeriMessageChatAct chat = chatFromMessageTab("chat-quota", "100200", "Alice", "hi");
        // A text of spaces only is sent first; the exact list checked at the end shows that it
        // never reaches the peer and uses none of the five free texts.
        type(chat, "   ");
        for (int i = 1; i <= 5; i++) {
            type(chat, "t" + i);
            String sent = "t" + i;
            Host.waitFor(sent + " at Alice", () -> textsReceivedBy("100200").contains(sent));
        }
        // the backend's count of free texts reaches the screen
        Host.waitFor("count of free texts", () -> !chat.checkFreeTextQuota(0));
        type(chat, "t6");
        shownDialog(VipBuyTitledDialog.class).dismiss();
        // A refused text stays in the input, so the user does not have to type it again.
        assertEquals("t6", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());

        Host.buy("peri_vip_30");
        // After the purchase, clicking send again with nothing retyped sends the kept "t6".
        chat.findViewById(R.id.siv_send).performClick();
        Host.waitFor("t6 at Alice", () -> textsReceivedBy("100200").contains("t6"));
        // The exact list proves the order, that the blank text was never sent, and that t6 went
        // out only once.
        assertEquals(java.util.Arrays.asList("t1", "t2", "t3", "t4", "t5", "t6"), textsReceivedBy("100200"));
    }

    @Test
    public void vipSendsAPickedImageThatThePeerGetsAsItsUploadedUrl() throws Exception {
        PeriMessageChatAct chat = chatFromMessageTab("chat-image", "100200", "Alice", "send a photo");
        // Without VIP, this button opens the purchase offer instead of the picker.
        chat.findViewById(R.id.siv_voice).performClick();
        shownDialog(VipBuyTitledDialog.class).dismiss();

        Host.buy("peri_vip_30");
        // Grants storage access, which the image pick and upload go through once VIP is active.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.siv_voice).performClick();
        File photo = new File(chat.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a small 40 × 30 PNG into the cache folder to serve as the picked photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Host.returnResult(chat, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageMessage[] got = new ImageMessage[1];
        // The assignment inside the condition keeps the first image message found, so it can be
        // used after the wait.
        Host.waitFor("image at Alice", () -> (got[0] = (ImageMessage) receivedBy("100200").stream()
                .filter(c -> c instanceof ImageMessage).findFirst().orElse(null)) != null);
        // The file downloaded from the message's remote URI must match the picked file byte for
        // byte.
        try (InputStream in = new URL(got[0].getRemoteUri().toString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        // the bubble shows in the chat, sent
        Host.waitFor("image row", () -> {
            // Frames run before each check so the last row can be bound; the condition needs the
            // last message to be an image marked SENT and its row to be laid out.
            frames();
            Message last = (Message) chat.messages.get(chat.messages.size() - 1);
            return last.getContent() instanceof ImageMessage && last.getSentStatus() == Message.SentStatus.SENT
                    && chat.messageList.findViewHolderForAdapterPosition(chat.messages.size() - 1) != null;
        });
        // Once the message is sent, the row's progress indicator is hidden.
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.msg_frame_progress).getVisibility());
    }

    private static View lastRow(PeriMessageChatAct chat) {
        // Returns null while the last message's row has not been laid out, which is why callers
        // check for null before using it.
        RecyclerView.ViewHolder row = chat.messageList.findViewHolderForAdapterPosition(chat.messages.size() - 1);
        return row == null ? null : row.itemView;
    }

    @Test
    public void anImageThatCannotBeCompressedShowsAsFailed() throws Exception {
        PeriMessageChatAct chat = chatFromMessageTab("chat-image-failed", "100200", "Alice", "send a photo");
        Host.buy("peri_vip_30");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.siv_voice).performClick();
        // a file stands where the compressor's cache folder would go
        new File(chat.getExternalCacheDir(), "image_cache").createNewFile();
        File photo = new File(chat.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Host.returnResult(chat, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Host.waitFor("failed image row", () -> {
            frames();
            return lastRow(chat) != null && lastRow(chat).findViewById(R.id.msg_frame_error).getVisibility() == View.VISIBLE;
        });
        // A failed send hides the progress indicator as well as showing the error mark.
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.msg_frame_progress).getVisibility());
    }

    @Test
    @Config(shadows = Microphone.class)
    public void vipRecordsAVoiceMessageThatArrivesWithItsDuration() throws Exception {
        PeriMessageChatAct chat = chatFromMessageTab("chat-voice", "100200", "Alice", "say something");
        Host.buy("peri_vip_30");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clicking this button brings up the hold-to-record button, which the check below requires
        // to be on screen.
        chat.findViewById(R.id.siv_video).performClick();
        frames();
        View hold = chat.findViewById(R.id.record_audio_button);
        assertTrue(hold.isShown());
        long down = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Real time passes between press and release, and the up event's time is set 2300 ms after
        // the down event.
        Thread.sleep(2300);
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down + 2300, MotionEvent.ACTION_UP, 5, 5, 0));
        VoiceMessage[] got = new VoiceMessage[1];
        Host.waitFor("voice at Alice", () -> (got[0] = (VoiceMessage) receivedBy("100200").stream()
                .filter(c -> c instanceof VoiceMessage).findFirst().orElse(null)) != null);
        // A hold of 2300 ms arrives as a duration of 2, and the row shows it as "2s".
        assertEquals(2, got[0].getDuration());
        Host.waitFor("voice row", () -> {
            frames();
            return shown(chat).contains("2s");
        });
    }

    @Test
    public void stoppingAVoiceHeardAtTheEarLetsTheScreenOnAgain() {
        Uri voice = Uri.parse("file:///sdcard/hello.amr");
        PeriMessageChatAct chat = chatFromMessageTab("chat-voice-ear", "100200", "Alice", VoiceMessage.obtain(voice, 5));
        // Registers the voice file with the shadow media player as 5000 ms long with no
        // preparation delay, so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, voice), new ShadowMediaPlayer.MediaInfo(5000, 0));
        SensorManager sensors = (SensorManager) chat.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        Host.waitFor("voice row", () -> {
            frames();
            return row(chat, "5s") != null;
        });
        View bubble = chat.messageList.findViewById(R.id.msg_voice_bubble);
        bubble.performClick();
        frames();
        // held at the ear: the screen goes off
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        frames();
        // Being held at the ear makes the app hold a wake lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        bubble.performClick();
        frames();
        // The second click on the bubble stops playback, and the wake lock is released along with
        // it.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void callButtonAsksForTheOutgoingCallAndTheReportIconReportsTheUser() {
        PeriMessageChatAct chat = chatFromMessageTab("chat-call", "10001", "Priya", "call me");
        chat.findViewById(R.id.tv_video_call).performClick();
        // the call screens come with the video-call issue: either its screen starts or the route is asked for
        Host.waitFor("outgoing call", () -> {
            // Drains the started activities and succeeds if any of them carries the callee id
            // 10001.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getLongExtra("pr_caller_calleeId", 0) == 10001) {
                    return true;
                }
            }
            // Otherwise a route logged under the ARouter tag whose path contains the caller screen
            // also counts as the call being asked for.
            return ShadowLog.getLogsForTag("ARouter").stream().anyMatch(l -> l.msg.contains("/VideoCallerAct/"));
        });

        chat.findViewById(R.id.right_img_report).performClick();
        // Picks the fraud report option in the report dialog.
        shownDialog(ReportDialog.class).findViewById(IdRes.report_fraud).performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(chat.getString(R.string.report_submitted)));
    }

    /** The shown view of the chat's list that reads the text, or null. */
    private static View row(PeriMessageChatAct chat, String text) {
        ArrayList<View> views = new ArrayList<>();
        // Matches views whose text contains the given text, ignoring case, so "5s" would also
        // match a row that reads "15s"; only the first match is returned.
        chat.messageList.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }

    @Test
    public void callToAnOfflineUserLeavesACallRecordRowThatCallsAgain() {
        PeriMessageChatAct chat = chatFromMessageTab("chat-record", "10002", "Ananya", "busy now");
        chat.findViewById(R.id.tv_video_call).performClick();
        String notConnected = chat.getString(R.string.msg_call_not_connected);
        Host.waitFor("call record row", () -> {
            frames();
            return row(chat, notConnected) != null;
        });
        // Records the message count so that one new message can be detected after the row is
        // clicked.
        int before = chat.messages.size();
        row(chat, notConnected).performClick();
        // Clicking the call-record row calls again, and the new attempt adds another message.
        Host.waitFor("second call record", () -> chat.messages.size() > before);
    }

    @Test
    public void assistantButtonOpensTheServiceChatAndATextReachesIt() {
        ProfileFragment page = Host.personalTab("chat-assistant");
        // Opens the assistant with a real touch sequence on the personal tab.
        tap(page.requireActivity().findViewById(R.id.iv_assistant));
        PeriMessageChatAct chat = Host.next(PeriMessageChatAct.class);
        assertEquals("Customer service", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        type(chat, "how do I buy VIP?");
        Host.waitFor("text at the service account", () -> textsReceivedBy("100000").contains("how do I buy VIP?"));
        // The text must reach only the service account (100000), not the peer used in the other
        // tests.
        assertFalse(textsReceivedBy("100200").contains("how do I buy VIP?"));
    }
}
