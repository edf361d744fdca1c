/*
 * Shows a received text in a peer row. Any content that is not a TextMessage is shown as an empty
 * text.
 */
package app.common.core.chat.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.message.binder.PeriContentHolderBean;

import app.chat.binder.BaseMessageBinder;
import app.chat.binder.TextBinder;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * A received text, or the text of any received content that no other row shows.
 */
public class TextReceiveBinder extends BaseMessageBinder<TextBinder.TextHolder> {

    public TextReceiveBinder(String uid, String avatarUrl, String avatarFrameId) {
        super(uid, avatarUrl, false, avatarFrameId);
    }

    @Override
    public PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent) {
        // attach is false because BaseMessageBinder adds the content view to the frame itself.
        return new TextBinder.TextHolder(inflater.inflate(R.layout.msg_item_text_peer, parent, false));
    }

    @Override
    public void bind(TextBinder.TextHolder holder, Message item) {
        if (item.getContent() instanceof TextMessage) {
            holder.textView.setText(((TextMessage) item.getContent()).getContent());
        } else {
            // Setting the empty text also clears what a reused holder showed for an earlier
            // message.
            holder.textView.setText("");
        }
    }
}
