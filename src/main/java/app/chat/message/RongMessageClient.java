package app.chat.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.PeriBasicData;
import com.lorsalin.pusa.base.model.msg.PeriCallVideoMessage;
import com.lorsalin.pusa.base.model.msg.PeriGiftMessage;
import com.lorsalin.pusa.base.model.msg.PeriLocalMessage;
import com.lorsalin.pusa.base.model.msg.PeriMessageExtraBean;
import com.lorsalin.pusa.base.model.msg.PeriQuestionAnswerMessage;
import com.lorsalin.pusa.base.model.msg.PeriRecallMessage;
import com.lorsalin.pusa.base.model.msg.PeriRobotChatEndMessage;
import com.lorsalin.pusa.base.model.msg.PeriSystemVoiceMessage;
import com.lorsalin.pusa.base.model.msg.PeriTipsMessage;
import com.lorsalin.pusa.base.model.msg.PeriVideoCallStatusMessage;
import com.lorsalin.pusa.base.model.msg.PeriVideoMessage;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;

import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.common2.JsonHelper;
import app.common2.Logger;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

/**
 * The app's one door to the RongCloud client. IM ids are the app uid behind the "global-yame"
 * marker; every method taking a target accepts either form, and toUserId / toConversationId /
 * parseUid give the plain uid back. Results that screens wait for are posted on LiveEventBus.
 */
public class RongMessageClient {

    private static final String USER_SOURCE = "global-yame";

    /**
     * The current user's card, put on outgoing contents; built by connect().
     */
    public static UserInfo senderUserInfo;

    private static boolean initialized = false;

    /**
     * Registers the app's message types and routes every received message through
     * ChatMessageHelper.onReceiveMessage.
     */
    public static void init(Context context, String appKey) {
        RongIMClient.init(context, appKey);
        RongIMClient.registerMessageType(PeriCallVideoMessage.class);
        RongIMClient.registerMessageType(PeriLocalMessage.class);
        RongIMClient.registerMessageType(PeriRecallMessage.class);
        RongIMClient.registerMessageType(PeriRobotChatEndMessage.class);
        RongIMClient.registerMessageType(PeriSystemVoiceMessage.class);
        RongIMClient.registerMessageType(PeriGiftMessage.class);
        RongIMClient.registerMessageType(PeriTipsMessage.class);
        RongIMClient.registerMessageType(PeriVideoCallStatusMessage.class);
        RongIMClient.registerMessageType(PeriVideoMessage.class);
        RongIMClient.registerMessageType(PeriQuestionAnswerMessage.class);
        RongIMClient.getInstance().setOnReceiveMessageListener((message, left) -> ChatMessageHelper.onReceiveMessage(message));
        initialized = true;
    }

    /**
     * Logs the stored user in. The token is the RongCloud token of the basic data; without one,
     * the user's own IM id serves as token. Success posts "pr_r_yun_login_success" with the IM id.
     */
    public static void connect() {
        final PeriUserInfo user = AppDataStore.getInstance().getUserInfo();
        if (user == null || user.getUid() == null) {
            return;
        }
        final PeriBasicData basicData = AppDataStore.getInstance().getBasicData();
        if (!initialized) {
            init(PeriApp.appContext, basicData == null ? null : basicData.getRongAppKey());
        }
        final String uid = String.valueOf(user.getUid());
        final UserInfo userInfo = new UserInfo(uid, user.getNickName(),
                TextUtils.isEmpty(user.getAvatar()) ? null : Uri.parse(user.getAvatar()));
        PeriMessageExtraBean extraBean = new PeriMessageExtraBean();
        extraBean.setAvatarFrameId(user.getAvatarFrameId());
        userInfo.setExtra(JsonHelper.getInstance().toJson(extraBean));
        senderUserInfo = userInfo;

        String token = basicData == null ? null : basicData.getRongCloudToken();
        if (TextUtils.isEmpty(token)) {
            token = toTargetId(uid);
        }
        RongIMClient.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                LiveEventBus.get("pr_r_yun_login_success").post(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.logDebug("IM connect failed: " + errorCode);
            }
        });
    }

    public static void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /**
     * The plain uid of an IM id, e.g. "global-yame100001" gives "100001"; a plain uid is returned
     * as it is.
     */
    public static String toConversationId(String targetId) {
        return targetId == null ? null : targetId.replace(USER_SOURCE, "");
    }

    public static String toUserId(String targetId) {
        return toConversationId(targetId);
    }

    public static String parseUid(String targetId) {
        return toConversationId(targetId);
    }

    /**
     * The IM id of a uid; an IM id is returned as it is.
     */
    private static String toTargetId(String uid) {
        return uid.startsWith(USER_SOURCE) ? uid : USER_SOURCE + uid;
    }

    /**
     * Helper for the "assistant" button: the customer-service conversation carries
     * AppConfig.ASSISTANT_TAG, every other one no tag.
     */
    public static String getUserTag(String targetId) {
        return AppConfig.SERVICE_UID.equals(toUserId(targetId)) ? AppConfig.ASSISTANT_TAG : null;
    }

    /**
     * A content carrying the target's own user info stands for a message from the target (the
     * mock call's call record and text): it is only stored locally, as received at sentTime,
     * read when readFlag is 1 and unread when 0, and "pr_message_insert_receive_success" is
     * posted. Any other content is sent to the target; readFlag and sentTime do not apply.
     */
    public static void sendMessage(String targetId, MessageContent content, int readFlag, long sentTime) {
        final UserInfo sender = content.getUserInfo();
        if (sender != null && sender.getUserId() != null
                && toUserId(sender.getUserId()).equals(toUserId(targetId))) {
            RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                    toTargetId(targetId), toTargetId(targetId), new Message.ReceivedStatus(readFlag),
                    content, sentTime, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            LiveEventBus.get("pr_message_insert_receive_success", Message.class).post(message);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Logger.logDebug("IM insert failed: " + errorCode);
                        }
                    });
            return;
        }
        send(targetId, content, null);
    }

    public static void sendMessageAsync(String targetId, MessageContent content) {
        send(targetId, content, null);
    }

    /**
     * Sends the content as send does; pushContent is the notification text a peer who is offline
     * gets. isVideoCall does not change the sending.
     */
    public static void sendCallMessage(String targetId, MessageContent content, String pushContent, boolean isVideoCall) {
        send(targetId, content, pushContent);
    }

    public static void sendVoice(String targetId, MessageContent content, String pushContent) {
        send(targetId, content, pushContent);
    }

    /**
     * Sends the content; the result is posted on "pr_message_send_success" or
     * "pr_message_send_error" with the message.
     */
    private static void send(String targetId, MessageContent content, String pushContent) {
        Message message = Message.obtain(toTargetId(targetId), Conversation.ConversationType.PRIVATE, content);
        RongIMClient.getInstance().sendMessage(message, pushContent, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                LiveEventBus.get("pr_message_send_success", Message.class).post(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LiveEventBus.get("pr_message_send_error", Message.class).post(message);
            }
        });
    }

    /**
     * The callback gets the message and an upload listener in onAttached; the image is sent once
     * the caller reports the uploaded URI to that listener.
     */
    public static void sendImage(String targetId, ImageMessage content, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        Message message = Message.obtain(toTargetId(targetId), Conversation.ConversationType.PRIVATE, content);
        RongIMClient.getInstance().sendImageMessage(message, null, null, callback);
    }

    /**
     * Stores the content as sent by the current user at sentTime without sending it, and posts
     * "pr_message_insert_send_success" with the message.
     */
    public static void insertMessage(String targetId, MessageContent content, long sentTime) {
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE,
                toTargetId(targetId), Message.SentStatus.SENT, content, sentTime,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        LiveEventBus.get("pr_message_insert_send_success", Message.class).post(message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Logger.logDebug("IM insert failed: " + errorCode);
                    }
                });
    }

    public static void getHistoryMessages(String targetId, int oldestMessageId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE,
                toTargetId(targetId), oldestMessageId, count, callback);
    }

    public static void deleteMessages(int[] messageIds) {
        RongIMClient.getInstance().deleteMessages(messageIds, null);
    }

    public static void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        RongIMClient.getInstance().getConversationList(callback, Conversation.ConversationType.PRIVATE);
    }

    public static void removeConversation(String targetId) {
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                toTargetId(targetId), new ClearStatusCallback());
    }

    public static void markRead(String uid) {
        clearUnread(uid);
    }

    /**
     * Clears the conversation's unread count and posts "pr_message_clear_status_success".
     */
    public static void clearUnread(String targetId) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE,
                toTargetId(targetId), new ClearStatusCallback());
    }

    public static void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getTotalUnreadCount(callback);
    }

    /**
     * Blocks the reported message: it is taken out of the local history. blockText names what
     * was reported.
     */
    public static void reportMessage(Message message, String blockText) {
        Logger.logDebug("message reported: " + blockText);
        deleteMessages(new int[]{message.getMessageId()});
    }

    /**
     * Tells the target the user is typing a text.
     */
    public static void sendTypingStatus(String targetId) {
        RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE,
                toTargetId(targetId), TextMessage.class.getAnnotation(MessageTag.class).value());
    }

    /**
     * Tells the target the user has recorded a voice clip; the clip itself is sent by
     * ChatMessageHelper.sendVoiceMessage once the recorder has saved it.
     */
    public static void sendVoiceMessage(String targetId) {
        RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE,
                toTargetId(targetId), VoiceMessage.class.getAnnotation(MessageTag.class).value());
    }

    public static void setTypingStatusListener(RongIMClient.TypingStatusListener listener) {
        RongIMClient.getInstance().setTypingStatusListener(listener);
    }

    private static class ClearStatusCallback extends RongIMClient.ResultCallback<Boolean> {
        @Override
        public void onSuccess(Boolean done) {
            LiveEventBus.get("pr_message_clear_status_success").post(done);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            Logger.logDebug("IM clear failed: " + errorCode);
        }
    }
}
