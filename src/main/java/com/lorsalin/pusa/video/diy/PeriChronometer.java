package com.lorsalin.pusa.video.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import app.common2.AppUtils;

import h.b.e_2;
import h.b.j.b.a;
import h.b.k.b;

import java.util.concurrent.TimeUnit;

@RemoteViews.RemoteView
public class PeriChronometer extends AppCompatTextView {
    public b timer;
    public long elapsedSeconds = 0;

    public PeriChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shows the zero-duration text immediately, so the view is not blank before startTimer
        // runs.
        String displayTime = AppUtils.formatDuration(0L);
        setText(displayTime);
    }

    /**
     * A null count is ignored, leaving both the text and elapsedSeconds unchanged.
     */
    private void showTime(Long count) throws Exception {
        if (count == null) return;
        String display = formatAndStore(count);
        setText(display);
    }

    /**
     * Stores the value first, so getTimeCount reports the last shown seconds.
     */
    public final String formatAndStore(Long seconds) {
        elapsedSeconds = seconds;
        return AppUtils.formatDuration(seconds);
    }

    public long getTimeCount() {
        return elapsedSeconds;
    }

    public void startTimer() {
        timer = e_2.d(0L, 1L, TimeUnit.SECONDS)
                .f(a.a())
                .l(this::showTime);
    }

    /**
     * Does nothing if startTimer was never called.
     */
    public void stopTimer() {
        b timer = this.timer;
        if (timer != null) {
            timer.b();
        }
    }
}
