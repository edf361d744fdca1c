/*
 * Runs a one-to-one chat screen with one remote user, whose id, avatar, nickname and frame come
 * from intent extras or saved state. History pages and live message events feed the shared
 * messages list. Each change builds a copy, diffs it into the MultiTypeAdapter, then swaps the
 * contents in place, and a class linker picks a sent or received row binder for each message.
 * Text, voice, image and gift sends go through the messaging helpers, and their success or error
 * events return over LiveEventBus to replace or append rows. Non-VIP users are limited by a stored
 * free-text counter and VIP dialogs, and the official account gets a reduced header.
 */
package com.lorsalin.pusa.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.diy.PeriGiftSelectorLayout;
import com.lorsalin.pusa.base.diy.PeriHeadImageView;
import com.lorsalin.pusa.base.diy.PeriSendGiftContinueView;
import com.lorsalin.pusa.base.model.gift.PeriGiftResource;
import com.lorsalin.pusa.base.model.gift.PeriGiftSendBean;
import com.lorsalin.pusa.base.model.http.PeriGiftParams;
import com.lorsalin.pusa.base.model.msg.PeriCallVideoMessage;
import com.lorsalin.pusa.base.model.msg.PeriGiftMessage;
import com.lorsalin.pusa.base.model.msg.PeriQuestionAnswerMessage;
import com.lorsalin.pusa.base.model.msg.PeriSystemVoiceMessage;
import com.lorsalin.pusa.base.model.msg.PeriTipsMessage;
import com.lorsalin.pusa.base.model.msg.PeriVideoCallStatusMessage;
import com.lorsalin.pusa.base.model.msg.PeriVideoMessage;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;
import com.lorsalin.pusa.base.model.user.PeriAuthToken;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;
import com.lorsalin.pusa.message.diy.PeriRecordView;

import g.k.a.a.api.PeriCommonApi;
import g.k.a.a.api.PeriGiftApi;
import g.k.a.a.api.PeriUserApi;
import app.dialog.CommonDialog;
import app.dialog.PaymentSheet;
import app.dialog.ReportDialog;
import app.dialog.VipBuyTitledDialog;
import app.media.ImagePicker;
import com.zhihu.matisse.Matisse;
import app.storage.ObjectBoxManager;
import app.storage.Preferences;
import app.entry.RouteNavigator;
import app.messaging.ImageUploader;
import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.DialogManager;
import app.common2.ListDiffCallback;
import app.common2.Logger;
import app.chat.message.ChatMessageHelper;
import app.chat.message.RongMessageClient;
import com.chat.pusa.peri.R;
import app.audio.player.AudioPlayer;
import app.chat.binder.CallStatusBinder;
import app.common.core.chat.binder.CallVideoBinder;
import app.chat.binder.GiftBinder;
import app.common.core.chat.binder.GiftReceiveBinder;
import app.chat.binder.ImageBinder;
import app.common.core.chat.binder.ImageReceiveBinder;
import app.chat.binder.TextBinder;
import app.common.core.chat.binder.TextReceiveBinder;
import app.chat.binder.TipsBinder;
import app.chat.binder.VoiceBinder;
import app.chat.binder.VoiceRecordBinder;
import app.common.core.chat.input.EmojiFragment;
import app.common.core.chat.input.KeyboardHelper;
import com.opensource.svgaplayer.SVGAParser;
import emoji.EmojiText;
import app.message.MessageActionListener;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import io.reactivex.observers.DisposableObserver;

/**
 * Opened through this route path or through startChat. The activity itself listens for emoji
 * picks, gift combo resends and the record view's callbacks.
 */
@Route(path = "/MessageChatAct/ActivityUrl_MessageChatAct")
public class PeriMessageChatAct extends PeriBaseActivity implements EmojiFragment.OnEmojiListener, PeriSendGiftContinueView.OnGiftContinueListener, PeriRecordView.RecordCallback {

    // ===== 成员变量 =====
    public String targetId;
    /**
     * Together with targetId, these are set by initIntentData and written back by
     * onSaveInstanceState, so their four keys must match those used in startChat.
     */
    public String portrait;
    public String nickName;
    public String avatarFrameId;
    public PeriRecordView recordView;
    public EmojiFragment emojiFragment;
    public KeyboardHelper keyboardHelper;
    public PeriSendGiftContinueView giftContinueView;
    public PeriGiftSelectorLayout giftSelector;
    public RecyclerView messageList;
    /**
     * Built in initMessageList over the messages list itself, so the list must be changed in place
     * and never reassigned.
     */
    public MultiTypeAdapter adapter;
    /**
     * Hidden while the gift selector or record view is open and shown again when they close.
     */
    public LinearLayout tipsLayout;
    public FrameLayout emojiContainer;
    public FrameLayout rootLayout;
    public PeriGiftApi giftApi;
    /**
     * Used only for the free-text quota report in checkFreeTextQuota.
     */
    public PeriCommonApi userApi;
    public TextView titleView;
    public EditText inputEdit;
    public ImageView sendButton;
    /**
     * Its click leads to the storage permission request and then the image picker.
     */
    public ImageView pickImageButton;
    /**
     * Its click removes one unit before the cursor through deleteCharacter.
     */
    public ImageView deleteButton;
    /**
     * Its click opens the record view after the VIP check.
     */
    public ImageView recordButton;
    public ImageView giftButton;
    /**
     * Found in bindClickListeners rather than initHeader. It is disabled while a user lookup for a
     * call is pending.
     */
    public ImageView callButton;

    /**
     * Backing list of the adapter. It holds Message objects ordered oldest to newest from top to
     * bottom.
     */
    public Items messages = new Items();
    /**
     * Id of the top message used for the last history request. It starts at -1 for the first page,
     * and it keeps the scroll listener from requesting the same page twice.
     */
    public int lastMessageId = -1;
    /**
     * Largest list height seen so far, used to detect the list shrinking when the keyboard opens.
     */
    public int lastListHeight = 0;

    // ===== Activity生命周期 =====
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pr_message_chat);
        // The identity fields must be set first, because every later step reads targetId.
        initIntentData(savedInstanceState);
        ObjectBoxManager.updateUserFields(targetId, nickName, portrait, avatarFrameId);
        // initHeader looks up the views that initInputPanel, the bind methods and initMessageList
        // use, so it must run before them.
        initHeader();
        initInputPanel();
        observeMessageEvents();
        bindRecordListener();
        bindClickListeners();
        bindPanelListeners();
        // Type 0 reports the screen opening and refreshes the stored free-text count for non-VIP
        // users. The boolean result is not needed here.
        checkFreeTextQuota(0);
        // First page of up to 20 messages, requested with the initial lastMessageId of -1.
        RongMessageClient.getHistoryMessages(targetId, lastMessageId, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (AppUtils.isListEmpty(messages)) return;
                // The page's order is reversed before prepending, so a newest-first page ends up
                // with its oldest message on top.
                Collections.reverse(messages);
                prependMessages(messages);
            }
            @Override
            public void onError(RongIMClient.ErrorCode e) {}
        });
        initMessageList();
        // Opening the conversation marks it read.
        RongMessageClient.clearUnread(targetId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the gift selector free its resources before the views go away.
        giftSelector.release();
        // The typing listener calls back into this activity, so it is cleared when the activity is
        // destroyed.
        RongMessageClient.setTypingStatusListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message that is playing when the screen leaves the foreground.
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (data == null) {
            AppUtils.showShortToastRes(R.string.pr_err_no_data);
            return;
        }
        // Request code 100 matches the one passed to the image picker in onImagePermissionGranted.
        if (requestCode == 100) {
            List<String> selectedPhotos = Matisse.obtainPathResult(data);
            if (!AppUtils.isListEmpty(selectedPhotos)) {
                // The paths are copied into an ArrayList because sendImages and the upload
                // callback take that type.
                sendImages(new ArrayList<>(selectedPhotos));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard helper gets the back press first. The screen closes only when the helper
        // reports it did not handle it.
        if (keyboardHelper != null && keyboardHelper.handleBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same keys as the intent extras, so initIntentData reads either source the same way.
        outState.putString("pr_msgChat_uid", targetId);
        outState.putString("pr_msgChat_portrait", portrait);
        outState.putString("pr_msgChat_nickName", nickName);
        outState.putString("pr_msgChat_avatarFrameId", avatarFrameId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the gift selector open only closes the selector and restores the tips bar, and
        // the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && giftSelector.getVisibility() == View.VISIBLE) {
            giftSelector.hide();
            tipsLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ===== 表情输入 =====
    @Override
    public void onEmojiSelected(int key, String emoji) {
        Editable editText = inputEdit.getText();
        // The emoji is refused once the text is longer than 98 chars. At 99 chars a toast shows
        // instead, while at 98 the emoji is still inserted.
        if (editText == null || editText.toString().length() > 98) {
            Toast.makeText(this, getString(R.string.pr_max_string), Toast.LENGTH_SHORT).show();
            return;
        }
        // The emoji goes in at the selection start without replacing a selected range, and the
        // cursor moves just past it. A 2-char emoji inserted at 5 leaves the cursor at 7.
        int selectionStart = inputEdit.getSelectionStart();
        StringBuilder sb = new StringBuilder(editText.toString());
        sb.insert(selectionStart, emoji);
        inputEdit.setText(sb.toString());
        inputEdit.setSelection(selectionStart + emoji.length());
    }


    /**
     * 请求录音权限
     */
    public final void requestRecordPermissions() {
        // Microphone and both storage permissions are asked for together. Recording is prepared
        // only when all are granted.
        com.yanzhenjie.permission.runtime.PermissionRequest request = com.yanzhenjie.permission.AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        request.onGranted(this::onRecordPermissionGranted);
        request.onDenied(this::onRecordPermissionDenied);
        request.start();
    }

    /**
     * 录音权限获得
     * @param permissions 权限列表
     */
    private void onRecordPermissionGranted(List permissions) {
        // Prepares the recorder only after permission, since the recorder needs the microphone.
        prepareRecorder();
    }
    public final void prepareRecorder(){
        recordView.setupRecorder();
    }

    // ===== 录音相关回调 =====

    @Override
    public void onCountdownEnd() {
        // When the record view's countdown ends, the gift button is shown.
        giftButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
        // Cancelling a recording hides the record view and brings the tips bar back.
        recordView.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordFinished(File audioFile, int duration) {
        // VIP status is checked again when a recording finishes, so a non-VIP user gets the VIP
        // dialog and no voice message is sent.
        if (!AppDataStore.getInstance().isVip()) {
            CommonDialog.showFull(this, R.string.pr_common_hit, R.string.pr_text_chat_vip_only, R.string.pr_vip_now, RouteNavigator.INSTANCE::openVipCenter);
            return;
        }
        ChatMessageHelper.sendVoiceMessage(targetId, audioFile, duration);
        scrollToLastMessage();
    }

    @Override
    public boolean isPaused() {
        // Lets the record view know when the activity is finishing or destroyed and should no
        // longer get updates.
        return isDestroyed() || isFinishing();
    }

    private void scrollToLastMessage() {
        // Guards against scrolling to index -1 when the list is empty.
        if (messages.size() > 0) {
            messageList.smoothScrollToPosition(messages.size() - 1);
        }
    }

    // ===== 消息列表管理 =====

    public final void prependMessages(List<Message> newMessages) {
        // The new list puts the older page in front of the current messages.
        Items result = new Items();
        result.addAll(messages);
        result.addAll(0, newMessages);
        // The diff must run while messages still holds the old contents. The contents are then
        // swapped in place so the adapter keeps the same list object.
        ListDiffCallback.dispatchDiff(messages, result, adapter);
        messages.clear();
        messages.addAll(result);
        // The last of the prepended messages: the newest one on the first load, and the one just
        // above those already shown when an older page comes in.
        messageList.smoothScrollToPosition(newMessages.size() - 1);
    }

    public final void appendSingleMessage(Message message) {
        Items result = new Items();
        result.addAll(messages);
        // A single new message always goes to the bottom, and the list then scrolls to it.
        result.add(message);
        ListDiffCallback.dispatchDiff(messages, result, adapter);
        messages.clear();
        messages.addAll(result);
        messageList.smoothScrollToPosition(messages.size() - 1);
    }

    public final void onMessageSent(Message message) {
        // Events for other conversations are ignored, by comparing the user id derived from the
        // message's target id.
        if (!targetId.equals(RongMessageClient.toUserId(message.getTargetId()))) return;
        // A message already shown, such as an image appended in onAttached with SENDING status, is
        // replaced with its updated copy. Otherwise the message is appended.
        if (replaceMessage(message)) return;
        appendSingleMessage(message);
    }

    public final Boolean replaceMessage(Message message) {
        // Searches the current list and works on a copy, so the adapter sees one diff from old to
        // new.
        int messageId = message.getMessageId();
        Items copy = new Items();
        copy.addAll(messages);

        for (int i = 0; i < messages.size(); i++) {
            Object item = messages.get(i);
            if (!(item instanceof Message)) continue;

            Message existing = (Message) copy.get(i);
            // A row matches on the same message id or the same sent time. Only the first match is
            // replaced, and true tells the caller not to append.
            if (existing.getMessageId() == messageId || existing.getSentTime() == message.getSentTime()) {
                copy.remove(i);
                copy.add(i, message);
                ListDiffCallback.dispatchDiff(messages, copy, adapter);
                messages.clear();
                messages.addAll(copy);
                // The same message object with a new status finds no difference, so its row is
                // bound again here.
                adapter.notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    // ===== 消息发送 =====

    public final boolean checkFreeTextQuota(int checkType) {
        // VIP users always pass without any server call.
        if (AppDataStore.getInstance().isVip()) return true;

        long count = Preferences.getLong(this, "peri_free_text_msg_count");
        // A non-VIP user with a stored count of 5 or more is refused at once. For example, at 4
        // the send is allowed, and once the server reports 5, the next send shows the VIP dialog
        // instead.
        if (count >= 5) {
            return false;
        }

        // The count is reported and refreshed asynchronously, with checkType 0 on opening and 1 on
        // a text send. The method returns true before the server answers, so the stored count
        // takes effect from the next check.
        subscribeTask(userApi.reportFreeText(checkType), new DisposableObserver<PeriBaseBean<Integer>>() {
            @Override
            public void onNext(PeriBaseBean<Integer> response) {
                if (response.codeOk()) {
                    // The server's returned count replaces the local value rather than adding to
                    // it.
                    Preferences.putLong(PeriMessageChatAct.this, "peri_free_text_msg_count", response.getData().intValue());
                } else {
                    AppUtils.showShortToast(response.getMsg());
                }
            }
            @Override
            public void onError(Throwable e) {}
            @Override
            public void onComplete() {}
        });
        return true;
    }

    // ===== 权限处理 =====

    private void onRecordPermissionDenied(List permissions) {
        CommonDialog.showMessage(this, R.string.pr_no_microphone_or_storage_permission);
    }

    // ===== 图片处理 =====

    public final void sendImages(ArrayList<String> imagePaths) {
        // An image can be sent only when an auth token is stored, because the upload needs its
        // access token.
        PeriAuthToken token = Preferences.getAuthToken();
        if (token == null) {
            CommonDialog.showMessage(this, R.string.pr_error_token);
            return;
        }

        SendImageCallback callback = new SendImageCallback(this, imagePaths, token);
        // Only the first path is handed to the messaging helper as the local image. The picker is
        // opened with request code 100 and a third argument of 1.
        ChatMessageHelper.sendImageMessage(targetId, imagePaths.get(0), callback);
    }

    /**
     * Connects an image send to a manual upload. When the send is attached, it starts an upload on
     * a new thread, and the upload's result is passed to the listener the send provided. The
     * activity reference is held until the callbacks end.
     */
    private static class SendImageCallback extends RongIMClient.SendImageMessageWithUploadListenerCallback {
        private final PeriMessageChatAct activity;
        private final ArrayList<String> pickedPaths;
        private final PeriAuthToken token;

        SendImageCallback(PeriMessageChatAct activity, ArrayList<String> pickedPaths, PeriAuthToken token) {
            this.activity = activity;
            this.pickedPaths = pickedPaths;
            this.token = token;
        }

        @Override
        public void onAttached(Message message, RongIMClient.UploadImageStatusListener listener) {
            // The row is marked SENDING and shown at once, while the upload runs on its own
            // thread.
            message.setSentStatus(Message.SentStatus.SENDING);
            new Thread(new UploadTask(this, listener, message)).start();
            activity.appendSingleMessage(message);
        }

        @Override
        public void onSuccess(Message message) {
            Logger.logDebug("success ");
            // Success and error are sent over the event bus. observeMessageEvents routes them to
            // onMessageSent, which replaces the SENDING row.
            LiveEventBus.get("pr_message_send_success", Message.class).post(message);
        }

        @Override
        public void onProgress(Message message, int progress) {}

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            Logger.logDebug("errorCode = " + errorCode);
            // The failed message goes through the same replace path, so its row shows the failed
            // status.
            LiveEventBus.get("pr_message_send_error", Message.class).post(message);
        }

        /**
         * Runnable that runs the upload of the picked paths with the stored access token and
         * reports through UploadStatusCallback.
         */
        private static class UploadTask implements Runnable {
            private final SendImageCallback sendCallback;
            private final RongIMClient.UploadImageStatusListener listener;
            private final Message message;

            UploadTask(SendImageCallback sendCallback, RongIMClient.UploadImageStatusListener listener, Message message) {
                this.sendCallback = sendCallback;
                this.listener = listener;
                this.message = message;
            }

            @Override
            public void run() {
                String prefix = "message_image";
                // The whole picked list is uploaded under the message_image prefix.
                ImageUploader.getInstance().uploadImages(sendCallback.activity, sendCallback.pickedPaths, prefix,
                        sendCallback.token.getAccessToken(), new UploadStatusCallback(this));
            }

            /**
             * Converts the uploader's results into calls on the send's upload listener.
             */
            private static class UploadStatusCallback implements ImageUploader.UploadCallback {
                private final UploadTask task;

                UploadStatusCallback(UploadTask task) {
                    this.task = task;
                }

                @Override
                public void onUploadSuccess(String path) {
                    // The uploaded location is parsed into a Uri and handed to the send, which
                    // goes on to complete the message.
                    task.listener.success(Uri.parse(path));
                }

                @Override
                public void onUploadProgress(int current, long uploaded, long total) {
                    // A percentage; a total of 0 gives NaN, which the cast turns into 0.
                    task.listener.update((int) (100d * uploaded / total));
                }

                @Override
                public void onUploadFailure(String error) {
                    // The message is marked FAILED before the listener reports the error.
                    task.message.setSentStatus(Message.SentStatus.FAILED);
                    task.listener.error();
                }
            }
        }
    }

    /**
     * 申请存储权限（用于选择图片）
     */
    public final void requestStoragePermissions() {
        // Only storage access is needed to pick an image.
        com.yanzhenjie.permission.runtime.PermissionRequest request = com.yanzhenjie.permission.AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        request.onGranted(this::onImagePermissionGranted);
        request.onDenied(this::onStoragePermissionDenied);
        request.start();
    }

    /**
     * 存储权限获得，打开图片选择
     *
     * @param permissions 权限列表
     */
    private void onImagePermissionGranted(List permissions) {
        // Request code 100 is matched in onActivityResult, which sends the picked paths.
        ImagePicker.getInstance().pickImages(this, 100, 1);
    }

    /**
     * 权限被拒绝回调
     *
     * @param permissions 被拒绝的权限列表
     */
    private void onStoragePermissionDenied(List permissions) {
        // On refusal, the user is told storage permission is missing.
        CommonDialog.showMessage(this, R.string.pr_no_storage_permission);
    }

    // ===== 其他功能 =====

    @Override
    public void onGiftSend(PeriGiftResource giftResource) {
        // A combo tap on the continue view sends the same gift again to the current user.
        sendGiftRequest(giftResource, targetId);
    }

    public final void sendGiftRequest(PeriGiftResource gift, String targetId) {
        // A null gift or empty target does nothing. A non-numeric targetId would make parseLong
        // throw.
        if (gift == null || TextUtils.isEmpty(targetId)) return;

        PeriGiftParams params = new PeriGiftParams();
        params.setGiftId(gift.getGiftId());
        params.setRecvId(Long.parseLong(targetId));
        // The signature is the MD5 of the target id, a fixed marker and the gift id joined in that
        // order. For example, target 42 and gift 7 give the digest of 42, then the marker, then 7.
        String signSource = targetId + "*SIGN_SALT*" + gift.getGiftId();
        String giftSign = AppUtils.md5(signSource);
        params.setSign(giftSign);

        subscribeTask(giftApi.sendGift(params), new DisposableObserver<PeriBaseBean<PeriGiftSendBean>>() {
            @Override
            public void onNext(PeriBaseBean<PeriGiftSendBean> response) {
                if (!response.codeOk()) {
                    AppUtils.showShortToast(response.getMsg());
                    return;
                }
                PeriGiftSendBean data = response.getData();
                // The balance is reduced locally by the gift's diamond price, and the selector
                // shows the new value without another request.
                AppDataStore.getInstance().deductBalance(gift.getDiamond().intValue());
                giftSelector.refreshBalance();
                DialogManager.getInstance().show(PeriMessageChatAct.this, gift.getName());
                // The chat message uses the server's gift id and anchor income together with the
                // local gift's icon and name.
                ChatMessageHelper.sendGiftMessage(PeriMessageChatAct.this.targetId, data.getGiftId(), gift.getIconUrl(), data.getAnchorIncome(), gift.getName());
                // Runs only after a successful send, closing the selector and starting the combo
                // view.
                onGiftSent(gift);
            }
            @Override
            public void onError(Throwable e) {
                AppUtils.showShortToastRes(R.string.request_failed);
            }
            @Override
            public void onComplete() {}
        });
    }

    public final void onGiftSent(PeriGiftResource gift) {
        giftSelector.hide();
        tipsLayout.setVisibility(View.VISIBLE);
        // The combo view later calls onGiftSend to repeat this gift.
        giftContinueView.showGift(gift);
    }

    /**
     * Shared entry for the call button and the retry action in message rows.
     */
    public final void loadUserInfo() {
        fetchUserInfo();
    }

    public final void fetchUserInfo() {
        PeriUserApi api = PeriRetrofitUtil.getInstance().create(PeriUserApi.class);

        // Looks up the remote user to get their online status before opening the video call
        // screen.
        subscribeTask(api.searchUser(Long.valueOf(targetId)), new DisposableObserver<PeriBaseBean<PeriUserInfo>>() {
            @Override
            public void onNext(PeriBaseBean<PeriUserInfo> response) {
                // The call button is enabled again in every result path, which undoes the disable
                // done in onCallClick.
                callButton.setEnabled(true);
                if (!response.codeOk()) {
                    AppUtils.showShortToast(response.getMsg());
                    return;
                }

                PeriUserInfo userInfo = response.getData();
                if (userInfo == null) {
                    AppUtils.showShortToast(getString(R.string.pr_err_no_data));
                    return;
                }
                // Opens the call screen with the server's online flag and avatar frame, and with
                // the portrait and nickname this screen received.
                RouteNavigator.INSTANCE.openVideoCaller(PeriMessageChatAct.this, userInfo.getOnline(), Long.parseLong(targetId), portrait, nickName, userInfo.getAvatarFrameId());
            }

            @Override
            public void onError(Throwable e) {
                callButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
                callButton.setEnabled(true);
            }
        });
    }

    private void showPayDialog(PeriProductInfo productInfo) {
        // Opens the payment sheet for the product chosen in the VIP dialog.
        PaymentSheet.create().showForProduct(this, productInfo, true);
    }

    public final void showLoginDialog() {
        String message = getString(R.string.pr_please_login_first);
        // Every VIP gate in this screen ends here. It shows the VIP purchase dialog, whose choice
        // goes to showPayDialog.
        VipBuyTitledDialog.show(this, message, this::showPayDialog);
    }

    public void showReportDialog(Long userId) {
        // Reporting the official account is not possible.
        if (AppConfig.officialUid.equals(targetId)) return;
        new ReportDialog(this, getLocalClassName(), userId).show();
    }

    /**
     * 跳转到私信页面
     *
     * @param uId 用户ID（融云）
     * @param nickname 用户名
     * @param avatar 头像链接
     * @param avatarFrameId 头像框id
     */
    public static void startChat(String uId, String nickname, String avatar, String avatarFrameId) {
        // Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
        PeriApp.appContext.startActivity(new Intent(PeriApp.appContext, PeriMessageChatAct.class)
                .putExtra("pr_msgChat_uid", uId)
                .putExtra("pr_msgChat_nickName", nickname)
                .putExtra("pr_msgChat_portrait", avatar)
                .putExtra("pr_msgChat_avatarFrameId", avatarFrameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    private void initIntentData(Bundle savedInstanceState) {
        // A fresh start reads the intent extras. A recreated activity reads the values saved in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            targetId = getIntent().getStringExtra("pr_msgChat_uid");
            portrait = getIntent().getStringExtra("pr_msgChat_portrait");
            nickName = getIntent().getStringExtra("pr_msgChat_nickName");
            avatarFrameId = getIntent().getStringExtra("pr_msgChat_avatarFrameId");
        } else {
            targetId = savedInstanceState.getString("pr_msgChat_uid");
            portrait = savedInstanceState.getString("pr_msgChat_portrait");
            nickName = savedInstanceState.getString("pr_msgChat_nickName");
            avatarFrameId = savedInstanceState.getString("pr_msgChat_avatarFrameId");
        }
    }

    public final void initHeader() {
        findViewById(R.id.r_left_layout).setOnClickListener(this::onBackClick);

        PeriHeadImageView emptyHead = findViewById(R.id.r_empty_head);
        // The official account gets a fixed avatar with no profile click and no report button. Any
        // other user gets their avatar with frame, a profile link and the report button.
        if (AppConfig.officialUid.equals(targetId)) {
            emptyHead.setAvatar(R.mipmap.icon_message_chat_mipmap);
        } else {
            emptyHead.setOnClickListener(this::onHeadClick);
            emptyHead.setAvatarAndFrame(portrait, avatarFrameId);
            findViewById(R.id.right_img_report).setVisibility(View.VISIBLE);
            findViewById(R.id.right_img_report).setOnClickListener(this::onReportClick);
        }

        titleView = findViewById(R.id.tv_chat_title);
        titleView.setText(nickName);
        giftApi = PeriRetrofitUtil.getInstance().create(PeriGiftApi.class);
        userApi = PeriRetrofitUtil.getInstance().create(PeriCommonApi.class);
        rootLayout = findViewById(R.id.fl_root);
        tipsLayout = findViewById(R.id.ll_top_tips);
        messageList = findViewById(R.id.rv_message_list);
        sendButton = findViewById(R.id.siv_send);
        // The send button starts fully transparent. afterTextChanged shows it once there is text.
        sendButton.setAlpha(0);
        deleteButton = findViewById(R.id.siv_add);
        emojiContainer = findViewById(R.id.fl_emoji);
        inputEdit = findViewById(R.id.et_input);
        recordButton = findViewById(R.id.siv_video);
        recordView = findViewById(R.id.pr_btn_hold_talk_layout);
        // The record view needs the remote uid for its voice message, this activity for its
        // callbacks, and the root layout to place itself in.
        recordView.setPrRemoteUid(targetId);
        recordView.setRecordCallback(this);
        recordView.setMessageRoot(rootLayout);
        pickImageButton = findViewById(R.id.siv_voice);
        giftButton = findViewById(R.id.siv_gift);
        // The official account also gets no gift button.
        if (AppConfig.officialUid.equals(targetId)) {
            giftButton.setVisibility(View.GONE);
            findViewById(R.id.right_img_report).setVisibility(View.INVISIBLE);
        }
        giftSelector = findViewById(R.id.gsl_selector_2);
        giftContinueView = findViewById(R.id.sgcv_2);
        giftContinueView.setOnGiftContinueListener(this);
        // The shared SVGA parser is set up with this context before any gift animation is parsed.
        SVGAParser.Companion.shareParser().init(this);
    }

    public final void initMessageList() {
        // The adapter wraps the messages list itself, so later in-place changes are what it
        // displays.
        adapter = new MultiTypeAdapter(messages);
        // The local user's id, avatar and frame are read once for the sent-side binders.
        String uid = AppDataStore.getInstance().getUserInfo().getUid().toString();
        String head = AppDataStore.getInstance().getUserInfo().getAvatar();

        MessageActionListener actionListener = new MessageActionListener() {
            @Override
            public void onImageClick(Uri imageUri) {
                ArrayList<String> list = new ArrayList<>(1);
                list.add(imageUri.toString());
                RouteNavigator.INSTANCE.openPhotoView(list, 0);
            }

            // The retry action in a row runs the call lookup again.
            @Override
            public void onRetryClick() {
                loadUserInfo();
            }

            @Override
            public void onMessageAction(Message message) {
                String block;
                MessageContent content = message.getContent();
                // Each content type maps to the text sent with a report: the message text itself
                // for text, a fixed string for the other listed types. Any other type is not
                // reported.
                if (content instanceof TextMessage) {
                    block = ((TextMessage) content).getContent();
                } else if (content instanceof VoiceMessage) {
                    block = getString(R.string.pr_message_block_by_voice);
                } else if (content instanceof ImageMessage) {
                    block = getString(R.string.pr_message_block_by_image);
                } else if (content instanceof PeriGiftMessage) {
                    block = getString(R.string.pr_message_block_by_gift);
                } else if (content instanceof PeriVideoMessage) {
                    block = getString(R.string.pr_message_block_by_live_video);
                } else if (content instanceof PeriVideoCallStatusMessage) {
                    block = getString(R.string.pr_message_block_by_call_video);
                } else if (content instanceof PeriQuestionAnswerMessage) {
                    block = getString(R.string.pr_message_block_by_qa);
                } else {
                    return;
                }
                RongMessageClient.reportMessage(message, block);
            }
        };

        adapter.register(Message.class)
                .to(new ImageReceiveBinder(targetId, portrait, actionListener, avatarFrameId),
                        new TextReceiveBinder(targetId, portrait, avatarFrameId),
                        new GiftReceiveBinder(targetId, portrait, avatarFrameId),
                        new VoiceBinder(targetId, portrait, avatarFrameId),
                        new CallVideoBinder(targetId, portrait, actionListener, avatarFrameId),
                        new TipsBinder(targetId, portrait, avatarFrameId),
                        new ImageBinder(uid, head, actionListener, AppDataStore.getInstance().getUserInfo().getAvatarFrameId()),
                        new TextBinder(uid, head, actionListener, AppDataStore.getInstance().getUserInfo().getAvatarFrameId()),
                        new GiftBinder(uid, head, actionListener, AppDataStore.getInstance().getUserInfo().getAvatarFrameId()),
                        new VoiceRecordBinder(uid, head, actionListener, AppDataStore.getInstance().getUserInfo().getAvatarFrameId()),
                        new CallStatusBinder(uid, head, actionListener, AppDataStore.getInstance().getUserInfo().getAvatarFrameId()))
                .withClassLinker((position, message) -> {
                    // Received messages use the receive binders and anything else uses the sent
                    // binders. For example, a received PeriSystemVoiceMessage goes to VoiceBinder,
                    // while on the sent side only VoiceMessage goes to VoiceRecordBinder.
                    if (message != null && message.getMessageDirection() != null
                            && message.getMessageDirection().getValue() == Message.MessageDirection.RECEIVE.getValue()) {
                        if (message.getContent() instanceof ImageMessage) return ImageReceiveBinder.class;
                        if (message.getContent() instanceof PeriGiftMessage) return GiftReceiveBinder.class;
                        if (message.getContent() instanceof VoiceMessage || message.getContent() instanceof PeriSystemVoiceMessage)
                            return VoiceBinder.class;
                        if (message.getContent() instanceof PeriVideoCallStatusMessage || message.getContent() instanceof PeriCallVideoMessage)
                            return CallVideoBinder.class;
                        if (message.getContent() instanceof PeriTipsMessage) return TipsBinder.class;
                        // A received message of any other content type falls back to the received
                        // text row.
                        return TextReceiveBinder.class;
                    } else {
                        if (message.getContent() instanceof ImageMessage) return ImageBinder.class;
                        if (message.getContent() instanceof PeriGiftMessage) return GiftBinder.class;
                        if (message.getContent() instanceof VoiceMessage) return VoiceRecordBinder.class;
                        if (message.getContent() instanceof PeriVideoCallStatusMessage)
                            return CallStatusBinder.class;
                        if (message.getContent() instanceof PeriTipsMessage) return TipsBinder.class;
                        // A sent message of any other content type falls back to the sent text
                        // row.
                        return TextBinder.class;
                    }
                });

        messageList.setAdapter(adapter);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads older history only when the user drags upward (dy below 0) and the list
                // can't scroll further up.
                if (dy >= 0 || recyclerView.canScrollVertically(-1)) return;
                // Fewer than 20 messages means the first page was not full, so no older page is
                // requested.
                if (messages.size() < 20) return;
                if (!(messages.get(0) instanceof Message)) return;

                int firstMessageId = ((Message) messages.get(0)).getMessageId();
                // The same top message id means that page was already requested. For example, with
                // the top id at 57, one request loads up to 20 messages older than 57.
                if (lastMessageId == firstMessageId) return;
                lastMessageId = firstMessageId;

                RongMessageClient.getHistoryMessages(targetId, lastMessageId, 20, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (AppUtils.isListEmpty(messages)) return;
                        Collections.reverse(messages);
                        prependMessages(messages);
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode e) {}
                });
            }
        });
        // The list height is checked on every layout to follow keyboard changes.
        messageList.getViewTreeObserver().addOnGlobalLayoutListener(this::scrollToBottomOnLayout);
    }

    private void scrollToBottomOnLayout() {
        int currentHeight = messageList.getHeight();
        // If the list is now shorter than the largest height seen, it scrolls to the newest
        // message. For example, a list that drops from 1600 to 900 scrolls down, and 1600 stays
        // the reference.
        if (lastListHeight > currentHeight) {
            if (messages.size() > 0) {
                messageList.smoothScrollToPosition(messages.size() - 1);
            }
        } else {
            lastListHeight = currentHeight;
        }
    }

    public final void initInputPanel() {
        ImageView emojiButton = findViewById(R.id.siv_emoji);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The emoji fragment is added only while the field is empty. The transaction is committed
        // either way.
        if (emojiFragment == null) {
            emojiFragment = EmojiFragment.newInstance(1);
            transaction.add(R.id.fl_emoji, emojiFragment, "EmojiFragment");
        }
        transaction.commit();

        // The helper works on the input, emoji container, emoji button and root found in
        // initHeader, so it must be created after them.
        keyboardHelper = new KeyboardHelper(this, inputEdit, emojiContainer, emojiButton, rootLayout);
        keyboardHelper.hidePanels();
        // Touching the message list goes through the helper's touch listener.
        messageList.setOnTouchListener(keyboardHelper.getTouchListener());
        keyboardHelper.setPanelCallback(new KeyboardHelper.KeyboardCallback() {
            @Override
            public void onPanelToggled(Boolean isShow) {
                // Opening or closing an input panel always closes the gift selector.
                giftSelector.hide();
            }

            @Override
            public void onPanelButtonClick(View view) {
                if (view.getId() == R.id.siv_emoji) {
                    // The emoji button shows the emoji container before the selector is closed.
                    emojiContainer.setVisibility(View.VISIBLE);
                }
                giftSelector.hide();
            }

            @Override
            public void onKeyboardToggled(Boolean isShow) {
                // When the keyboard appears, the emoji container is hidden. Either way the gift
                // selector and record view close.
                if (isShow) {
                    emojiContainer.setVisibility(View.GONE);
                }
                giftSelector.hide();
                recordView.setVisibility(View.GONE);
                // The tips bar comes back only for non-official conversations.
                if (!AppConfig.officialUid.equals(targetId)) {
                    tipsLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        inputEdit.setOnKeyListener((v, keyCode, event) -> onInputKey(v, keyCode, event));
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (inputEdit.getText() == null || inputEdit.getText().toString().length() <= 0) {
                    sendButton.setAlpha(0f);
                } else {
                    sendButton.setAlpha(1.0f);
                    // At 100 or more characters a warning toast shows. The text itself is not cut.
                    if (inputEdit.getText().toString().length() >= 100) {
                        Toast.makeText(PeriMessageChatAct.this, getString(R.string.pr_max_string), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A typing status is sent only when characters are added, not on deletions.
                if (count > 0) {
                    RongMessageClient.sendTypingStatus(targetId);
                }
            }
        });
        RongMessageClient.setTypingStatusListener(this::onTypingChanged);
    }

    private void onTypingChanged(Conversation.ConversationType type, String id, Collection<TypingStatus> typingStatuses) {
        // Only private-conversation typing events for this target are used.
        if (!RongPushClient.ConversationType.PRIVATE.getName().equals(type.getName())) return;
        if (!targetId.equals(RongMessageClient.toUserId(id))) return;

        // The count is taken on the calling thread, and the title is updated on the UI thread.
        int size = typingStatuses == null ? 0 : typingStatuses.size();
        runOnUiThread(() -> updateTypingStatus(size, typingStatuses));
    }

    private void updateTypingStatus(int size, Collection<TypingStatus> typingStatuses) {
        // An empty status list means the other side stopped typing, so the nickname comes back.
        if (size == 0) {
            titleView.setText(nickName);
            return;
        }

        // 只看第一个输入状态
        Iterator<TypingStatus> iterator = typingStatuses.iterator();
        if (!iterator.hasNext()) {
            return;
        }
        String typingContentType = iterator.next().getTypingContentType();
        MessageTag messageTag = TextMessage.class.getAnnotation(MessageTag.class);
        // Only text typing changes the title. Other content types leave it unchanged, because the
        // first status is compared with TextMessage's MessageTag value.
        if (messageTag != null && messageTag.value().equals(typingContentType)) {
            titleView.setText(getString(R.string.pr_message_typing));
        }
    }

    private boolean onInputKey(View v, int keyCode, KeyEvent event) {
        String input = inputEdit.getText().toString().trim();
        // Enter on key-down with non-empty trimmed text sends it and consumes the key. Any other
        // key reaches the EditText.
        if (!TextUtils.isEmpty(input) && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendText(input);
            return true;
        }
        return false;
    }

    public final void sendText(String content) {
        // Empty or whitespace-only text is never sent.
        if (TextUtils.isEmpty(content)) return;
        // Over the free-text limit, the text stays in the box and the VIP dialog opens.
        if (!checkFreeTextQuota(1)) {
            showLoginDialog();
        } else {
            // The input is cleared before sending. The new row comes in later through the event
            // bus.
            inputEdit.setText("");
            ChatMessageHelper.sendMessage(targetId, content);
        }
    }

    public final void bindPanelListeners() {
        giftButton.setOnClickListener(this::onGiftClick);
        giftSelector.setOnGiftSelectListener(new PeriGiftSelectorLayout.OnGiftSelectListener() {
            @Override
            public void onGiftSelected(PeriGiftResource gift) {
                // Picking a gift in the selector sends it to the current user through the same
                // request as a combo tap.
                sendGiftRequest(gift, targetId);
            }
        });
    }

    public final void bindClickListeners() {
        sendButton.setOnClickListener(this::onSendClick);
        pickImageButton.setOnClickListener(this::onPickImageClick);
        deleteButton.setOnClickListener(this::onDeleteClick);

        callButton = findViewById(R.id.tv_video_call);
        callButton.setOnClickListener(this::onCallClick);
        // The official account never shows the tips bar from this point.
        if (AppConfig.officialUid.equals(targetId)) {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    public final void bindRecordListener() {
        // The record button first checks VIP, then opens the record view and asks for permissions.
        recordButton.setOnClickListener(this::onRecordButtonClick);
    }

    public final void observeMessageEvents() {
        // Each observer is tied to this activity's lifecycle, so events stop when it is destroyed.
        LiveEventBus.get("pr_message_send_success", Message.class)
                .observe(this, this::onMessageSent);
        LiveEventBus.get("pr_message_send_error", Message.class)
                .observe(this, this::onSendErrorMessage);
        LiveEventBus.get("pr_message_receive", Message.class)
                .observe(this, this::onReceiveMessage);
        LiveEventBus.get("pr_message_insert_send_success", Message.class)
                .observe(this, this::onInsertSendSuccess);
    }

    private void onSendErrorMessage(Message message) {
        // Messages without a target id are ignored.
        if (message == null || message.getTargetId() == null) return;
        String remoteUserId = RongMessageClient.toUserId(message.getTargetId());
        if (targetId.equals(remoteUserId)) {
            // A failed send uses the same replace-or-append path as a successful one, so its row
            // shows the failed status.
            onMessageSent(message);
        }
    }

    private void onReceiveMessage(Message message) {
        if (message == null || message.getTargetId() == null) return;
        String remoteUserId = RongMessageClient.toUserId(message.getTargetId());
        if (targetId.equals(remoteUserId)) {
            // A new message arriving while this chat is open is marked read at once.
            RongMessageClient.clearUnread(targetId);
            appendSingleMessage(message);
        }
    }

    private void onInsertSendSuccess(Message message) {
        if (message == null || message.getTargetId() == null) return;
        String remoteUserId = RongMessageClient.toUserId(message.getTargetId());
        if (targetId.equals(remoteUserId)) {
            // Inserted messages are always appended, without the replace check onMessageSent
            // makes.
            appendSingleMessage(message);
        }
    }

    // ===== 按钮事件 =====
    private void onBackClick(View view) {
        // The header's back button follows the same path as the system back key.
        onBackPressed();
    }
    private void onHeadClick(View view) {
        String country = AppDataStore.getInstance().getCountryCode();
        // Opens the remote user's profile page, using the numeric id derived from targetId
        // together with the local country code.
        RouteNavigator.INSTANCE.openUserSelf(Long.parseLong(RongMessageClient.toUserId(targetId)), 1, portrait, nickName, country, avatarFrameId);
    }
    private void onReportClick(View v) {
        // Reports the current user. targetId must be numeric for parseLong.
        showReportDialog(Long.parseLong(targetId));
    }
    private void onSendClick(View v) {
        // Sends the trimmed input, the same way Enter does.
        sendText(inputEdit.getText().toString().trim());
    }
    private void onCallClick(View v) {
        // The official account cannot be called. Disabling the button prevents repeated lookups
        // until the result re-enables it.
        if (AppConfig.officialUid.equals(targetId)) return;
        callButton.setEnabled(false);
        loadUserInfo();
    }
    private void onDeleteClick(View v) {
        deleteCharacter();
    }
    private void onRecordButtonClick(View view) {
        // Voice messages are for VIP users only. Others get the VIP dialog and the record view
        // stays closed.
        if (!AppDataStore.getInstance().isVip()) {
            showLoginDialog();
            return;
        }
        // Input panels are closed before the record view opens, and the tips bar is hidden while
        // it is open.
        keyboardHelper.hidePanels();
        recordView.setVisibility(View.VISIBLE);
        recordView.showIdleHint();
        tipsLayout.setVisibility(View.GONE);
        requestRecordPermissions();
    }
    private void onPickImageClick(View view) {
        // Sending images is also limited to VIP users.
        if (!AppDataStore.getInstance().isVip()) {
            showLoginDialog();
            return;
        }
        requestStoragePermissions();
    }
    private void onGiftClick(View view) {
        // While the gift selector is open, the tips bar (except for the official account), emoji
        // container, input panels and record view are closed.
        giftSelector.show(this);
        if (!AppConfig.officialUid.equals(targetId)) {
            tipsLayout.setVisibility(View.GONE);
        }
        emojiContainer.setVisibility(View.GONE);
        keyboardHelper.hidePanels();
        recordView.setVisibility(View.GONE);
    }

    /**
     * 删除光标前一个字符
     */
    public final void deleteCharacter() {
        int selectionStart = inputEdit.getSelectionStart();
        StringBuilder builder = new StringBuilder(inputEdit.getText().toString());
        // Nothing happens when the cursor is at the start or outside the text.
        if (selectionStart <= 0 || selectionStart > builder.length()) {
            return;
        }
        String beforeSelection = builder.substring(0, selectionStart);
        EmojiText emojiHelper = EmojiText.INSTANCE;
        // The text before the cursor is counted with EmojiText, and its first length-1 units are
        // kept. The removed piece is whatever EmojiText treats as one unit. Text after the cursor
        // is kept as it is.
        int length = emojiHelper.length(beforeSelection);
        String afterSelection = builder.substring(selectionStart);
        CharSequence charSequence = emojiHelper.subSequence(beforeSelection, 0, length - 1);
        inputEdit.setText(charSequence.toString() + afterSelection);
        // The cursor moves to the end of the kept part, where the removed unit started.
        inputEdit.setSelection(charSequence.length());
    }
}
