/*
 * Shows a received image in a peer row and forwards a tap, with the image's remote URI, to the
 * listener.
 */
package app.common.core.chat.binder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.message.binder.PeriContentHolderBean;

import app.chat.binder.BaseMessageBinder;
import app.chat.binder.ImageBinder;
import app.message.MessageActionListener;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * A received image; a tap hands its URI to the listener.
 */
public class ImageReceiveBinder extends BaseMessageBinder<ImageBinder.ImageHolder> {

    public final MessageActionListener listener;

    public ImageReceiveBinder(String uid, String avatarUrl, MessageActionListener listener, String avatarFrameId) {
        super(uid, avatarUrl, false, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ImageBinder.ImageHolder(inflater.inflate(R.layout.msg_item_image, parent, false));
    }

    @Override
    public void bind(ImageBinder.ImageHolder holder, Message item) {
        // Non-image contents and images without a remote URI return early, so nothing is loaded
        // and no click listener is set on this bind.
        if (!(item.getContent() instanceof ImageMessage)) {
            return;
        }
        Uri uri = ((ImageMessage) item.getContent()).getRemoteUri();
        if (uri == null) {
            return;
        }
        // Loads from the remote URI's string with screenWidth / 80 as the last argument; for
        // example, 720 pixels gives 9.
        PeriImageLoadUtil.loadRoundImage(holder.itemView.getContext(), uri.toString(), holder.imageView, PeriApp.screenWidth / 80);
        // The lambda captures this message's uri, so each bind replaces the listener with one for
        // the current image.
        holder.imageView.setOnClickListener(v -> listener.onImageClick(uri));
    }
}
