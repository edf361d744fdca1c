// Stand-in for RongCloud IMLib's RongIMClient (part of the in-process IM replacement in stubs/io/rong).
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;

import java.util.Collection;
import java.util.List;

/**
 * One IM client, logged in under one user id at a time. The app uses getInstance(); a test makes
 * a second client with ImHub.newClient() to play another user. All clients share the process-wide
 * ImHub, which keeps every user's conversations and delivers between them. Every callback runs on
 * the main looper.
 *
 * connect takes a token, and the token is the user id the client logs in under.
 */
public final class RongIMClient {
    private static RongIMClient instance;

    private volatile String userId;
    volatile OnReceiveMessageListener receiveListener;
    volatile TypingStatusListener typingListener;

    RongIMClient() {
    }

    /**
     * Nothing to start: the hub lives in this process and needs no app key. Pushes for the
     * offline user go to the app's receiver from now on.
     */
    public static void init(Context context, String appKey) {
        io.rong.push.RongPushClient.context = context.getApplicationContext();
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    /**
     * Registers a content type by its @MessageTag so received copies of it can be decoded. The
     * text, image and voice messages are registered from the start.
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        ImHub.register(type);
    }

    /**
     * Logs in under the user id the token names; the messages that arrived while that user was
     * offline then reach the receive listener. A client logged in under another id is logged out
     * of it first.
     */
    public void connect(final String token, final ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            ImHub.post(() -> callback.onError(ErrorCode.TOKEN_INCORRECT));
            return;
        }
        if (userId != null && !userId.equals(token)) {
            disconnect();
        }
        userId = token;
        List<Message> waiting = ImHub.connect(this, token);
        ImHub.post(() -> callback.onSuccess(token));
        for (int i = 0; i < waiting.size(); i++) {
            final Message message = waiting.get(i);
            final int left = waiting.size() - 1 - i;
            ImHub.post(() -> {
                if (receiveListener != null) {
                    receiveListener.onReceived(message, left);
                }
            });
        }
    }

    public void disconnect() {
        if (userId != null) {
            ImHub.disconnect(this, userId);
            userId = null;
        }
    }

    /**
     * Called by the hub when another client logs in under this client's user id.
     */
    void kick() {
        userId = null;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void setTypingStatusListener(TypingStatusListener listener) {
        typingListener = listener;
    }

    /**
     * Stores the message in the sender's history, then delivers a decoded copy to the target;
     * pushContent is the notification text when the target is not connected.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final String from = userId;
        if (from == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            ImHub.post(() -> callback.onError(message, ErrorCode.NOT_CONNECTED));
            return;
        }
        ImHub.storeOutgoing(from, message, Message.SentStatus.SENDING, System.currentTimeMillis());
        ImHub.post(() -> callback.onAttached(message));
        final ErrorCode error = ImHub.deliver(from, message.getTargetId(), message.getContent(), pushContent, message.getSentTime());
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        ImHub.post(() -> {
            if (error == null) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, error);
            }
        });
    }

    /**
     * Stores the image message as sending and hands the caller an upload listener through
     * onAttached. The message is delivered only when the caller reports the uploaded URI through
     * UploadImageStatusListener.success.
     */
    public void sendImageMessage(final Message message, String pushContent, String pushData,
                                 final SendImageMessageWithUploadListenerCallback callback) {
        final String from = userId;
        if (from == null || !(message.getContent() instanceof ImageMessage)) {
            message.setSentStatus(Message.SentStatus.FAILED);
            final ErrorCode error = from == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR;
            ImHub.post(() -> callback.onError(message, error));
            return;
        }
        ImHub.storeOutgoing(from, message, Message.SentStatus.SENDING, System.currentTimeMillis());
        final UploadImageStatusListener listener = new UploadImageStatusListener(from, message, callback);
        ImHub.post(() -> callback.onAttached(message, listener));
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId,
                                      Message.SentStatus sentStatus, MessageContent content,
                                      long sentTime, final ResultCallback<Message> callback) {
        if (userId == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        final Message message = Message.obtain(targetId, type, content);
        ImHub.storeOutgoing(userId, message, sentStatus, sentTime);
        succeed(callback, message);
    }

    /**
     * Stores a message as if the target had sent it, without sending anything; it counts as
     * unread unless the status says read.
     */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId,
                                      String senderUserId, Message.ReceivedStatus receivedStatus,
                                      MessageContent content, long sentTime,
                                      final ResultCallback<Message> callback) {
        if (userId == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        final Message message = Message.obtain(targetId, type, content);
        ImHub.storeIncoming(userId, message, sentTime, !receivedStatus.isRead());
        succeed(callback, message);
    }

    /**
     * Up to count messages older than the message oldestMessageId (-1: from the newest), newest
     * first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId,
                                   int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        if (userId == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        succeed(callback, ImHub.history(userId, targetId, oldestMessageId, count));
    }

    /**
     * The user's conversations, the latest first.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        if (userId == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        succeed(callback, ImHub.conversations(userId));
    }

    /**
     * Takes the conversation off the list and clears its unread count; its history stays, and it
     * comes back with the next message.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        if (userId == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        succeed(callback, ImHub.removeConversation(userId, targetId));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        if (userId == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        succeed(callback, ImHub.clearUnread(userId, targetId));
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        if (userId == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        succeed(callback, ImHub.totalUnread(userId));
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        if (userId == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        succeed(callback, ImHub.deleteMessages(userId, messageIds));
    }

    /**
     * Tells the target that this user is typing content of the given tag. The target's listener
     * hears it, and hears an empty status six seconds after the last one.
     */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        if (userId != null) {
            ImHub.typing(userId, targetId, typingContentType);
        }
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            ImHub.post(() -> callback.onSuccess(value));
        }
    }

    private static void fail(final ResultCallback<?> callback, final ErrorCode errorCode) {
        if (callback != null) {
            ImHub.post(() -> callback.onError(errorCode));
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /**
         * left is the number of messages still to come in the same batch (offline messages
         * handed over on connect); 0 for a live message.
         */
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                   Collection<TypingStatus> typingStatusSet);
    }

    public abstract static class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    /**
     * Handed to the sender of an image; the sender's own upload reports through it, from any
     * thread.
     */
    public static class UploadImageStatusListener {
        private final String from;
        private final Message message;
        private final SendImageMessageWithUploadListenerCallback callback;

        UploadImageStatusListener(String from, Message message,
                                  SendImageMessageWithUploadListenerCallback callback) {
            this.from = from;
            this.message = message;
            this.callback = callback;
        }

        public void update(final int progress) {
            ImHub.post(() -> callback.onProgress(message, progress));
        }

        public void error() {
            message.setSentStatus(Message.SentStatus.FAILED);
            ImHub.post(() -> callback.onError(message, ErrorCode.UPLOAD_FAILED));
        }

        public void success(Uri remoteUri) {
            ((ImageMessage) message.getContent()).setRemoteUri(remoteUri);
            final ErrorCode error = ImHub.deliver(from, message.getTargetId(), message.getContent(), null, message.getSentTime());
            message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            ImHub.post(() -> {
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            });
        }
    }

    /**
     * NOT_CONNECTED: the client is logged out; TOKEN_INCORRECT: the token is empty;
     * PARAMETER_ERROR: no target, or not an image for sendImageMessage; MESSAGE_NOT_REGISTERED:
     * the content's type was never registered; UPLOAD_FAILED: the sender's upload reported an
     * error.
     */
    public enum ErrorCode {
        NOT_CONNECTED, TOKEN_INCORRECT, PARAMETER_ERROR, MESSAGE_NOT_REGISTERED, UPLOAD_FAILED
    }
}
