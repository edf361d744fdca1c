/*
 * Wraps one Agora RtcEngine behind a process-wide singleton. ensureEngine creates the engine on
 * demand, with an event handler that forwards SDK callbacks to whatever RtcEventListener is set at
 * that moment. The handler drops uid-bearing events whose uid lies strictly between 8888 and 9999.
 * The video, preview, camera, channel and token methods all act on the shared rtcEngine field and
 * only show a toast while it is null, so ensureEngine must succeed first. destroyEngine clears the
 * field, so the next ensureEngine builds a fresh engine.
 */
package app.messaging;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lorsalin.pusa.base.PeriApp;

import app.common2.AppDataStore;
import app.common2.AppUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 类名：RtcEngineManager.java
 * 类功能描述：Agora SDK管理器
 */
public final class RtcEngineManager {
    /**
     * rtcEngine is null until RtcEngine.create succeeds and again after destroyEngine. listener is
     * read on every callback, so it can be set or swapped after the engine exists; while it is
     * null, events are dropped.
     */
    public RtcEngine rtcEngine; public RtcEventListener listener;

    public RtcEngineManager() {}
    /**
     * The nested holder builds INSTANCE when the class is first initialized, which the JVM does
     * once, so concurrent first calls to getInstance share one manager.
     */
    public static class Holder {
        public static final RtcEngineManager INSTANCE = new RtcEngineManager();

        public static RtcEngineManager getInstance() {
            return INSTANCE;
        }
    }
    public static RtcEngineManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Synchronized so two callers cannot both see null and create two engines. If creation throws,
     * rtcEngine stays null and this returns false, so a caller can try again later.
     */
    public synchronized boolean ensureEngine() {
        if (rtcEngine == null) initEngine();

        return rtcEngine != null;
    }

    /**
     * Reads the app id from AppDataStore at call time and passes it with the application context
     * to RtcEngine.create. Any exception, including one from the app-id lookup, is caught here, so
     * the only sign of failure is rtcEngine staying null.
     */
    public final void initEngine() {
        try {
            String agoraKey = AppDataStore.getInstance().getBasicData().getAgoraAppId();
            rtcEngine = RtcEngine.create(PeriApp.appContext, agoraKey, new IRtcEngineEventHandler() {
                @Override
                public void onUserJoined(int uid, int elapsed) {
                    super.onUserJoined(uid, elapsed);

                    // uids between 8888 and 9999 are ignored
                    if (uid < 9999 && uid > 8888) return;

                    if (listener != null) listener.onPeerJoined();
                }

                @Override
                public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                    super.onJoinChannelSuccess(channel, uid, elapsed);
                    // The same range check applies to the local uid, so joining with such a uid
                    // never reports onJoinSuccess.
                    if (uid < 9999 && uid > 8888) return;

                    if (listener != null) listener.onJoinSuccess();
                }

                @Override
                public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                    super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                    // Filtered uids are skipped before the state test, so onRemoteUserVideo is
                    // never raised for them; other uids are reported only for state 2.
                    if (uid < 9999 && uid > 8888) return;

                    // 2: remote video is being decoded
                    if (state == 2) {
                        if (listener != null) listener.onRemoteUserVideo(uid);
                    }
                }

                // The token, connection-loss and expiry callbacks carry no uid and are forwarded
                // without filtering.
                @Override
                public void onRequestToken() {
                    super.onRequestToken();

                    if (listener != null) listener.onTokenRequested();
                }

                @Override
                public void onUserOffline(int uid, int reason) {
                    super.onUserOffline(uid, reason);

                    // uids between 8888 and 9999 are ignored
                    if (uid < 9999 && uid > 8888) return;
                    if (listener != null) listener.onPeerOffline();
                }

                @Override
                public void onConnectionLost() {
                    super.onConnectionLost();

                    if (listener != null) listener.onConnectionDropped();
                }

                @Override
                public void onTokenPrivilegeWillExpire(String token) {
                    super.onTokenPrivilegeWillExpire(token);

                    if (listener != null) listener.onTokenExpiring();
                }
            });

            rtcEngine.setChannelProfile(0);
        } catch (Exception e) {
        }
    }

    public void setListener(RtcEventListener listener) { this.listener = listener; }

    /**
     * Enables video and sets the audio and beauty options, then picks an encoder size from the
     * stored video size level.
     */
    public void configureVideo() {
        if (rtcEngine == null) {
            AppUtils.showShortToast("peri error 11");

            return;
        }

        rtcEngine.enableVideo();
        rtcEngine.setAudioProfile(0, 3);
        rtcEngine.setBeautyEffectOptions(true, new BeautyOptions(
                2,
                (float) 0.6,
                (float) 0.8,
                (float) 0.7));

        // Level 1 gives 480x360, level 2 gives 640x360, and any other value, such as 0 or 3, falls
        // back to 424x240. Frame rate, bitrate and fixed portrait orientation are the same in all
        // three branches.
        int level = AppDataStore.getInstance().getBasicData().getVideoSizeLevel();
        if (level == 1) {
            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_480x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

        } else if (level == 2) {
            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

        } else {
            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_424x240,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        }
    }

    /**
     * Creates a renderer SurfaceView, adds it to container, then binds it as the local canvas.
     * Each call adds another view without removing earlier ones.
     */
    public void setupLocalVideo(Context c, FrameLayout container) {
        if (rtcEngine == null) {
            AppUtils.showShortToast("peri error 12");

            return;
        }

        SurfaceView surface = RtcEngine.CreateRendererView(c);
        // Places this surface above other SurfaceViews in the window, so the local preview stays
        // visible when laid over a remote SurfaceView.
        surface.setZOrderMediaOverlay(true);

        container.addView(surface);
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, 1, 0));
    }

    /**
     * peerVideoId is unboxed and narrowed with intValue, so a null throws NullPointerException and
     * a value beyond int range wraps; for example, 4294967297 becomes 1.
     */
    public void setupRemoteVideo(Context c, FrameLayout container, Long peerVideoId) {
        if (rtcEngine == null) {
            AppUtils.showShortToast("peri error 13");

            return;
        }

        SurfaceView surface = RtcEngine.CreateRendererView(c);
        container.addView(surface);

        rtcEngine.setupRemoteVideo(new VideoCanvas(surface, 1, peerVideoId.intValue()));
    }

    /**
     * Calls stopPreview first, so a running preview is restarted rather than started twice.
     */
    public void restartPreview() {
        if (rtcEngine == null) {
            AppUtils.showShortToast("peri error 14");

            return;
        }

        rtcEngine.stopPreview();
        rtcEngine.startPreview();
    }

    public void stopPreview() {
        if (rtcEngine == null) {
            AppUtils.showShortToast("peri error 123");

            return;
        }

        rtcEngine.stopPreview();
    }

    public void switchCamera() {
        if (rtcEngine == null) {
            AppUtils.showShortToast("peri error 15");

            return;
        }

        rtcEngine.switchCamera();
    }

    /**
     * Synchronized with leaveChannel and ensureEngine, so join, leave and lazy creation do not
     * interleave. uid goes through AppUtils.encodeUserId, and agoraUid is narrowed to int, so a
     * null throws and large values wrap as in setupRemoteVideo. The SDK's result code is
     * discarded.
     */
    public synchronized void joinChannel(String channelName, Long uid, Long agoraUid) {
        if (rtcEngine == null) {
            AppUtils.showShortToast("peri error 18");

            return;
        }

        rtcEngine.joinChannel(channelName, AppUtils.encodeUserId(uid),
                "peri", agoraUid.intValue());
    }

    public synchronized void leaveChannel() {
        if (rtcEngine == null) {
            AppUtils.showShortToast("peri error 19");

            return;
        }

        rtcEngine.leaveChannel();
    }

    /**
     * Unlike the other methods, this has no null check. It calls the static RtcEngine.destroy,
     * then clears the field so ensureEngine creates a new engine; listener is kept.
     */
    public void destroyEngine() {
        RtcEngine.destroy();
        rtcEngine = null;
    }

    /**
     * Acts only on the current engine; a token passed while rtcEngine is null is dropped after the
     * toast.
     */
    public void renewToken(String newToken) {
        if (rtcEngine == null) {
            AppUtils.showShortToast("peri error 17");

            return;
        }

        rtcEngine.renewToken(newToken);
    }

    /**
     * Receives the callbacks forwarded by the handler in initEngine. Only onRemoteUserVideo
     * carries data, the remote uid; the rest are bare signals.
     */
    public interface RtcEventListener {
        void onJoinSuccess();
        void onPeerJoined();
        void onRemoteUserVideo(int uid);
        void onPeerOffline();
        void onConnectionDropped();
        void onTokenExpiring();
        void onTokenRequested();
    }
}
