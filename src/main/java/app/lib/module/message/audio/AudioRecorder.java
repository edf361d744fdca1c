/*
 * Runs one MediaRecorder session at a time from a lazily created singleton and reports to the
 * listener set last. startRecording opens a new timestamped file and posts a once-a-second ticker
 * on the main looper. The ticker reports the seconds left and a volume level, and it finishes the
 * clip at the maximum. Pause and resume bank the elapsed time, so only recorded time counts. Set
 * the output directory and the listener before starting.
 */
package app.lib.module.message.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records one voice clip at a time with MediaRecorder into the output directory (AAC in an .m4a
 * file), with a maximum duration in seconds. Recordings under one second are dropped.
 */
public final class AudioRecorder {

    private static AudioRecorder recorder;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String outputDir;
    private int maxDuration = 60;
    private AudioRecordListener listener;
    private MediaRecorder mediaRecorder;
    private File outputFile;
    private long startedAt;
    /**
     * Milliseconds banked from earlier runs. While not paused, the live total is recordedMillis
     * plus now minus startedAt.
     */
    private long recordedMillis;
    private boolean paused;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null || paused) {
                return;
            }
            // For example, 12,000 ms banked before a pause plus 3,400 ms since the resume gives 15
            // seconds, so with the default 60 the tick reports 45.
            int elapsed = (int) ((recordedMillis + System.currentTimeMillis() - startedAt) / 1000);
            if (listener != null) {
                listener.onRecordTick(Math.max(maxDuration - elapsed, 0));
                try {
                    // The amplitude is split into bands 4096 wide and capped at 7: 0 to 4095 is
                    // level 0, and 28,672 and above is 7. The catch keeps an amplitude failure
                    // from ending the tick.
                    listener.onRecordVolume(Math.min(mediaRecorder.getMaxAmplitude() / 4096, 7));
                } catch (RuntimeException ignored) {
                }
            }
            // At the maximum the ticker ends the clip itself. Otherwise it reposts, and it stops
            // when a pause makes the next run return early or when finishRecording removes it.
            if (elapsed >= maxDuration) {
                finishRecording();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private AudioRecorder() {
    }

    /**
     * The first call creates the shared instance. Later calls return the same one, with its
     * directory, duration and listener kept.
     */
    public static synchronized AudioRecorder getRecorder(Context context) {
        if (recorder == null) {
            recorder = new AudioRecorder();
        }
        return recorder;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    public void setMaxDuration(int seconds) {
        this.maxDuration = seconds;
    }

    public void setListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        // A second start while a session is open is ignored, so the clip in progress is never
        // replaced.
        if (mediaRecorder != null) {
            return;
        }
        if (listener != null) {
            listener.onRecordPrepare();
        }
        outputFile = new File(outputDir, "voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setOutputFile(outputFile.getAbsolutePath());
            mr.prepare();
            mr.start();
        } catch (Exception e) {
            // On a failed prepare or start, onRecordDone is reported without onRecordStart.
            // mediaRecorder stays null, so a later start can try again.
            mr.release();
            if (listener != null) {
                listener.onRecordDone();
            }
            return;
        }
        mediaRecorder = mr;
        paused = false;
        recordedMillis = 0;
        startedAt = System.currentTimeMillis();
        if (listener != null) {
            listener.onRecordStart();
        }
        handler.postDelayed(ticker, 1000);
    }

    public void pauseRecording() {
        if (mediaRecorder == null || paused) {
            return;
        }
        mediaRecorder.pause();
        paused = true;
        // The run that just ended is banked here. startedAt is reset on resume, so paused time
        // never counts.
        recordedMillis += System.currentTimeMillis() - startedAt;
        if (listener != null) {
            listener.onRecordPause();
            listener.onRecordCancelPending();
        }
    }

    public void resumeRecording() {
        if (mediaRecorder == null || !paused) {
            return;
        }
        mediaRecorder.resume();
        paused = false;
        startedAt = System.currentTimeMillis();
        if (listener != null) {
            listener.onRecordResume();
        }
        handler.postDelayed(ticker, 1000);
    }

    /** Stops the recording and reports the saved file, or null when it was under a second. */
    public void finishRecording() {
        if (mediaRecorder == null) {
            return;
        }
        // The pending tick is removed first, so it cannot run against a released recorder.
        handler.removeCallbacks(ticker);
        if (!paused) {
            recordedMillis += System.currentTimeMillis() - startedAt;
        }
        // Integer division truncates: 1,900 ms gives 1 second and the clip is kept, while 999 ms
        // gives 0 and the clip is dropped.
        int seconds = (int) (recordedMillis / 1000);
        boolean saved = true;
        try {
            // If stop throws, the file is treated as unsaved and is deleted below.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            saved = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (listener != null) {
            listener.onRecordElapsed(seconds);
            // A dropped clip is reported as onRecordElapsed, then onRecordDone, then onRecordSaved
            // with a null Uri. A kept clip gets only onRecordElapsed and onRecordSaved with the
            // file's Uri.
            if (!saved || seconds < 1) {
                outputFile.delete();
                listener.onRecordDone();
                listener.onRecordSaved(null, seconds);
            } else {
                listener.onRecordSaved(Uri.fromFile(outputFile), seconds);
            }
        }
    }
}
