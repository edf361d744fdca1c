/*
 * Shows the signed-in user's conversations as a list rebuilt from the RongIM conversation list.
 * loadData loads once and then subscribes to five LiveEventBus events; each one ignores its
 * payload and reloads the whole list through loadConversations. Each reload filters and maps
 * conversations into beans in the shared conversations field, pins a system row first and a
 * service row second (made up when absent), puts the placeholder header in front and diffs the
 * result into the adapter's dataSet. A long press on an unpinned row offers deletion, and the
 * clear button opens a sheet that marks every row in conversations read.
 */
package app.conversation;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.model.common.PeriFooterTips;
import com.lorsalin.pusa.base.model.common.PeriOfficialMessage;
import com.lorsalin.pusa.base.model.common.PeriPlaceholderBean;
import com.lorsalin.pusa.base.model.msg.PeriMessageConversationBean;
import com.lorsalin.pusa.base.model.user.PeriRemoteUserInfo;

import ui.sheet.SheetDialog;
import g.k.a.a.ui.BaseRefreshFragment;
import app.list.item.FooterAdapter;
import app.list.item.PlaceholderAdapter;
import app.dialog.CommonDialog;
import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.JsonHelper;
import app.common2.ListDiffCallback;
import app.main.module.base.common.OfficialMessageFormatter;
import app.storage.ObjectBoxManager;
import app.chat.message.RongMessageClient;
import app.main.module.msg.binder.ConversationBinder;
import app.main.module.msg.ColorIds;
import app.res.ids.ErrorMessages;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.message.MessagePreviewUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;

public class ConversationListFragment extends BaseRefreshFragment {

    /**
     * Rebuilt from scratch on each successful load. clearUnread reads it later, so it holds only
     * the rows kept by the last load.
     */
    public final List<PeriMessageConversationBean> conversations = new ArrayList<>();

    /**
     * One instance is reused as the first item of every rebuild, so the diff sees the same header
     * object each time.
     */
    public final PeriPlaceholderBean placeholder = new PeriPlaceholderBean(5);

    /**
     * Read once when the fragment is created. getMessageSummary uses it to phrase call previews
     * from this user's side.
     */
    public final String currentUid = String.valueOf(AppDataStore.getInstance().getUserInfo().getUid());

    @Override
    public int getRefreshInterval() {
        return -1;
    }

    @Override
    public int getHeaderLayoutId() {
        return LayoutIds.CONVERSATION_HEADER;
    }

    /**
     * Left empty: swipeRefresh is turned off in initView, and reloads come from the event
     * observers set up in loadData.
     */
    @Override
    public void loadMoreData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadData() {
        super.loadData();
        loadConversations();

        // Observers are tied to this fragment's lifecycle, so the events reach it only while that
        // lifecycle allows.
        LiveEventBus.get("pr_r_yun_login_success").observe(this, this::onLoginSuccess);
        LiveEventBus.get("pr_message_receive").observe(this, this::onMessageReceive);
        LiveEventBus.get("pr_message_insert_receive_success").observe(this, this::onInsertReceiveSuccess);
        LiveEventBus.get("pr_message_send_success").observe(this, this::onSendSuccess);
        LiveEventBus.get("pr_message_clear_status_success").observe(this, this::onClearStatusSuccess);
    }

    private void onLoginSuccess(Object data) {
        loadConversations();
    }

    private void onMessageReceive(Object data) {
        loadConversations();
    }

    private void onInsertReceiveSuccess(Object data) {
        loadConversations();
    }

    private void onSendSuccess(Object data) {
        loadConversations();
    }

    private void onClearStatusSuccess(Object data) {
        loadConversations();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(ViewIds.HEADER_BAR).setBackgroundColor(getContext().getResources().getColor(ColorIds.BACKGROUND));
        view.findViewById(ViewIds.CLEAR_BUTTON).setOnClickListener(this::onClearClick);
        // Binders are matched by item class: the placeholder header and the conversation beans
        // that loadConversations puts into dataSet.
        adapter.register(PeriPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(PeriMessageConversationBean.class, new ConversationBinder(this));
        adapter.register(PeriFooterTips.class, new FooterAdapter(false));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefresh.setEnabled(false);
    }

    private void onClearClick(View view) {
        showClearDialog();
    }

    /**
     * RongMessageClient returns the conversations through this callback, and each success replaces
     * the whole list. With no duplicate uids the result is the system row, then the service row,
     * then the kept user conversations in the order the client returned them.
     */
    public final void loadConversations() {
        RongMessageClient.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> items) {
                // An answer that comes after the fragment left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                conversations.clear();
                boolean hasSystemConversation = false;
                boolean hasOfficialConversation = false;
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        Conversation conversation = items.get(i);
                        // Conversations whose target id does not contain this substring are never
                        // shown and never marked read by clearUnread.
                        if (!conversation.getTargetId().contains("global-yame")) {
                            continue;
                        }
                        PeriMessageConversationBean bean = new PeriMessageConversationBean();
                        String uid = RongMessageClient.parseUid(conversation.getTargetId());
                        bean.setUid(uid);
                        bean.setUnreadMessageCount(conversation.getUnreadMessageCount());
                        bean.setSendTime(conversation.getSentTime());
                        bean.setTargetId(conversation.getTargetId());
                        // An empty string comes back for content types the summary method does not
                        // recognise.
                        bean.setMessage(MessagePreviewUtils.getMessageSummary(conversation.getLatestMessage(), currentUid));
                        bean.setLatestMessageId(conversation.getLatestMessageId());
                        // Membership is exact equality with one of these colon-joined uids. Of the
                        // uids that match, only AppConfig.SERVICE_UID is listed; any other match
                        // falls through both branches and is dropped.
                        if (Arrays.asList("100005:100006:100002:100007:100008".split(":")).contains(uid)) {
                            if (AppConfig.SERVICE_UID.equals(uid)) {
                                bean.setNickname(getString(ErrorMessages.SERVICE_NAME));
                                try {
                                    // The service preview is parsed as JSON and replaced by its
                                    // content. Any exception, including a null parse result,
                                    // leaves the raw summary in place.
                                    PeriOfficialMessage officialMessage = JsonHelper.getInstance().fromJson(bean.getMessage(), PeriOfficialMessage.class);
                                    bean.setMessage(officialMessage.getContent());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Keeps the service row after the system row. If the system row
                                // came first, the service row goes to index 1. If the service row
                                // came first, it goes to index 0 and a later system insert at 0
                                // pushes it to 1.
                                conversations.add(hasSystemConversation ? 1 : 0, bean);
                                hasOfficialConversation = true;
                            }
                        } else if (AppConfig.officialUid.equals(uid)) {
                            hasSystemConversation = true;
                            bean.setNickname(getString(ErrorMessages.SYSTEM_NAME));
                            try {
                                PeriOfficialMessage officialMessage = JsonHelper.getInstance().fromJson(bean.getMessage(), PeriOfficialMessage.class);
                                bean.setMessage(OfficialMessageFormatter.format(getContext(), officialMessage));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            conversations.add(0, bean);
                        } else {
                            // The name and avatar come only from the local ObjectBox cache. A user
                            // who is not cached, or who has an empty avatar, gets no row.
                            PeriRemoteUserInfo remoteUserInfo = ObjectBoxManager.findRemoteUser(uid);
                            if (remoteUserInfo == null || TextUtils.isEmpty(remoteUserInfo.getAvatar())) {
                                continue;
                            }
                            bean.setNickname(remoteUserInfo.getNickName());
                            bean.setPortrait(remoteUserInfo.getAvatar());
                            bean.setAvatarFrameId(remoteUserInfo.getAvatarFrameId());
                            conversations.add(bean);
                        }
                    }
                }
                // Both pinned rows are always present. A missing one is filled in with send time
                // 0, no unread messages and no target id. For example, an empty or null result
                // gives [system, service].
                if (!hasSystemConversation) {
                    PeriMessageConversationBean bean = new PeriMessageConversationBean();
                    bean.setUid(AppConfig.officialUid);
                    bean.setMessage(getString(ErrorMessages.EMPTY_HINT));
                    bean.setSendTime(0L);
                    bean.setUnreadMessageCount(0);
                    bean.setNickname(getString(ErrorMessages.SYSTEM_NAME));
                    conversations.add(0, bean);
                }
                if (!hasOfficialConversation) {
                    PeriMessageConversationBean bean = new PeriMessageConversationBean();
                    bean.setUid(AppConfig.SERVICE_UID);
                    bean.setMessage(getString(ErrorMessages.EMPTY_HINT));
                    bean.setSendTime(0L);
                    bean.setUnreadMessageCount(0);
                    bean.setNickname(getString(ErrorMessages.SERVICE_NAME));
                    // Index 1 is always valid here, because the block above guarantees that the
                    // system row sits at index 0.
                    conversations.add(1, bean);
                }
                Items newItems = new Items();
                // The placeholder takes adapter position 0, so conversation rows start at position
                // 1.
                newItems.add(placeholder);
                newItems.addAll(conversations);
                // The diff is computed against the old dataSet, so it has to run before they
                // are replaced.
                ListDiffCallback.dispatchDiff(dataSet, newItems, adapter);
                dataSet.clear();
                dataSet.addAll(newItems);
                recyclerView.stopScroll();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On failure only a toast appears. conversations and dataSet keep their previous
                // contents.
                AppUtils.showShortToastRes(ErrorMessages.LOAD_FAILED);
            }
        });
    }

    public void onConversationLongClick(String targetId, String uid, String nickname) {
        // The pinned system and service rows cannot be deleted. uid must not be null here.
        if(uid.equals(AppConfig.officialUid) || uid.equals(AppConfig.SERVICE_UID)){
            return;
        }
        String deleteText = getString(ErrorMessages.DELETE_LABEL);
        String cancelText = getString(ErrorMessages.CANCEL_LABEL);
        String messageFormat = getString(ErrorMessages.DELETE_CONVERSATION_FORMAT);
        CommonDialog dialog = CommonDialog.createAndShow(getActivity());
        dialog.setContent(String.format(messageFormat, nickname));
        dialog.setSecondary(cancelText);
        dialog.setPrimary(deleteText);
        // The conversation is removed only if the user presses the primary (delete) button. Cancel
        // just closes the dialog.
        dialog.setPrimaryListener(() -> RongMessageClient.removeConversation(targetId));
    }

    public final void showClearDialog() {
        // Stops a dialog from being built on a missing or dying activity.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        SheetDialog dialog = new SheetDialog(getActivity());
        dialog.setContentView(LayoutIds.CLEAR_DIALOG);
        dialog.findViewById(ViewIds.CONFIRM_BUTTON).setOnClickListener(view -> onDialogConfirm(dialog, view));
        dialog.findViewById(ViewIds.CANCEL_BUTTON).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void onDialogConfirm(SheetDialog dialog, View view) {
        // Marks conversations read before the sheet closes. Cancel only dismisses the sheet.
        clearUnread();
        dialog.dismiss();
    }

    /**
     * 清除未读数
     */
    public final void clearUnread() {
        if (conversations == null) {
            return;
        }
        // Marks by uid, not by targetId, and includes the made-up pinned rows. Conversations
        // filtered out during the last load are not marked.
        Iterator<PeriMessageConversationBean> it = conversations.iterator();
        while (it.hasNext()) {
            PeriMessageConversationBean value = it.next();
            if (value.getUid() == null) {
                continue;
            }
            RongMessageClient.markRead(value.getUid());
        }
    }
}
