/*
 * Wraps the chat client for this app. Send helpers build message contents carrying either the
 * sender's user info or a cached recipient profile, then hand them to RongMessageClient to send or
 * insert. onReceiveMessage filters each incoming message and writes sender profiles to
 * ObjectBoxManager, and buildUserInfo reads those profiles back. Incoming recall messages drive
 * recallMessages, which finds the matching local message and swaps it for a tips notice. Outgoing
 * text first passes the digit filter in sendFilteredText, and text it blocks is only inserted
 * locally.
 */
package app.chat.message;

import android.net.Uri;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.model.common.PeriOfficialMessage;
import com.lorsalin.pusa.base.model.msg.PeriCallVideoMessage;
import com.lorsalin.pusa.base.model.msg.PeriGiftMessage;
import com.lorsalin.pusa.base.model.msg.PeriLocalMessage;
import com.lorsalin.pusa.base.model.msg.PeriMessageExtraBean;
import com.lorsalin.pusa.base.model.msg.PeriQuestionAnswerMessage;
import com.lorsalin.pusa.base.model.msg.PeriRecallMessage;
import com.lorsalin.pusa.base.model.msg.PeriRobotChatEndMessage;
import com.lorsalin.pusa.base.model.msg.PeriRongUserInfoExtra;
import com.lorsalin.pusa.base.model.msg.PeriTipsMessage;
import com.lorsalin.pusa.base.model.msg.PeriVideoCallStatusMessage;
import com.lorsalin.pusa.base.model.msg.PeriVideoMessage;
import com.lorsalin.pusa.base.model.user.PeriRemoteUserInfo;

import app.entry.StringRes;
import app.analytics.PurchaseTracker;
import app.storage.ObjectBoxManager;
import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.common2.JsonHelper;
import app.common2.MessageExtras;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.List;

public class ChatMessageHelper {

    /**
     * Entry used by recallMessages for each matching message; it only delegates.
     */
    public static void handleRecalledMessage(Message message) {
        replaceWithRecallNotice(message);
    }

    /**
     * Inserts the tips notice at the recalled message's sent time so it takes that message's place
     * in the timeline, then deletes the original by its local id.
     */
    public static void replaceWithRecallNotice(Message message) {
        insertTipsMessage(RongMessageClient.toConversationId(message.getTargetId()), PeriApp.appContext.getString(StringRes.recallNotice), message.getSentTime());
        deleteMessage(message.getMessageId());
    }

    public static void deleteMessage(int id) {
        // deleteMessages takes an array, so the single id is wrapped in a one-element array.
        int[] ids = new int[1];
        ids[0] = id;
        RongMessageClient.deleteMessages(ids);
    }

    public static UserInfo buildUserInfo(String targetId) {
        // Returns null when the user has no cached record, and sendTextMessageToUser and
        // sendVideoCallStatus then send nothing. The avatar frame id is stored in the extra as
        // JSON, the same PeriMessageExtraBean shape that onReceiveMessage parses from incoming
        // extras.
        final PeriRemoteUserInfo remoteUserInfo = ObjectBoxManager.findRemoteUser(targetId);
        if (remoteUserInfo == null) {
            return null;
        }
        final UserInfo userInfo = new UserInfo(String.valueOf(targetId), remoteUserInfo.getNickName(), Uri.parse(remoteUserInfo.getAvatar()));
        PeriMessageExtraBean extraBean = new PeriMessageExtraBean();
        extraBean.setAvatarFrameId(remoteUserInfo.getAvatarFrameId());
        userInfo.setExtra(JsonHelper.getInstance().toJson(extraBean));
        return userInfo;
    }


    public static void sendQuestionAnswer(String content) {
        // Always addressed to the fixed robot target from AppConfig, carrying the sender's own
        // user info.
        final PeriQuestionAnswerMessage questionMessage = new PeriQuestionAnswerMessage();
        questionMessage.setContent(content);
        questionMessage.setUserInfo(RongMessageClient.senderUserInfo);
        RongMessageClient.sendMessage(AppConfig.robotTargetId, questionMessage, 1, System.currentTimeMillis());
    }

    public static void sendTextMessage(String targetId, String content) {
        // Carries only the shared extra and no user info, unlike sendTextMessageToUser.
        final TextMessage textMessage = TextMessage.obtain(content);
        textMessage.setExtra(MessageExtras.getExtra());
        RongMessageClient.sendMessage(targetId, textMessage, 1, System.currentTimeMillis());
    }

    public static void sendTextMessageToUser(String targetId, String content) {
        // Attaches the recipient's cached profile rather than the sender's; with no cached profile
        // the text is dropped silently.
        final UserInfo userInfo = buildUserInfo(targetId);
        if (userInfo == null) {
            return;
        }
        final TextMessage textMessage = TextMessage.obtain(content);
        textMessage.setUserInfo(userInfo);
        textMessage.setExtra(MessageExtras.getExtra());
        RongMessageClient.sendMessage(targetId, textMessage, 0, System.currentTimeMillis());
    }

    public static void sendVideoCallStatus(String targetId, int status, String duration) {
        // Like sendCallStatusMessage, but labelled with the recipient's cached profile and skipped
        // when that profile is missing.
        final UserInfo userInfo = buildUserInfo(targetId);
        if (userInfo == null) {
            return;
        }
        final PeriVideoCallStatusMessage periVideoCallStatusMessage = new PeriVideoCallStatusMessage();
        periVideoCallStatusMessage.setDuration(duration);
        periVideoCallStatusMessage.setCallStatus(status);
        periVideoCallStatusMessage.setUserInfo(userInfo);
        RongMessageClient.sendMessage(targetId, periVideoCallStatusMessage, 1, System.currentTimeMillis());
    }

    public static void insertTipsMessage(String targetId, String content, long receivedTime) {
        // The same timestamp is stored as the tips message's send time and used as the insertion
        // time, so the notice sorts where the original message was.
        PeriTipsMessage periTipsMessage = new PeriTipsMessage();
        periTipsMessage.setSendTime(String.valueOf(receivedTime));
        periTipsMessage.setContent(content);
        periTipsMessage.setUserInfo(RongMessageClient.senderUserInfo);
        RongMessageClient.insertMessage(targetId, periTipsMessage, receivedTime);
    }

    public static void insertLocalText(String targetId, String accountText) {
        // Used by sendFilteredText for blocked text, with the message stamped at the current time.
        TextMessage localTextMessage = TextMessage.obtain(accountText);
        localTextMessage.setUserInfo(RongMessageClient.senderUserInfo);
        localTextMessage.setExtra(MessageExtras.getExtra());
        RongMessageClient.insertMessage(targetId, localTextMessage, System.currentTimeMillis());
    }

    public static void recallMessages(final PeriRecallMessage recallMessage, final String targetId) {
        // Requests one page of 50 history messages, so only matches within that page are replaced.
        // Every matching message in the page is handled, so two identical texts are both replaced.
        // Message types other than 0, 3, 4 and 5 never match.
        RongMessageClient.getHistoryMessages(RongMessageClient.toConversationId(targetId), -1, 50, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messageList) {
                for (Message message : messageList) {
                    final MessageContent messageContent = message.getContent();
                    boolean isHit = false;
                    // Match the recalled message by its type and its text or media path
                    switch (recallMessage.getMessageType()) {
                        case 0:
                            isHit = (messageContent instanceof TextMessage) && (recallMessage.getContext().equals(((TextMessage) messageContent).getContent()));
                            break;
                        case 3:
                            isHit = (messageContent instanceof ImageMessage) && (recallMessage.getContext().equals(((ImageMessage) messageContent).getRemoteUri().getPath()));
                            break;
                        case 4:
                            isHit = (messageContent instanceof PeriVideoMessage) && (recallMessage.getContext().equals(((PeriVideoMessage) messageContent).getLink()));
                            break;
                        case 5:
                            isHit = (messageContent instanceof VoiceMessage) && (recallMessage.getContext().equals(((VoiceMessage) messageContent).getUri().getPath()));
                            break;
                    }
                    if (isHit) {
                        handleRecalledMessage(message);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    public static boolean onReceiveMessage(Message message) {
        // Processing runs in a fixed order: robot filter, caching the sender profile, official
        // notice handling, then type filtering before the message is forwarded. It returns false
        // on every path.
        final UserInfo userInfo = message.getContent().getUserInfo();
        final boolean isVip = AppDataStore.getInstance().isVip();

        // Messages from robot accounts are dropped for VIP users
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getExtra()) && userInfo.getExtra().contains("obot")) {
            String extra = userInfo.getExtra();
            try {
                // The substring check is a cheap test before parsing the extra as JSON. If parsing
                // or reading the robot flag throws, the error is logged and the message continues
                // through the remaining steps.
                PeriRongUserInfoExtra periRongUserInfoExtra = JsonHelper.getInstance().fromJson(extra, PeriRongUserInfoExtra.class);
                if (periRongUserInfoExtra.getExtra().getIsRobot() == 1 && isVip) {
                    deleteMessage(message.getMessageId());
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // This marker is removed from the sender id before the id is used as the cache key.
        final String userSource = "global-yame";
        // The profile is cached only when id, name and avatar are all present.
        if (userInfo != null && userInfo.getUserId() != null && userInfo.getName() != null && userInfo.getPortraitUri() != null) {
            final String userId = userInfo.getUserId().replaceAll(userSource, "");
            final String nickName = userInfo.getName();
            String avatarUrl = userInfo.getPortraitUri().toString();
            // For example, for ".../a.jpg?x-oss-resize" only ".../a.jpg" is kept, so the stored
            // avatar URL carries no query.
            if (avatarUrl.contains("?x-oss")) {
                avatarUrl = avatarUrl.substring(0, avatarUrl.indexOf("?x-oss"));
            }
            // Default frame used when the extra is missing or names no frame.
            String frameId = "avatar_frame_01";
            final PeriMessageExtraBean extraBean = JsonHelper.getInstance().fromJson(userInfo.getExtra(), PeriMessageExtraBean.class);
            if (extraBean != null && extraBean.getAvatarFrameId() != null) {
                frameId = extraBean.getAvatarFrameId();
            }
            ObjectBoxManager.updateUserFields(userId, nickName, avatarUrl, frameId);
        }

        final String targetId = RongMessageClient.toConversationId(message.getTargetId());
        // Messages in conversation 100001 are read as text holding a PeriOfficialMessage JSON
        // body.
        if (targetId.equals("100001")) {
            final String text = ((TextMessage) message.getContent()).getContent();
            final PeriOfficialMessage officialMsg = JsonHelper.getInstance().fromJson(text, PeriOfficialMessage.class);
            // Type 0 is recorded as a diamond purchase and type 1 as vip; higher types trigger
            // neither the refresh nor tracking.
            if (officialMsg.getType() <= 1) {
                final String tradeType = officialMsg.getType() == 0 ? "diamond" : "vip";
                final String currencyType = officialMsg.getCurrency();
                final Long tradeId = officialMsg.getTradeId();
                // 刷新本地用户信息
                LiveEventBus.get("pr_update_user_info_local").post(tradeType);
                PurchaseTracker.trackPurchase(tradeId, officialMsg.getChannelName(), officialMsg.getProductId(), tradeType,
                        officialMsg.getAmount(), officialMsg.getFbAmount(), currencyType);
            }
        }


        // Recall, robot-chat-end, local and call-video contents are removed from storage and never
        // posted to listeners. A recall first triggers the lookup of the message it targets.
        if (message.getContent() instanceof PeriRecallMessage) {
            recallMessages((PeriRecallMessage) message.getContent(), message.getTargetId());
            deleteMessage(message.getMessageId());
            return false;
        }
        if (message.getContent() instanceof PeriRobotChatEndMessage) {
            deleteMessage(message.getMessageId());
            return false;
        }
        if (message.getContent() instanceof PeriLocalMessage) {
            deleteMessage(message.getMessageId());
            return false;
        }
        if (message.getContent() instanceof PeriCallVideoMessage) {
            deleteMessage(message.getMessageId());
            return false;
        }
        // Every other message reaches subscribers of the pr_message_receive event.
        LiveEventBus.get("pr_message_receive", Message.class).post(message);
        return false;
    }

    /**
     * Uses the async send path, unlike the other send helpers.
     */
    public static void sendGiftMessage(String targetUserId, String giftId, String imageUrl, int price, String giftName) {
        // Unlike the text, image and call-status helpers, no MessageExtras extra is set on the
        // gift.
        final PeriGiftMessage giftMessage = new PeriGiftMessage();
        giftMessage.setUserInfo(RongMessageClient.senderUserInfo);
        giftMessage.setGiftId(giftId);
        giftMessage.setDiamond(price);
        giftMessage.setImageUrl(imageUrl);
        giftMessage.setGiftName(giftName);
        RongMessageClient.sendMessageAsync(targetUserId, giftMessage);
    }

    public static void sendImageMessage(String localPath, String picPath, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        // The same parsed picPath is given as both URIs to ImageMessage.obtain, while localPath
        // goes separately to sendImage along with the upload callback.
        final Uri uri = Uri.parse(picPath);
        ImageMessage imageMessage = ImageMessage.obtain(uri, uri);
        imageMessage.setUserInfo(RongMessageClient.senderUserInfo);
        imageMessage.setExtra(MessageExtras.getExtra());
        RongMessageClient.sendImage(localPath, imageMessage, callback);
    }


    public static void sendMessage(String targetId, String text) {
        // Always treated as non-robot and not a video call, so the digit filter applies.
        final boolean isRobot = false;
        sendFilteredText(isRobot, targetId, text, false);
    }


    public static void sendFilteredText(boolean isRobot, String targetId, String text, boolean isVideoCall) {
        // Hyphens are removed and the text is trimmed before matching. For example, "555-12-345"
        // becomes "55512345" and is held back, while "12 345" passes because the space breaks the
        // run. Robot targets skip the check.
        final String regex = "^.*\\d{5}.*$";
        // Text with five or more digits in a row is only inserted locally instead of being sent
        if (!isRobot && text.replace("-", "").trim().matches(regex)) {
            insertLocalText(targetId, text);
            return;
        }
        // Allowed text goes through sendCallMessage with the raw text as its notice and the
        // video-call flag.
        final TextMessage textMessage = TextMessage.obtain(text);
        textMessage.setUserInfo(RongMessageClient.senderUserInfo);
        textMessage.setExtra(MessageExtras.getExtra());
        RongMessageClient.sendCallMessage(targetId, textMessage, text, isVideoCall);
    }

    public static void sendCallStatus(String targetId, String duration, int callStatus) {
        // Delegates with isVideoCall false.
        boolean isVideoCall = false;
        sendCallStatusMessage(targetId, duration, callStatus, isVideoCall);
    }

    public static void sendCallStatusMessage(String targetId, String duration, int callStatus, boolean isVideoCall) {
        // Uses the sender's own user info and needs no cached profile, unlike sendVideoCallStatus.
        // The notice string from StringRes is passed along with the message.
        final PeriVideoCallStatusMessage periVideoCallStatusMessage = new PeriVideoCallStatusMessage();
        periVideoCallStatusMessage.setDuration(duration);
        periVideoCallStatusMessage.setCallStatus(callStatus);
        periVideoCallStatusMessage.setUserInfo(RongMessageClient.senderUserInfo);
        RongMessageClient.sendCallMessage(targetId, periVideoCallStatusMessage, PeriApp.appContext.getString(StringRes.videoCallNotice), isVideoCall);
    }


    public static void sendVoiceMessage(String targetId, File file, int duration) {
        // The duration is stored in the voice message, and a fixed voice notice string is passed
        // with it.
        MessageContent msg = VoiceMessage.obtain(Uri.fromFile(file), duration);
        msg.setUserInfo(RongMessageClient.senderUserInfo);
        RongMessageClient.sendVoice(targetId, msg, PeriApp.appContext.getString(StringRes.voiceMessageNotice));
    }

}
