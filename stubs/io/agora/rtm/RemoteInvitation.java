// Stand-in for Agora RTM's RemoteInvitation (part of the in-process RTM replacement in stubs/io/agora/rtm).
package io.agora.rtm;

/**
 * An invitation this client received: who calls, the channel and the caller's content.
 */
public class RemoteInvitation {
    final LocalInvitation local;
    final RtmClient caller;
    final RtmClient callee;
    final String callerId;
    /** true until accepted, refused or canceled */
    boolean pending = true;

    RemoteInvitation(LocalInvitation local, RtmClient caller, String callerId, RtmClient callee) {
        this.local = local;
        this.caller = caller;
        this.callerId = callerId;
        this.callee = callee;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return local.channelId;
    }

    public String getContent() {
        return local.content;
    }
}
