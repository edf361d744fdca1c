/*
 * Shows a received call record in a peer row: the answered call's duration text or the missed-call
 * text, both tappable.
 */
package app.common.core.chat.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.msg.PeriVideoCallStatusMessage;
import com.lorsalin.pusa.message.binder.PeriContentHolderBean;

import app.chat.binder.BaseMessageBinder;
import app.chat.binder.CallStatusBinder;
import app.message.MessageActionListener;
import app.res.ids.ErrorMessages;

import io.rong.imlib.model.Message;

/**
 * A call record from the other side: the duration of an answered call, else the missed-call
 * text. A tap calls back through the listener.
 */
public class CallVideoBinder extends BaseMessageBinder<CallStatusBinder.CallStatusHolder> {

    public final MessageActionListener listener;

    public CallVideoBinder(String uid, String avatarUrl, MessageActionListener listener, String avatarFrameId) {
        // false puts the row on the peer side, with the peer frame layout.
        super(uid, avatarUrl, false, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CallStatusBinder.CallStatusHolder(inflater.inflate(R.layout.msg_item_call_status_peer, parent, false));
    }

    @Override
    public void bind(CallStatusBinder.CallStatusHolder holder, Message item) {
        // Only a PeriVideoCallStatusMessage whose status equals PICK_UP's value shows the
        // duration. Every other content, including other call statuses and non-call messages,
        // falls to the missed text.
        if (item.getContent() instanceof PeriVideoCallStatusMessage
                && ((PeriVideoCallStatusMessage) item.getContent()).getCallStatus() == PeriVideoCallStatusMessage.Status.PICK_UP.getStatus()) {
            // The duration goes in as the format argument of msg_call_duration, as the content
            // reports it.
            holder.statusText.setText(holder.itemView.getContext().getString(ErrorMessages.msg_call_duration,
                    ((PeriVideoCallStatusMessage) item.getContent()).getDuration()));
        } else {
            holder.statusText.setText(holder.itemView.getContext().getString(ErrorMessages.CALL_INCOMING_MISSED));
        }
        // The click listener is set on each bind, for answered and missed records alike, and calls
        // onRetryClick.
        holder.statusText.setOnClickListener(v -> listener.onRetryClick());
    }
}
