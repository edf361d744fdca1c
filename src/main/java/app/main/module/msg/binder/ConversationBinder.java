/*
 * Binds one conversation bean to a recycled list row and wires its taps. onBindViewHolder fills in
 * the avatar, nickname, latest message, time and unread badge, then sets fresh click and
 * long-click listeners. A click goes through openChat. A long press hands the conversation's
 * target id, uid and nickname back to the owning fragment.
 */
package app.main.module.msg.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.msg.PeriMessageConversationBean;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.message.activity.PeriAssistantChatAct;

import app.common2.AppConfig;
import app.common2.UserStatusText;
import app.conversation.ConversationListFragment;
import app.entry.RouteNavigator;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A row of the conversation list: avatar, name, latest message, its time and the unread count.
 * A tap opens the chat (the service row opens the assistant chat), a long press offers to delete
 * the conversation.
 */
public class ConversationBinder extends ItemViewBinder<PeriMessageConversationBean, ConversationBinder.Holder> {

    /**
     * Receives every long press from the rows bound here.
     */
    public final ConversationListFragment fragment;

    public ConversationBinder(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.msg_item_conversation, parent, false));
    }

    @Override
    protected void onBindViewHolder(Holder holder, PeriMessageConversationBean item) {
        // The uid "100001" and the service uid get the bundled chat icon instead of a portrait
        // URL.
        if ("100001".equals(item.getUid()) || AppConfig.SERVICE_UID.equals(item.getUid())) {
            PeriImageLoadUtil.loadImage(holder.itemView.getContext(), holder.avatar, R.mipmap.icon_message_chat_mipmap);
        } else {
            PeriImageLoadUtil.loadImage(holder.itemView.getContext(), item.getPortrait(), holder.avatar);
        }
        holder.nickname.setText(item.getNickname());
        holder.message.setText(item.getMessage());
        // A send time of zero or below leaves the time blank.
        holder.time.setText(item.getSendTime() > 0 ? UserStatusText.getTimeText(holder.itemView.getContext(), item.getSendTime()) : "");
        int unread = item.getUnreadMessageCount();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7"; a count of zero hides
        // the badge.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // Listeners are set again on every bind, so a recycled row acts on its current item and
        // not on an earlier one.
        holder.itemView.setOnClickListener(v -> openChat(item));
        holder.itemView.setOnLongClickListener(v -> {
            fragment.onConversationLongClick(item.getTargetId(), item.getUid(), item.getNickname());
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    private void openChat(PeriMessageConversationBean item) {
        // Only the service uid opens the assistant chat; a "100001" row with a different uid falls
        // through to the normal chat.
        if (AppConfig.SERVICE_UID.equals(item.getUid())) {
            PeriAssistantChatAct.start();
            return;
        }
        // Long.parseLong throws NumberFormatException unless the uid is a decimal number.
        RouteNavigator.INSTANCE.openMessageChat(Long.parseLong(item.getUid()), item.getNickname(), item.getPortrait(), item.getAvatarFrameId());
    }

    /**
     * Looks up its five views once, when the row is created, so binding does no view lookups.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView message;
        final TextView time;
        final TextView unread;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.msg_conv_avatar);
            nickname = itemView.findViewById(R.id.msg_conv_nickname);
            message = itemView.findViewById(R.id.msg_conv_message);
            time = itemView.findViewById(R.id.msg_conv_time);
            unread = itemView.findViewById(R.id.msg_conv_unread);
        }
    }
}
