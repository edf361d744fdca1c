package app.lib.module.message.audio;

import android.net.Uri;

/**
 * What AudioRecorder reports while it records.
 */
public interface AudioRecordListener {
    void onRecordPrepare();

    void onRecordStart();

    void onRecordPause();

    void onRecordResume();

    /** A level from 0 to 7. */
    void onRecordVolume(int volume);

    /** Seconds recorded, reported when the recording ends. */
    void onRecordElapsed(int secTimeTaken);

    /** Seconds left before the maximum duration. */
    void onRecordTick(int timeLeft);

    void onRecordCancelPending();

    void onRecordDone();

    /** The saved file, or null when the recording was too short; its length in seconds. */
    void onRecordSaved(Uri localUri, int timeElapsed);
}
