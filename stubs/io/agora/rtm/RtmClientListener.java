// Stand-in for Agora RTM's RtmClientListener (part of the in-process RTM replacement in stubs/io/agora/rtm).
package io.agora.rtm;

import java.util.Map;

/**
 * Client events. The replacement reports none of them: login and logout answer through their
 * callbacks, the in-process connection never drops, tokens do not expire, and the app sends no
 * peer messages or media.
 */
public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId);

    void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId);

    void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId);

    void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId);

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);

    void onTokenExpired();
}
