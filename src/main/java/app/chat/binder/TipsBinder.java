/*
 * Shows a tip message as plain text in its own layout. Unlike the binders here that take a
 * listener, it passes false to the base binder, keeps no listener and does no send-status binding.
 * bind only copies the tip's content into the text view.
 */
package app.chat.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalin.pusa.base.model.msg.PeriTipsMessage;
import com.lorsalin.pusa.message.binder.PeriContentHolderBean;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import io.rong.imlib.model.Message;

/**
 * 提示消息的Binder。
 */
public class TipsBinder extends BaseMessageBinder<TipsBinder.TipsHolder> {

    public TipsBinder(String uid, String avatarUrl, String avatarFrameId) {
        super(uid, avatarUrl, false, avatarFrameId);
    }

    @Override
    public PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds.msg_item_tips, parent, false);
        return new TipsHolder(itemView);
    }

    @Override
    public void bind(TipsHolder holder, Message item) {
        // Content that is not a tip leaves the text unchanged.
        if (item.getContent() instanceof PeriTipsMessage) {
            holder.tipsText.setText(((PeriTipsMessage) item.getContent()).getContent());
        }
    }

    public static class TipsHolder extends PeriContentHolderBean {

        public TextView tipsText;

        public TipsHolder(View itemView) {
            super(itemView);
            tipsText = itemView.findViewById(ViewIds.msg_text);
        }
    }
}
