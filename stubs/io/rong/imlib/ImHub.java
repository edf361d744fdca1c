// Part of the in-process RongCloud IM replacement in stubs/io/rong (no counterpart in the real SDK): the shared message hub.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The process-wide IM hub behind every RongIMClient. It keeps each user's conversations (history
 * and unread count per peer), whether or not the user is connected, and delivers a message by
 * storing a decoded copy in the receiver's history and handing it to the receiver's client on the
 * main looper. Messages for a user who is not connected wait until that user connects, and are
 * pushed to the app's push receiver (RongPushClient) meanwhile.
 *
 * User ids are plain strings; the app uses "global-yame" followed by its numeric uid.
 *
 * Public entry points (for tests and the backend replacement):
 * - newClient(): a further client, to log in a second user (connect(token) with token = user id);
 * - sendTextMessage(from, to, text): a text message sent on behalf of any user, such as the system
 *   account, to any user, connected or not;
 * - reset(): forgets all users, histories and logins (between tests).
 */
public final class ImHub {
    private static final Object LOCK = new Object();
    /** user id → peer id → conversation */
    private static final Map<String, Map<String, Conv>> stores = new HashMap<>();
    private static final Map<String, RongIMClient> online = new HashMap<>();
    private static final Map<String, List<Message>> waiting = new HashMap<>();
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    /** receiver id + "/" + typist id → stamp of the latest typing status */
    private static final Map<String, Integer> typingStamps = new HashMap<>();
    private static int nextMessageId = 1;
    private static long lastSentTime;
    private static int nextTypingStamp = 1;

    static {
        register(TextMessage.class);
        register(ImageMessage.class);
        register(VoiceMessage.class);
    }

    private ImHub() {
    }

    private static final class Conv {
        final List<Message> messages = new ArrayList<>();
        int unread;
        boolean listed = true;
    }

    public static RongIMClient newClient() {
        return new RongIMClient();
    }

    /**
     * Sends a text message from one user to another, as a client of the sender would.
     * Thread-safe; the receiver's listener runs on the main looper. Throws
     * IllegalArgumentException when toUserId is empty.
     */
    public static void sendTextMessage(String fromUserId, String toUserId, String text) {
        Message message = Message.obtain(toUserId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text));
        storeOutgoing(fromUserId, message, Message.SentStatus.SENDING, System.currentTimeMillis());
        RongIMClient.ErrorCode error = deliver(fromUserId, toUserId, message.getContent(), null, message.getSentTime());
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        if (error != null) {
            throw new IllegalArgumentException("IM delivery failed: " + error);
        }
    }

    public static void reset() {
        synchronized (LOCK) {
            for (RongIMClient client : online.values()) {
                client.kick();
            }
            online.clear();
            stores.clear();
            waiting.clear();
            typingStamps.clear();
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void register(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (LOCK) {
            types.put(tag.value(), type);
        }
    }

    /**
     * Marks the client as the one logged in under the user id and returns the messages that
     * waited for it.
     */
    static List<Message> connect(RongIMClient client, String userId) {
        synchronized (LOCK) {
            RongIMClient previous = online.put(userId, client);
            if (previous != null && previous != client) {
                previous.kick();
            }
            List<Message> list = waiting.remove(userId);
            return list == null ? Collections.<Message>emptyList() : list;
        }
    }

    static void disconnect(RongIMClient client, String userId) {
        synchronized (LOCK) {
            if (online.get(userId) == client) {
                online.remove(userId);
            }
        }
    }

    static void storeOutgoing(String owner, Message message, Message.SentStatus status, long sentTime) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(status);
        synchronized (LOCK) {
            // each sent message gets a time of its own, as the server stamps it (the chat tells its rows apart by it)
            lastSentTime = Math.max(sentTime, lastSentTime + 1);
            message.setSentTime(lastSentTime);
            message.setMessageId(nextMessageId++);
            if ((flagOf(message.getContent()) & MessageTag.ISPERSISTED) != 0) {
                store(owner, message);
            }
        }
    }

    static void storeIncoming(String owner, Message message, long sentTime, boolean unread) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(sentTime);
        synchronized (LOCK) {
            message.setMessageId(nextMessageId++);
            int flag = flagOf(message.getContent());
            if ((flag & MessageTag.ISPERSISTED) != 0) {
                Conv conv = store(owner, message);
                if (unread && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                    conv.unread++;
                }
            }
        }
    }

    /**
     * Stores a decoded copy of the content in the receiver's history, as received from the
     * sender, and hands it to the receiver's client or keeps it until the receiver connects.
     * Returns null on success, else why it failed.
     */
    /** pushContent, when given, is the notification text for a receiver who is not connected; else the text or tag. */
    static RongIMClient.ErrorCode deliver(String from, String to, MessageContent content, String pushContent, long sentTime) {
        if (to == null || to.isEmpty() || content == null) {
            return RongIMClient.ErrorCode.PARAMETER_ERROR;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> type;
        synchronized (LOCK) {
            type = tag == null ? null : types.get(tag.value());
        }
        if (type == null) {
            return RongIMClient.ErrorCode.MESSAGE_NOT_REGISTERED;
        }
        MessageContent copy;
        try {
            Constructor<? extends MessageContent> decoder = type.getConstructor(byte[].class);
            copy = decoder.newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            return RongIMClient.ErrorCode.MESSAGE_NOT_REGISTERED;
        }
        final Message received = Message.obtain(from, Conversation.ConversationType.PRIVATE, copy);
        storeIncoming(to, received, sentTime, true);
        synchronized (LOCK) {
            final RongIMClient client = online.get(to);
            if (client == null) {
                List<Message> list = waiting.get(to);
                if (list == null) {
                    list = new ArrayList<>();
                    waiting.put(to, list);
                }
                list.add(received);
                MessageContent pushed = received.getContent();
                post(() -> RongPushClient.push(from, pushed.getUserInfo() == null ? from : pushed.getUserInfo().getName(),
                        pushContent != null ? pushContent : pushed instanceof TextMessage ? ((TextMessage) pushed).getContent() : tag.value()));
                return null;
            }
            post(() -> {
                RongIMClient.OnReceiveMessageListener listener = client.receiveListener;
                if (listener != null) {
                    listener.onReceived(received, 0);
                }
            });
        }
        return null;
    }

    static List<Message> history(String owner, String targetId, int oldestMessageId, int count) {
        List<Message> result = new ArrayList<>();
        synchronized (LOCK) {
            Conv conv = find(owner, targetId);
            if (conv == null) {
                return result;
            }
            int end = conv.messages.size();
            if (oldestMessageId != -1) {
                end = -1;
                for (int i = 0; i < conv.messages.size(); i++) {
                    if (conv.messages.get(i).getMessageId() == oldestMessageId) {
                        end = i;
                        break;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(conv.messages.get(i));
            }
        }
        return result;
    }

    static List<Conversation> conversations(String owner) {
        List<Conversation> result = new ArrayList<>();
        synchronized (LOCK) {
            Map<String, Conv> convs = stores.get(owner);
            if (convs != null) {
                for (Map.Entry<String, Conv> entry : convs.entrySet()) {
                    Conv conv = entry.getValue();
                    if (!conv.listed) {
                        continue;
                    }
                    Message latest = conv.messages.isEmpty() ? null : conv.messages.get(conv.messages.size() - 1);
                    result.add(new Conversation(entry.getKey(), conv.unread, latest));
                }
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return result;
    }

    static boolean removeConversation(String owner, String targetId) {
        synchronized (LOCK) {
            Conv conv = find(owner, targetId);
            if (conv == null) {
                return false;
            }
            conv.listed = false;
            conv.unread = 0;
            return true;
        }
    }

    static boolean clearUnread(String owner, String targetId) {
        synchronized (LOCK) {
            Conv conv = find(owner, targetId);
            if (conv != null) {
                conv.unread = 0;
            }
            return true;
        }
    }

    static int totalUnread(String owner) {
        int total = 0;
        synchronized (LOCK) {
            Map<String, Conv> convs = stores.get(owner);
            if (convs != null) {
                for (Conv conv : convs.values()) {
                    if (conv.listed) {
                        total += conv.unread;
                    }
                }
            }
        }
        return total;
    }

    static boolean deleteMessages(String owner, int[] messageIds) {
        boolean deleted = false;
        synchronized (LOCK) {
            Map<String, Conv> convs = stores.get(owner);
            if (convs == null) {
                return false;
            }
            for (Conv conv : convs.values()) {
                Iterator<Message> it = conv.messages.iterator();
                while (it.hasNext()) {
                    int id = it.next().getMessageId();
                    for (int messageId : messageIds) {
                        if (id == messageId) {
                            it.remove();
                            deleted = true;
                            break;
                        }
                    }
                }
            }
        }
        return deleted;
    }

    /**
     * Tells the receiver's typing listener that the typist types, and six seconds after the
     * typist's last status that the typing stopped (an empty status collection).
     */
    static void typing(final String typist, String receiver, String typingContentType) {
        final RongIMClient client;
        final String key = receiver + "/" + typist;
        final int stamp;
        synchronized (LOCK) {
            client = online.get(receiver);
            if (client == null) {
                return;
            }
            stamp = nextTypingStamp++;
            typingStamps.put(key, stamp);
        }
        final List<TypingStatus> statuses = Collections.singletonList(new TypingStatus(typingContentType));
        post(() -> {
            RongIMClient.TypingStatusListener listener = client.typingListener;
            if (listener != null) {
                listener.onTypingStatusChanged(Conversation.ConversationType.PRIVATE, typist, statuses);
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            synchronized (LOCK) {
                Integer latest = typingStamps.get(key);
                if (latest == null || latest != stamp) {
                    return;
                }
                typingStamps.remove(key);
            }
            RongIMClient.TypingStatusListener listener = client.typingListener;
            if (listener != null) {
                listener.onTypingStatusChanged(Conversation.ConversationType.PRIVATE, typist,
                        Collections.<TypingStatus>emptyList());
            }
        }, 6000);
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    private static Conv find(String owner, String targetId) {
        Map<String, Conv> convs = stores.get(owner);
        return convs == null ? null : convs.get(targetId);
    }

    /**
     * Adds the message to the owner's conversation with its target, in order of sent time, and
     * lists the conversation again if it was removed.
     */
    private static Conv store(String owner, Message message) {
        Map<String, Conv> convs = stores.get(owner);
        if (convs == null) {
            convs = new HashMap<>();
            stores.put(owner, convs);
        }
        Conv conv = convs.get(message.getTargetId());
        if (conv == null) {
            conv = new Conv();
            convs.put(message.getTargetId(), conv);
        }
        conv.listed = true;
        int i = conv.messages.size();
        while (i > 0 && conv.messages.get(i - 1).getSentTime() > message.getSentTime()) {
            i--;
        }
        conv.messages.add(i, message);
        return conv;
    }
}
