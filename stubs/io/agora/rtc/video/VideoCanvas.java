// Stand-in for Agora RTC's VideoCanvas (part of the plain RTC stand-in in stubs/io/agora/rtc).
package io.agora.rtc.video;

import android.view.View;

/**
 * Where a user's video would be drawn: the view, the render mode and the user.
 */
public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
