package app.base.core.common.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.chat.pusa.peri.R;

/**
 * The incoming-call ringtone. The callee screen starts it; while it is requested, shouldRing()
 * tells the main screen to keep it playing. stop() ends the request and the sound.
 */
public final class CallRingPlayer {
    private static final CallRingPlayer INSTANCE = new CallRingPlayer();

    private MediaPlayer player;
    private boolean ringRequested;

    public static CallRingPlayer getInstance() {
        return INSTANCE;
    }

    public boolean shouldRing() {
        return ringRequested;
    }

    public void start(Context context) {
        ringRequested = true;
        play(context, R.raw.peri_sound_call_ring);
    }

    /** Plays the raw sound in a loop; a sound already playing goes on. */
    public void play(Context context, int rawRes) {
        if (player != null && player.isPlaying()) {
            return;
        }
        releasePlayer();
        player = MediaPlayer.create(context.getApplicationContext(), rawRes);
        if (player == null) {
            return;
        }
        player.setLooping(true);
        player.start();
    }

    public void stop() {
        ringRequested = false;
        releasePlayer();
    }

    public void release() {
        stop();
    }

    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
