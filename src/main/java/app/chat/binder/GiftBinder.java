/*
 * Shows a gift message as a square, round-cornered image whose side is a fixed share of the screen
 * width. bind passes the holder to PeriMessageChatUtils.bindSendStatus. Then, for gift content
 * only, it sizes the image view and loads a resized JPG of the gift's image URL into it.
 */
package app.chat.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.model.msg.PeriGiftMessage;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.message.binder.PeriContentHolderBean;

import app.common2.AppUtils;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.message.MessageActionListener;
import app.message.PeriMessageChatUtils;

import io.rong.imlib.model.Message;

/**
 * 礼物消息的Binder
 */
public class GiftBinder extends BaseMessageBinder<GiftBinder.GiftHolder> {

    public MessageActionListener listener;

    public GiftBinder(String uid, String avatarUrl, MessageActionListener listener, String avatarFrameId) {
        super(uid, avatarUrl, true, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds.msg_item_image, parent, false);
        return new GiftHolder(itemView);
    }

    @Override
    public void bind(GiftHolder holder, Message item) {
        Context context = holder.itemView.getContext();
        PeriMessageChatUtils.INSTANCE.bindSendStatus(holder, item, listener);
        if (item.getContent() instanceof PeriGiftMessage) {
            ViewGroup.LayoutParams imgLp = holder.giftImage.getLayoutParams();
            // The side is 22% of the screen width, truncated: on a 1080-pixel screen, 1080 × 0.22
            // = 237.6 gives 237 by 237. The same width is what toResizedJpgUrl receives for the
            // requested image.
            imgLp.width = (int) (PeriApp.screenWidth * 0.22);
            imgLp.height = imgLp.width;
            // The corner radius is screenWidth / 80 in integer division, which is 13 on a
            // 1080-pixel screen.
            PeriImageLoadUtil.loadRoundImage(context,
                    AppUtils.toResizedJpgUrl(((PeriGiftMessage) item.getContent()).getImageUrl(), imgLp.width),
                    holder.giftImage,
                    PeriApp.screenWidth / 80);
        }
    }

    public static class GiftHolder extends PeriContentHolderBean {

        public ImageView giftImage;

        public GiftHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(ViewIds.msg_image);
        }
    }
}
