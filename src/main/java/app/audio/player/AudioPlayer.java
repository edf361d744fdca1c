/*
 * A single shared player that plays one audio Uri at a time and reports to a PlayerListener when
 * playback starts, progresses, completes, is cancelled or fails. play acquires the power, audio
 * and sensor services, requests transient audio focus and prepares the MediaPlayer asynchronously.
 * Once prepared, playback starts and a ProgressThread polls the position. Proximity readings move
 * output between loudspeaker and earpiece by re-preparing the player, and hold a proximity wake
 * lock while the source is near. stop, completion, error and focus loss tear down through resetAll
 * or releasePlayer, which clear the shared fields that the sensor handler and the progress thread
 * check.
 */
package app.audio.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import java.io.IOException;

public class AudioPlayer implements SensorEventListener
{
    /**
     * INSTANCE is built when Holder is first initialized, which the JVM does once, on the first
     * getInstance call.
     */
    public static class Holder {
        public static AudioPlayer INSTANCE = new AudioPlayer();
    }

    public static AudioPlayer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Set by play and used again each time the player is re-prepared on a proximity change;
     * completion clears it.
     */
    public Context context;

    /**
     * Set when preparation finishes and passed unchanged to every onProgress call.
     */
    public int durationMs = 0;

    public Uri sourceUri;
    public PlayerListener listener;
    public MediaPlayer mediaPlayer;

    /**
     * Only a reference: setting it to null does not stop a running thread, which ends when its own
     * checks fail.
     */
    public ProgressThread progressThread;

    public SensorManager sensorManager;
    public Sensor proximitySensor;

    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;

    public AudioManager audioManager;

    /**
     * Created anew by each play; abandoning focus through setAudioFocus(false) or a permanent loss
     * sets it back to null.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * values[0] is the proximity distance, and any value above 0 counts as far. While playing, a
     * near reading moves output to the earpiece and a far one moves it back to the loudspeaker at
     * the saved position. While paused or stopped, only a far reading acts, and it restores normal
     * mode. Example: playing, reading 0, mode NORMAL, so the wake lock is taken and the player is
     * re-prepared on the voice-call stream. A later reading of 5 resets to STREAM_MUSIC and
     * resumes from the captured position.
     */
    @TargetApi(11)
    @Override
    public void onSensorChanged(SensorEvent event) {
        float proximityDistance = event.values[0];

        // Events can still arrive before a player exists or after releaseResources cleared the
        // sensor, so both must be present.
        if (proximitySensor == null || mediaPlayer == null) {
            return ;
        }

        if (mediaPlayer.isPlaying()) {
            if (proximityDistance > 0.0D) {
                // Repeated far readings in normal mode do nothing, so the player is re-prepared
                // only when the mode actually changes.
                if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
                    return;
                }

                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);

                // Captured before reset, because reset discards the playback position.
                final int position = mediaPlayer.getCurrentPosition();
                try {
                    mediaPlayer.reset();

                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setVolume(1f, 1f);
                    mediaPlayer.setDataSource(context, sourceUri);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.seekTo(position);
                        }
                    });
                    // Start waits for seek completion, so playback resumes at the saved position
                    // rather than at the start.
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Taken before the mode check, so every near reading while playing acquires again;
                // releaseWakeLock turns off reference counting so one release frees the lock.
                acquireWakeLock();

                if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                    return;
                }

                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
                playThroughEarpiece();  // 听筒播放声音
                return;
            }
        } else {
            // Not playing: a far reading still restores normal mode and speaker, then falls
            // through to release the wake lock.
            if (proximityDistance > 0.0D) {
                if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
                    return;
                }

                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            } else {
                return;
            }
        }

        // Reached only from far readings, both after switching back to the loudspeaker and when
        // not playing.
        releaseWakeLock();
    }

    /**
     * Gaining focus needs focusListener already set, which play does just before its call.
     * Releasing focus abandons with the current listener and then drops it.
     */
    @TargetApi(8)
    public final void setAudioFocus(AudioManager am, boolean gainFocus) {

        if (gainFocus) {
            am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            am.abandonAudioFocus(focusListener);
            focusListener = null;
        }
    }

    /**
     * Re-prepares the same source on the voice-call stream and starts once prepared. No seek is
     * done, so playback begins at the start of the source.
     */
    public final void playThroughEarpiece() {
        try {
            mediaPlayer.reset();

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setDataSource(context, sourceUri);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The player is released before its supporting services and fields are cleared.
     */
    public final void resetAll() {
        releasePlayer();
        releaseResources();
    }

    public final void releaseResources() {
        // Focus is abandoned while audioManager is still set; after this method a focus callback
        // sees null and returns at once.
        if (audioManager != null) {
            setAudioFocus(audioManager, false);
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        // A held wake lock is released here: with the sensor unregistered, no far reading would
        // free it. Clearing listener and sourceUri means a later stop or play fires no cancel
        // callback for this Uri.
        releaseWakeLock();
        sensorManager = null;
        // With the sensor cleared, any reading already queued returns early in onSensorChanged.
        proximitySensor = null;
        powerManager = null;
        audioManager = null;
        listener = null;
        sourceUri = null;
        progressThread = null;
    }

    /**
     * IllegalStateException from stop in an unprepared state is ignored; the player is still
     * reset and released.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch(IllegalStateException ignored) {}
            mediaPlayer.reset();
            mediaPlayer.release();
            // A null player makes the sensor handler return and the progress thread exit.
            mediaPlayer = null;
        }
    }

    @TargetApi(21)
    public final void acquireWakeLock() {
        // A proximity wake lock is created only on API 21 and above, and only once. On older
        // versions wakeLock stays null and nothing is acquired. powerManager must already be set,
        // which play does.
        if (wakeLock == null && Build.VERSION.SDK_INT >= 21) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    "MyApp:AudioPlayManager");
        }

        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    public final void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * A null context or uri returns before anything else, leaving any current playback untouched.
     * Otherwise the previous Uri's listener gets onPlayCancelled before its player is released.
     */
    public void play(Context context, final Uri uri, final PlayerListener playerListener)
    {
        if (context == null || uri == null) {
            return ;
        }

        this.context = context;

        if (listener != null && sourceUri != null) {
            listener.onPlayCancelled(sourceUri);
        }

        releasePlayer();

        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (audioManager == null) return;
                // Only a permanent loss acts; transient losses leave playback running.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    audioManager.abandonAudioFocus(focusListener);
                    focusListener = null;
                    releasePlayer();
                }
            }
        };

        try {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // With a wired headset in, no sensor is registered, so output never moves to the
            // earpiece.
            if (!audioManager.isWiredHeadsetOn())
            {
                // 获得距离传感器 实例
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                // getDefaultSensor returns null on devices without a proximity sensor, and
                // onSensorChanged then returns early.
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            setAudioFocus(audioManager, true);

            this.listener = playerListener;
            this.sourceUri = uri;

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPlayCompleted(sourceUri);
                        listener = null;
                        AudioPlayer.this.context = null;
                        progressThread = null;
                    }

                    resetAll();
                }
            });
            // Calls the playerListener parameter rather than the field, so it fires even after the
            // field is cleared. Returning true marks the error handled, so MediaPlayer does not
            // also call the completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playerListener.onError();
                    resetAll();
                    return true;
                }
            });
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    // The duration is passed to every onProgress call.
                    durationMs = mediaPlayer.getDuration();
                    progressThread = new ProgressThread();
                    progressThread.start();
                }
            });
            // Fires when preparation begins, before audio actually starts.
            if (listener != null) {
                listener.onPlayStarted(sourceUri);
            }
        } catch (Exception ex) {
            // Any failure here, such as setDataSource on an unreadable Uri, cancels this Uri and
            // tears everything down.
            ex.printStackTrace();

            if (listener != null) {
                listener.onPlayCancelled(uri);
                listener = null;
            }

            resetAll();
        }
    }

    /**
     * 停止所有播放 这个方法是给外界调用的方法
     */
    public void stop()
    {
        // Must come before resetAll, which clears listener and sourceUri.
        if (listener != null && sourceUri != null) {
            listener.onPlayCancelled(sourceUri);
        }

        if (progressThread != null) {
            progressThread = null;
        }

        resetAll();
    }

    /**
     * Polls the position every 100 ms and stops on the first failed check. It does nothing at all
     * if no listener is set when it starts.
     */
    public class ProgressThread extends Thread
    {
        @Override
        public void run() {
            super.run();

            if (listener == null) {
                return ;
            }

            for(;;) {
                // Read once per turn: stop or completion on the main thread may clear the fields
                // or release the player at any moment, which ends the thread.
                PlayerListener listener = AudioPlayer.this.listener;
                MediaPlayer mediaPlayer = AudioPlayer.this.mediaPlayer;
                int position;
                try {
                    if (listener == null
                            || !listener.isActive()
                            || mediaPlayer == null
                            || !mediaPlayer.isPlaying()) {
                        break;
                    }

                    position = mediaPlayer.getCurrentPosition();
                } catch (IllegalStateException released) {
                    break;
                }
                listener.onProgress(sourceUri, durationMs, position);

                // Gives about ten onProgress calls per second; a 30000 ms source yields roughly
                // 300 calls.
                SystemClock.sleep(100);
            }
        }
    }
}
