package app.audio.player;

import android.net.Uri;

/**
 * What AudioPlayer reports about the clip it plays.
 */
public interface PlayerListener {

    void onPlayStarted(Uri uri);

    void onPlayCompleted(Uri uri);

    void onPlayCancelled(Uri uri);

    void onError();

    /** duration and position in milliseconds. */
    void onProgress(Uri uri, int duration, int position);

    /** Progress reports go on while this answers true. */
    boolean isActive();
}
