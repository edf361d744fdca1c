// Stand-in for Agora RTM's LocalInvitation (part of the in-process RTM replacement in stubs/io/agora/rtm).
package io.agora.rtm;

/**
 * An invitation this client sends: the callee, the channel to meet in and free content.
 */
public class LocalInvitation {
    final String calleeId;
    String content;
    String channelId;
    /** The callee's side once sent; null before. */
    RemoteInvitation remote;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
