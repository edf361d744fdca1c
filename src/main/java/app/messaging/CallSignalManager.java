/*
 * Wraps an Agora RTM client to send, receive, accept, refuse and cancel one-to-one call
 * invitations through a single shared instance. login creates the client once, registers the call
 * event listener on it, then logs in with the stored RTM token and the user's uid as a string.
 * Outgoing invitations are kept in localInvitation and incoming ones in remoteInvitation, so later
 * accept, refuse or cancel calls act on the last one stored. Call events are passed to the
 * LocalCallback and RemoteCallback installed through setCallback and setStateListener. release
 * logs out and resets the client and flags, and a later login builds a new client.
 */
package app.messaging;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.model.enums.user.PeriGenderEnum;
import com.lorsalin.pusa.base.model.vcall.PeriCallInvitation;

import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.JsonHelper;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.Map;

/**
 * Call signal manager class, encapsulates call signal management
 */
public final class CallSignalManager {
    /**
     * Counts login retries after error code 9, only reset by release; retries stop once it reaches
     * 3.
     */
    public int loginRetryCount;
    /**
     * True only after RtmClient.createInstance succeeded; registerCallEventListener and the login
     * step both depend on it.
     */
    public volatile boolean clientReady;

    public CallSignalManager() {
        loginRetryCount = 0;
        clientReady = false;
    }

    // Thread-safe lazy singleton pattern
    public static class InstanceHolder {
        public static final CallSignalManager INSTANCE = new CallSignalManager();
    }

    public static CallSignalManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Created lazily in login and set back to null by release; the invitation methods show an
     * error toast or return when it is null.
     */
    public RtmClient rtmClient;
    public LocalCallback localCallback;
    public RemoteCallback remoteCallback;
    /**
     * Last incoming invitation, stored by onRemoteInvitationReceived; a later one replaces an
     * unanswered earlier one.
     */
    public RemoteInvitation remoteInvitation;
    /**
     * Last outgoing invitation, replaced by each sendInvitation and cleared by
     * cancelLocalInvitation.
     */
    public LocalInvitation localInvitation;
    /**
     * Set from the login result callbacks, so it may change on another thread; isCallReady reads
     * it.
     */
    public volatile boolean loggedIn;

    /**
     * Local call callback
     */
    public interface LocalCallback {
        void onAccepted();                      // Call accepted
        void onRefused();                       // Call refused
        void onCanceled();                      // Call canceled
    }

    /**
     * Remote call callback
     */
    public interface RemoteCallback {
        void onAccepted();                      // Call accepted
        void onCanceled();                      // Call canceled
    }

    /**
     * Accept remote invitation
     * @param callerId caller ID
     * @param channelId channel ID
     */
    public synchronized void acceptInvitation(Long callerId, Long channelId) {
        // Needs a stored incoming invitation, so it only works after onRemoteInvitationReceived
        // has run.
        if (rtmClient == null || remoteInvitation == null) {
            AppUtils.showShortToast("pri error 02");
            return;
        }
        // Accepts only when both ids match the stored invitation, comparing the channel in its
        // encoded form; on a mismatch nothing happens and no toast is shown. The invitation stays
        // stored after accepting.
        if (TextUtils.equals(remoteInvitation.getCallerId(), String.valueOf(callerId))
                && TextUtils.equals(remoteInvitation.getChannelId(), AppUtils.encodeUserId(channelId))) {
            rtmClient.getRtmCallManager().acceptRemoteInvitation(remoteInvitation, null);
        }
    }

    /**
     * Cancel local call invitation
     */
    public synchronized void cancelLocalInvitation() {
        if (rtmClient == null || localInvitation == null) {
            return;
        }
        rtmClient.getRtmCallManager().cancelLocalInvitation(localInvitation, null);
        // Cleared so a second cancel returns early instead of cancelling the same invitation
        // again.
        localInvitation = null;
    }

    /**
     * Send local call invitation
     * @param calleeId callee ID
     * @param channelId channel ID
     * @param inviteParams invitation parameters
     */
    public synchronized void sendInvitation(String calleeId, Long channelId, String inviteParams) {
        if (rtmClient == null) {
            AppUtils.showShortToast("system error 01");
            return;
        }
        // Any earlier outgoing invitation is overwritten, so cancelLocalInvitation only reaches
        // the newest one.
        localInvitation = rtmClient.getRtmCallManager().createLocalInvitation(calleeId);
        localInvitation.setContent(inviteParams);
        // The channel id is encoded with AppUtils.encodeUserId, the same scheme the receiving side
        // reverses with decodeUserId in onRemoteInvitationReceived.
        localInvitation.setChannelId(AppUtils.encodeUserId(channelId));
        rtmClient.getRtmCallManager().sendLocalInvitation(localInvitation, null);
    }

    /**
     * Register call event listener
     */
    public final void registerCallEventListener() {
        // Does nothing until the client exists, so login calls this right after creating the
        // client.
        if (!clientReady) {
            return;
        }
        // Each callback checks that the matching LocalCallback or RemoteCallback is set and drops
        // the event when it is not; received-by-peer, failure and remote-refused events are
        // ignored.
        rtmClient.getRtmCallManager().setEventListener(new RtmCallEventListener() {
            @Override
            public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
            }

            @Override
            public void onLocalInvitationAccepted(LocalInvitation localInvitation, String s) {
                if (localCallback != null) {
                    localCallback.onAccepted();
                }
            }

            @Override
            public void onLocalInvitationRefused(LocalInvitation localInvitation, String s) {
                if (localCallback != null) {
                    localCallback.onRefused();
                }
            }

            @Override
            public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
                if (localCallback != null) {
                    localCallback.onCanceled();
                }
            }

            @Override
            public void onLocalInvitationFailure(LocalInvitation localInvitation, int i) {
            }

            @Override
            public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
                // Stored before the callee screen opens, so acceptInvitation and refuseInvitation
                // can answer it from there.
                CallSignalManager.this.remoteInvitation = remoteInvitation;
                // The caller id must parse as a long; the content must be JSON for
                // PeriCallInvitation.
                long callerId = Long.parseLong(remoteInvitation.getCallerId());
                Long channelId = AppUtils.decodeUserId(remoteInvitation.getChannelId());
                String inviteParams = remoteInvitation.getContent();
                PeriCallInvitation inviteData = JsonHelper.getInstance().fromJson(inviteParams, PeriCallInvitation.class);
                // A missing age falls back to AppUtils.randomFallbackAge() and a missing gender to
                // FEMALE. FLAG_ACTIVITY_NEW_TASK is needed because this may start an activity from
                // outside an Activity context.
                ARouter.getInstance()
                        .build("/VideoCalleeAct/ActivityUrl_VideoCalleeAct")
                        .withLong("pr_callee_channelId", channelId)
                        .withLong("pr_callee_callerId", callerId)
                        .withString("pr_callee_callerAvatar", inviteData.getAvatar())
                        .withString("pr_callee_callerNickName", inviteData.getNickName())
                        .withString("pr_callee_calleeToken", inviteData.getCalleeToken())
                        .withInt("pr_callee_callerAge", inviteData.getAge() == null ? AppUtils.randomFallbackAge() : inviteData.getAge())
                        .withInt("pr_callee_callerGender", inviteData.getGender() == null ? PeriGenderEnum.FEMALE.getValue() : inviteData.getGender())
                        .withString("pr_callee_avatarFrameId", inviteData.getAvatarFrameId())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }

            @Override
            public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
                if (remoteCallback != null) {
                    remoteCallback.onAccepted();
                }
            }

            @Override
            public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
            }

            @Override
            public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
                if (remoteCallback != null) {
                    remoteCallback.onCanceled();
                }
            }

            @Override
            public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int i) {
            }
        });
    }

    /**
     * Log in to RTM server
     */
    public synchronized void login() {
        // The client is created only once; a later call with a client present skips straight to
        // the login step.
        if (rtmClient == null) {
            try {
                String agoraAppId = AppDataStore.getInstance().getBasicData().getAgoraAppId();
                rtmClient = RtmClient.createInstance(PeriApp.appContext, agoraAppId, new RtmClientListener() {
                    @Override
                    public void onConnectionStateChanged(int state, int reason) {
                    }

                    @Override
                    public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
                    }

                    @Override
                    public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {
                    }

                    @Override
                    public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {
                    }

                    @Override
                    public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {
                    }

                    @Override
                    public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {
                    }

                    @Override
                    public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });
                clientReady = true;
            } catch (Exception e) {
                clientReady = false;
            }
            // Runs even when creation failed, but returns early in that case because clientReady
            // is false.
            registerCallEventListener();
        }
        if (clientReady) {
            Long uid = AppDataStore.getInstance().getUserInfo().getUid();
            String rtmToken = AppDataStore.getInstance().getBasicData().getAgoraRtmToken();
            // The RTM user id is the numeric uid turned into a string, which is why
            // acceptInvitation compares caller ids with String.valueOf.
            rtmClient.login(rtmToken, String.valueOf(uid), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    loggedIn = true;
                    // The RTC engine is prepared only after a successful RTM login.
                    RtcEngineManager.getInstance().ensureEngine();
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    // Only error code 9 is retried. The post-increment compares the old value:
                    // failures with counts 0, 1 and 2 retry, and the fourth failure, seeing 3,
                    // does not.
                    if (errorInfo.getErrorCode() == 9) {
                        // Compare the count before incrementing it
                        if (loginRetryCount++ < 3) {
                            // Logs out before calling login again; the client already exists, so
                            // login goes straight to the login step with fresh token and uid
                            // values.
                            rtmClient.logout(null);
                            login();
                        }
                    }
                    // Runs even when a retry was started, so each failed attempt marks the user
                    // logged out and posts one failure event.
                    loggedIn = false;
                    LiveEventBus.get("pr_agora_rtm_login_failure").post(false);
                }
            });
        } else {
            loggedIn = false;
        }
    }

    /**
     * Refuse remote invitation
     */
    public synchronized void refuseInvitation() {
        if (rtmClient == null || remoteInvitation == null) {
            AppUtils.showShortToast("peri error 03");
            return;
        }
        rtmClient.getRtmCallManager().refuseRemoteInvitation(remoteInvitation, null);
        remoteInvitation = null;
    }

    /**
     * Release RTM instance resources
     */
    public void release() {
        if (rtmClient != null) {
            // Logs out before releasing, then clears every flag so the next login starts with a
            // new client and a retry count of 0.
            rtmClient.logout(null);
            rtmClient.release();
            rtmClient = null;
            loginRetryCount = 0;
            clientReady = false;
            loggedIn = false;
        }
    }

    /**
     * Check if client is ready
     * @return true if ready
     */
    public boolean isCallReady() {
        // True only after a successful login while the client still returns a call manager.
        return loggedIn && rtmClient.getRtmCallManager() != null;
    }

    /**
     * Set local call callback
     * @param callback callback
     */
    public void setCallback(LocalCallback callback) {
        this.localCallback = callback;
    }

    /**
     * Set remote call listener
     * @param listener listener
     */
    public void setStateListener(RemoteCallback listener) {
        this.remoteCallback = listener;
    }
}
