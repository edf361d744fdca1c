/*
 * Binds voice messages of two kinds, the messaging library's VoiceMessage and the app's
 * PeriSystemVoiceMessage, into a bubble that shows the duration and plays the audio on click. Each
 * branch reads a duration and an audio address. Web addresses are swapped for the cache proxy's
 * URL and preloaded, and the final URL goes to PeriMessageChatUtils.setupPlayClick. It keeps no
 * listener and does no send-status binding.
 */
package app.chat.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorsalin.pusa.base.model.msg.PeriSystemVoiceMessage;
import com.lorsalin.pusa.message.binder.PeriContentHolderBean;
import com.lorsalin.pusa.message.diy.PeriRecordMsgView;

import app.cache.ProxyCacheHolder;
import app.cache.UrlPreloader;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.message.PeriMessageChatUtils;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

/**
 * 语音消息Binder（含系统语音消息）
 */
public class VoiceBinder extends BaseMessageBinder<VoiceBinder.VoiceHolder> {

    public VoiceBinder(String uid, String avatarUrl, String avatarFrameId) {
        super(uid, avatarUrl, false, avatarFrameId);
    }

    @Override
    public PeriContentHolderBean createHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(LayoutIds.msg_item_voice, parent, false);
        return new VoiceHolder(itemView);
    }

    @Override
    public void bind(VoiceHolder holder, Message item) {
        String url;
        if (item.getContent() instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) item.getContent();
            // The duration gets an "s" suffix, so 12 becomes "12s".
            holder.recordView.setTime(voiceMessage.getDuration() + "s");
            url = voiceMessage.getUri().toString();
            // startsWith("http") matches both http and https addresses; local URIs go to the
            // player unchanged.
            if (url.startsWith("http")) {
                // Reassigns url, so the preload and the play click both use the proxy's URL
                // (getProxyUrl) rather than the original URI.
                url = ProxyCacheHolder.INSTANCE.getProxy(holder.frameHolder.itemView.getContext()).getProxyUrl(url);
                UrlPreloader.downloadUrl(url, null);
            }
        } else if (item.getContent() instanceof PeriSystemVoiceMessage) {
            PeriSystemVoiceMessage systemVoiceMessage = (PeriSystemVoiceMessage) item.getContent();
            holder.recordView.setTime(systemVoiceMessage.getDuration() + "s");
            // System voice messages carry a remote URL string instead of a URI.
            url = systemVoiceMessage.getRemoteUrl();
            if (url.startsWith("http")) {
                url = ProxyCacheHolder.INSTANCE.getProxy(holder.frameHolder.itemView.getContext()).getProxyUrl(url);
                UrlPreloader.downloadUrl(url, null);
            }
        } else {
            // Any other content returns before setupPlayClick, so the bubble's click handler is
            // not touched on this bind.
            return;
        }
        PeriMessageChatUtils.INSTANCE.setupPlayClick(holder.bubble, url, holder.bubble.getContext(), holder.recordView);
    }

    public static class VoiceHolder extends PeriContentHolderBean {

        public LinearLayout bubble;
        public PeriRecordMsgView recordView;

        public VoiceHolder(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(ViewIds.msg_voice_bubble);
            recordView = itemView.findViewById(ViewIds.msg_voice_record);
        }
    }
}
