/*
 * Shows a received gift's picture in a peer row, using GiftBinder's holder.
 */
package app.common.core.chat.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.model.msg.PeriGiftMessage;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.message.binder.PeriContentHolderBean;

import app.chat.binder.BaseMessageBinder;
import app.chat.binder.GiftBinder;

import io.rong.imlib.model.Message;

/**
 * A received gift: its picture.
 */
public class GiftReceiveBinder extends BaseMessageBinder<GiftBinder.GiftHolder> {

    public GiftReceiveBinder(String uid, String avatarUrl, String avatarFrameId) {
        super(uid, avatarUrl, false, avatarFrameId);
    }

    @Override
    public PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent) {
        // The gift holder is built on msg_item_image, the same layout the received image rows use.
        return new GiftBinder.GiftHolder(inflater.inflate(R.layout.msg_item_image, parent, false));
    }

    @Override
    public void bind(GiftBinder.GiftHolder holder, Message item) {
        // Contents other than PeriGiftMessage load nothing.
        if (item.getContent() instanceof PeriGiftMessage) {
            // The last argument is screenWidth / 80 in integer division, so a 1080-pixel screen
            // gives 13 and narrower screens give less.
            PeriImageLoadUtil.loadRoundImage(holder.itemView.getContext(),
                    ((PeriGiftMessage) item.getContent()).getImageUrl(), holder.giftImage, PeriApp.screenWidth / 80);
        }
    }
}
