// Stand-in for Agora RTM's RtmCallManager (part of the in-process RTM replacement in stubs/io/agora/rtm).
package io.agora.rtm;

/**
 * Sends, cancels, accepts and refuses call invitations between logged-in clients of this
 * process. Each step reaches both sides' event listeners: the caller's Local* and the callee's
 * Remote* events. An invitation to a user who is not logged in fails at once with
 * onLocalInvitationFailure(invitation, 1); invitations do not expire on their own.
 */
public class RtmCallManager {
    private final RtmClient client;
    private volatile RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> callback) {
        final String callerId = client.userId;
        if (callerId == null) {
            RtmClient.fail(callback, new ErrorInfo(2, "not logged in"));
            return;
        }
        RtmClient.succeed(callback);
        RtmClient callee = RtmClient.find(invitation.calleeId);
        if (callee == null) {
            RtmClient.post(() -> {
                RtmCallEventListener l = listener;
                if (l != null) {
                    l.onLocalInvitationFailure(invitation, 1);
                }
            });
            return;
        }
        final RemoteInvitation remote = new RemoteInvitation(invitation, client, callerId, callee);
        invitation.remote = remote;
        final RtmCallManager calleeManager = callee.getRtmCallManager();
        RtmClient.post(() -> {
            RtmCallEventListener l = calleeManager.listener;
            if (l != null) {
                l.onRemoteInvitationReceived(remote);
            }
        });
        RtmClient.post(() -> {
            RtmCallEventListener l = listener;
            if (l != null) {
                l.onLocalInvitationReceivedByPeer(invitation);
            }
        });
    }

    public void cancelLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> callback) {
        final RemoteInvitation remote = invitation.remote;
        if (remote == null || !close(remote)) {
            RtmClient.fail(callback, new ErrorInfo(3, "invitation not pending"));
            return;
        }
        RtmClient.succeed(callback);
        RtmClient.post(() -> {
            RtmCallEventListener l = listener;
            if (l != null) {
                l.onLocalInvitationCanceled(invitation);
            }
        });
        RtmClient.post(() -> {
            RtmCallEventListener l = remote.callee.getRtmCallManager().listener;
            if (l != null) {
                l.onRemoteInvitationCanceled(remote);
            }
        });
    }

    public void acceptRemoteInvitation(final RemoteInvitation invitation, ResultCallback<Void> callback) {
        if (!close(invitation)) {
            RtmClient.fail(callback, new ErrorInfo(3, "invitation not pending"));
            return;
        }
        RtmClient.succeed(callback);
        RtmClient.post(() -> {
            RtmCallEventListener l = listener;
            if (l != null) {
                l.onRemoteInvitationAccepted(invitation);
            }
        });
        RtmClient.post(() -> {
            RtmCallEventListener l = invitation.caller.getRtmCallManager().listener;
            if (l != null) {
                // The response is always an empty string in this stub, whereas Agora RTM passes
                // the response text the callee set on the remote invitation before accepting.
                l.onLocalInvitationAccepted(invitation.local, "");
            }
        });
    }

    public void refuseRemoteInvitation(final RemoteInvitation invitation, ResultCallback<Void> callback) {
        if (!close(invitation)) {
            RtmClient.fail(callback, new ErrorInfo(3, "invitation not pending"));
            return;
        }
        RtmClient.succeed(callback);
        RtmClient.post(() -> {
            RtmCallEventListener l = listener;
            if (l != null) {
                l.onRemoteInvitationRefused(invitation);
            }
        });
        RtmClient.post(() -> {
            RtmCallEventListener l = invitation.caller.getRtmCallManager().listener;
            if (l != null) {
                // As on accept, the response is always empty here rather than the callee's
                // response text as in Agora RTM.
                l.onLocalInvitationRefused(invitation.local, "");
            }
        });
    }

    /**
     * Ends a pending invitation; false when it already ended.
     */
    private static boolean close(RemoteInvitation invitation) {
        synchronized (invitation) {
            if (!invitation.pending) {
                return false;
            }
            invitation.pending = false;
            return true;
        }
    }
}
