// Stand-in for Agora RTC's RtcEngine (part of the plain RTC stand-in in stubs/io/agora/rtc): no audio or video.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * An engine without audio or video that keeps channel membership for this process. Joining a
 * channel is reported to the joiner, and the joiner and the members already there are told
 * about each other; leaving is reported to the members that stay. A test creates a second engine
 * to play the peer. Settings are accepted and have no effect. A token that carries when it
 * expires (";expires=" and epoch milliseconds, as the backend replacement issues them) is
 * reported onTokenPrivilegeWillExpire 30 s before that time and onRequestToken at it, on RxJava's
 * computation clock, unless joinChannel or renewToken gave a later token or the engine left the
 * channel since; other tokens never expire. Every event runs on the main looper; every method
 * returns 0 for success.
 */
public class RtcEngine {
    /** channel name → engines in it */
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static final List<RtcEngine> engines = new ArrayList<>();
    private static final Random random = new Random();
    private static final String EXPIRES = ";expires=";

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private boolean videoEnabled;
    /** The token held last, and its expiry events. */
    private String token;
    private Disposable expiry;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        synchronized (channels) {
            engines.add(engine);
        }
        return engine;
    }

    /**
     * Destroys every engine of the process; each leaves its channel first.
     */
    public static void destroy() {
        List<RtcEngine> all;
        synchronized (channels) {
            all = new ArrayList<>(engines);
            engines.clear();
        }
        for (RtcEngine engine : all) {
            engine.leaveChannel();
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int renewToken(String token) {
        hold(token);
        return 0;
    }

    private void hold(final String newToken) {
        token = newToken;
        if (expiry != null) {
            expiry.dispose();
        }
        int at = newToken == null ? -1 : newToken.indexOf(EXPIRES);
        if (at < 0) {
            return;
        }
        long left = Long.parseLong(newToken.substring(at + EXPIRES.length())) - System.currentTimeMillis();
        expiry = new CompositeDisposable(
                whileHeld(newToken, left - 30000, () -> handler.onTokenPrivilegeWillExpire(newToken)),
                whileHeld(newToken, left, handler::onRequestToken));
    }

    /** Reports the event after the delay on the main looper, if the engine still holds the token then. */
    private Disposable whileHeld(final String held, long delayMillis, final Runnable event) {
        return Schedulers.computation().scheduleDirect(() -> post(() -> {
            if (token == held) {
                event.run();
            }
        }), delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Joins channelName as uid (0 picks a free positive uid). Returns -1 while already in a
     * channel.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        final List<RtcEngine> others;
        synchronized (channels) {
            if (channel != null) {
                return -1;
            }
            List<RtcEngine> members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channelName, members);
            }
            int joinUid = optionalUid;
            while (joinUid == 0 || uidTaken(members, joinUid)) {
                joinUid = 1 + random.nextInt(Integer.MAX_VALUE - 1);
            }
            others = new ArrayList<>(members);
            members.add(this);
            channel = channelName;
            uid = joinUid;
        }
        hold(token);
        final String joined = channelName;
        final int self = uid;
        final boolean selfVideo = videoEnabled;
        post(() -> handler.onJoinChannelSuccess(joined, self, 0));
        for (final RtcEngine other : others) {
            final int otherUid = other.uid;
            final boolean otherVideo = other.videoEnabled;
            post(() -> {
                handler.onUserJoined(otherUid, 0);
                if (otherVideo) {
                    handler.onRemoteVideoStateChanged(otherUid, 2, 0, 0);
                }
            });
            post(() -> {
                other.handler.onUserJoined(self, 0);
                if (selfVideo) {
                    other.handler.onRemoteVideoStateChanged(self, 2, 0, 0);
                }
            });
        }
        return 0;
    }

    /**
     * Leaves the channel; the members that stay hear onUserOffline(uid, 0).
     */
    public int leaveChannel() {
        final List<RtcEngine> others;
        final int self;
        synchronized (channels) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = channels.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                channels.remove(channel);
            }
            others = new ArrayList<>(members);
            self = uid;
            channel = null;
            uid = 0;
        }
        hold(null);
        for (final RtcEngine other : others) {
            post(() -> other.handler.onUserOffline(self, 0));
        }
        return 0;
    }

    private static boolean uidTaken(List<RtcEngine> members, int uid) {
        for (RtcEngine member : members) {
            if (member.uid == uid) {
                return true;
            }
        }
        return false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
