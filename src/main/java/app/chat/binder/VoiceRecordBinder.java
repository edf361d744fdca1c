/*
 * Shows a voice message in the msg_item_voice_own layout. Unlike VoiceBinder, it takes a listener,
 * passes true to the base binder and runs bindSendStatus before anything else. For VoiceMessage
 * content it shows the duration, routes web addresses through the cache proxy with a preload, and
 * gives the final URL to setupPlayClick for the bubble and record view.
 */
package app.chat.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorsalin.pusa.message.binder.PeriContentHolderBean;
import com.lorsalin.pusa.message.diy.PeriRecordMsgView;

import app.cache.ProxyCacheHolder;
import app.cache.UrlPreloader;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.message.MessageActionListener;
import app.message.PeriMessageChatUtils;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

/**
 * 语音录音消息Binder
 */
public class VoiceRecordBinder extends BaseMessageBinder<VoiceRecordBinder.VoiceRecordHolder> {

    public MessageActionListener listener;

    public VoiceRecordBinder(String uid, String avatarUrl, MessageActionListener listener, String avatarFrameId) {
        super(uid, avatarUrl, true, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds.msg_item_voice_own, parent, false);
        return new VoiceRecordHolder(itemView);
    }

    @Override
    public void bind(VoiceRecordHolder holder, Message item) {
        // Runs for every message, even when the content is not a VoiceMessage.
        PeriMessageChatUtils.INSTANCE.bindSendStatus(holder, item, listener);
        if (item.getContent() instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) item.getContent();
            // The duration gets an "s" suffix, for example 8 becomes "8s".
            holder.recordView.setTime(voiceMessage.getDuration() + "s");
            String url = voiceMessage.getUri().toString();
            // http and https URIs are rewritten by the cache proxy (getProxyUrl) and preloaded, and
            // the player gets the rewritten URL. Other URIs pass through as they are.
            if (url.startsWith("http")) {
                url = ProxyCacheHolder.INSTANCE.getProxy(holder.frameHolder.itemView.getContext()).getProxyUrl(url);
                // The second argument to downloadUrl is null here, as in VoiceBinder.
                UrlPreloader.downloadUrl(url, null);
            }
            PeriMessageChatUtils.INSTANCE.setupPlayClick(holder.bubble, url, holder.bubble.getContext(), holder.recordView);
        }
    }

    public static class VoiceRecordHolder extends PeriContentHolderBean {

        public LinearLayout bubble;
        public PeriRecordMsgView recordView;



        /**
         * Both views are looked up once per holder, with the same ids VoiceHolder uses.
         */
        public VoiceRecordHolder(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(ViewIds.msg_voice_bubble);
            recordView = itemView.findViewById(ViewIds.msg_voice_record);
        }
    }
}
