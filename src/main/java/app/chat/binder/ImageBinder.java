/*
 * Shows an image message as a round-cornered thumbnail. Its size comes from the screen width and,
 * where the file name carries them, the picture's own proportions. bind passes the holder to
 * bindSendStatus, picks a local or remote URI by send status, sizes the view, loads a resized JPG,
 * and sets a click that opens the photo viewer.
 */
package app.chat.binder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.lorsalin.pusa.message.binder.PeriContentHolderBean;

import app.common2.AppUtils;
import app.entry.RouteNavigator;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.message.MessageActionListener;
import app.message.PeriMessageChatUtils;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;

/**
 * 图片消息的bind
 */
public class ImageBinder extends BaseMessageBinder<ImageBinder.ImageHolder> {

    public MessageActionListener listener;

    public ImageBinder(String uid, String avatarUrl, MessageActionListener listener, String avatarFrameId) {
        super(uid, avatarUrl, true, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds.msg_item_image, parent, false);
        return new ImageHolder(itemView);
    }

    @Override
    public void bind(ImageHolder holder, Message item) {
        Context context = holder.itemView.getContext();
        PeriMessageChatUtils.INSTANCE.bindSendStatus(holder, item, listener);

        if (item.getContent() instanceof ImageMessage) {
            Uri uri;
            // While the message is still sending, the media URL is used; once it is past SENDING,
            // the remote URI is used.
            if (item.getSentStatus().getValue() == Message.SentStatus.SENDING.getValue()) {
                uri = ((ImageMessage) item.getContent()).getMediaUrl();
            } else {
                uri = ((ImageMessage) item.getContent()).getRemoteUri();
            }
            // With no URI, nothing is sized or loaded; the picture and click of an earlier bind
            // are cleared.
            if (uri == null) {
                PeriImageLoadUtil.loadImage(context, null, holder.imageView);
                holder.imageView.setOnClickListener(null);
                return;
            }
            String url = uri.toString();
            // Cuts at the last dot in the whole URL and splits on underscores; for a name ending
            // "_300_600.jpg" the last two pieces are 300 and 600.
            String nameWithSize = url.substring(0, url.lastIndexOf("."));
            String[] splits = nameWithSize.split("_");
            double scale = 1.0;
            // 文件名以 _宽_高 结尾时按其比例计算高度
            try {
                double width = Double.parseDouble(splits[splits.length - 2]);
                double height = Double.parseDouble(splits[splits.length - 1]);
                // For that example, scale = 600 / 300 = 2.0. If the pieces are not numbers or
                // fewer than two exist, the exception is ignored and scale stays 1.0, giving a
                // square view.
                scale = height / width;
            } catch (Exception ignore) { }
            ViewGroup.LayoutParams imgLp = holder.imageView.getLayoutParams();
            imgLp.width = (int) (PeriApp.screenWidth * 0.22);
            // With a 1080-pixel screen and scale 2.0, the view is 237 wide and 474 high.
            imgLp.height = (int) (imgLp.width * scale);
            PeriImageLoadUtil.loadRoundImage(context, AppUtils.toResizedJpgUrl(url, imgLp.width), holder.imageView, PeriApp.screenWidth / 80);
            // The viewer gets a one-element list opened at index 0, holding the full URI rather
            // than the resized URL used for the thumbnail.
            holder.imageView.setOnClickListener(v -> {
                ArrayList<String> imgUrls = new ArrayList<>(1);
                imgUrls.add(uri.toString());
                RouteNavigator.INSTANCE.openPhotoView(imgUrls, 0);
            });
        }
    }

    public static class ImageHolder extends PeriContentHolderBean {

        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.msg_image);
        }
    }
}
