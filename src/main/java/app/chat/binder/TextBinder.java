/*
 * Shows a text message. createHolder inflates the text layout and caches its TextView in
 * TextHolder, and bind passes the holder and listener to bindSendStatus before copying the
 * message's text into the view.
 */
package app.chat.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalin.pusa.message.binder.PeriContentHolderBean;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.message.MessageActionListener;
import app.message.PeriMessageChatUtils;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 消息内容文字的Binder
 */
public class TextBinder extends BaseMessageBinder<TextBinder.TextHolder> {

    public MessageActionListener listener;

    public TextBinder(String uid, String avatarUrl, MessageActionListener listener, String avatarFrameId) {
        super(uid, avatarUrl, true, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds.msg_item_text, parent, false);
        return new TextHolder(itemView);
    }

    @Override
    public void bind(TextHolder holder, Message item) {
        PeriMessageChatUtils.INSTANCE.bindSendStatus(holder, item, listener);
        // Only text content sets the view; any other content leaves the text from the holder's
        // previous bind.
        if (item.getContent() instanceof TextMessage) {
            holder.textView.setText(((TextMessage) item.getContent()).getContent());
        }
    }

    public static class TextHolder extends PeriContentHolderBean {

        public TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            // msg_text is the same view id that TipsHolder and CallStatusHolder look up, each in
            // its own layout.
            textView = itemView.findViewById(ViewIds.msg_text);
        }
    }
}
