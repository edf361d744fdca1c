/*
 * Plays one notification sample through a SoundPool whose loudness follows the device's music
 * volume. The constructor builds the pool, load fills soundId from a Context, and play uses that
 * ID. release frees the pool and nulls it, after which play does nothing and isReady reports false
 * until init runs again. getInstance hands out one shared player.
 */
package app.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.chat.pusa.peri.R;

public final class SoundPlayer {

    public SoundPool soundPool;
    /**
     * Stays 0 until load stores the ID that SoundPool returns; release unloads whatever value is
     * held here.
     */
    public int soundId = 0;

    public SoundPlayer() {
        init();
    }

    public static SoundPlayer getInstance() {
        return Holder.getInstance();
    }
    public void init() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // At most five streams from this pool can sound at the same time.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();
    }

    public void load(Context context) {
        // SoundPool decodes asynchronously, so a play call made right after load may not sound
        // yet.
        soundId = soundPool.load(context, R.raw.peri_sound_notify, 1);
    }

    public void play(Context context) {
        if(soundPool == null) {
            return;
        }
        // 获取当前音量的大小
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division maps the level into 0..1; for example, level 6 of 15 gives 0.4 for both
        // channels, and play then uses priority 1, no loop (0) and normal rate 1.
        float streamVolume = streamVolumeCurrent / streamVolumeMax;
        // 第二个和第三个参数分别为左右声道的音量，范围为0~1
        soundPool.play(soundId, streamVolume, streamVolume, 1, 0, 1);
    }

    public boolean isReady() {
        return soundPool != null;
    }

    public void release() {
        if(soundPool == null) {
            return;
        }
        // The pool stops its playing streams before the sample is unloaded and the pool is freed;
        // nulling the field makes a second release return early.
        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
    }

    public static class Holder {
        /**
         * Created the first time Holder is used, and class initialization runs only once, so every
         * getInstance call returns this same object.
         */
        public static final SoundPlayer instance = new SoundPlayer();
        public static SoundPlayer getInstance() {
            return instance;
        }
    }
}
