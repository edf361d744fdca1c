// Stand-in for Agora RTC's IRtcEngineEventHandler (part of the plain RTC stand-in in stubs/io/agora/rtc).
package io.agora.rtc;

/**
 * Engine events, on the main looper. The stand-in reports joining (onJoinChannelSuccess), a peer
 * joining the same channel (onUserJoined, then onRemoteVideoStateChanged with state 2 when the
 * peer has video enabled), a peer leaving it (onUserOffline with reason 0) and a held token
 * running out (onTokenPrivilegeWillExpire, then onRequestToken). The connection never drops, so
 * onConnectionLost is never called.
 */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRequestToken() {
    }

    public void onConnectionLost() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }
}
