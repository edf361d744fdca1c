/*
 * Turns one touch gesture into the four recording calls. A single flag makes pause and resume fire
 * only when the finger crosses the button's edge.
 */
package com.lorsalin.pusa.message.diy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The hold-to-talk button: pressing starts the recording, sliding off the button pauses it (to
 * cancel), sliding back resumes it, and lifting the finger finishes it.
 */
public class PeriRecordAudioButton extends ImageView {

    public interface VoiceButtonCallback {
        void onRecordStart();

        void onRecordResume();

        void onRecordPause();

        void onRecordFinish();
    }

    private VoiceButtonCallback callback;
    /**
     * True while the last move was outside the view; it is reset on each press.
     */
    private boolean outside;

    public PeriRecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVoiceButtonCallBack(VoiceButtonCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a callback the button behaves as a normal ImageView.
        if (callback == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                outside = false;
                callback.onRecordStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to the view. With a width of 200, x = -5 is outside and
                // calls onRecordPause once, further moves outside call nothing, and moving back to
                // x = 50 calls onRecordResume.
                boolean nowOutside = event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth() || event.getY() > getHeight();
                if (nowOutside != outside) {
                    outside = nowOutside;
                    if (outside) {
                        callback.onRecordPause();
                    } else {
                        callback.onRecordResume();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also finishes, and onRecordFinish comes whether or not the
            // finger is outside.
            case MotionEvent.ACTION_CANCEL:
                callback.onRecordFinish();
                return true;
            default:
                return true;
        }
    }
}
