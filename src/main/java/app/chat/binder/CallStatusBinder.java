/*
 * Renders a call-status chat message as one line of text inside the shared message frame from
 * BaseMessageBinder. createHolder inflates the item layout and caches its text view in
 * CallStatusHolder. bind first hands the holder, message and listener to
 * PeriMessageChatUtils.bindSendStatus, then fills the text from the call status and wires a click
 * that reaches the listener.
 */
package app.chat.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.model.msg.PeriVideoCallStatusMessage;
import com.lorsalin.pusa.message.binder.PeriContentHolderBean;

import app.res.ids.ErrorMessages;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.message.MessageActionListener;
import app.message.PeriMessageChatUtils;

import io.rong.imlib.model.Message;

/**
 * 接打电话状态Binder
 */
public class CallStatusBinder extends BaseMessageBinder<CallStatusBinder.CallStatusHolder> {

    public MessageActionListener listener;

    /**
     * Keeps the listener for both send-status binding and clicks on the status text, and passes
     * true as the base binder's third argument.
     */
    public CallStatusBinder(String uid, String avatarUrl, MessageActionListener listener, String avatarFrameId) {
        super(uid, avatarUrl, true, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds.msg_item_call_status, parent, false);
        return new CallStatusHolder(itemView);
    }

    @Override
    public void bind(CallStatusHolder holder, Message item) {
        PeriMessageChatUtils.INSTANCE.bindSendStatus(holder, item, listener);
        if (item.getContent() instanceof PeriVideoCallStatusMessage) {
            PeriVideoCallStatusMessage callStatusMessage = (PeriVideoCallStatusMessage) item.getContent();
            int status = callStatusMessage.getCallStatus();
            // Strings are read from the application context, not from the item view's context.
            Context context = PeriApp.appContext;
            // A picked-up call shows its duration formatted into msg_call_duration, and every
            // other status shows msg_call_not_connected. Content that is not a call-status message
            // leaves the text as it was.
            if (status == PeriVideoCallStatusMessage.Status.PICK_UP.getStatus()) {
                String duration = callStatusMessage.getDuration();
                // If formatting throws, the exception is dropped and the text keeps whatever an
                // earlier bind set.
                try {
                    holder.statusText.setText(context.getResources().getString(ErrorMessages.msg_call_duration, duration));
                } catch (Exception ignore) { }
            } else {
                holder.statusText.setText(context.getResources().getString(ErrorMessages.msg_call_not_connected));
            }
        }
        // Set on every bind, whatever the content type; a click calls listener.onRetryClick
        // through onItemClick.
        holder.statusText.setOnClickListener(v -> onItemClick(v));
    }

    private void onItemClick(View v) {
        listener.onRetryClick();
    }

    public static class CallStatusHolder extends PeriContentHolderBean {

        public TextView statusText;

        public CallStatusHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(ViewIds.msg_text);
        }
    }
}
