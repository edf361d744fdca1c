/*
 * Text view that counts up in whole seconds and shows the count through AppUtils.formatDuration.
 * startTimer restarts an RxJava interval from 0 on the main thread, and each tick stores and shows
 * the value. stopTimer disposes the interval but keeps the last count for getTimeCount.
 */
package com.lorsalin.pusa.video.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import app.common2.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@RemoteViews.RemoteView
public class PeriChronometer extends AppCompatTextView {
    public Disposable timer;
    public long elapsedSeconds = 0;

    public PeriChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String displayTime = AppUtils.formatDuration(0L);
        setText(displayTime);
    }

    private void showTime(Long count) throws Exception {
        if (count == null) return;
        String display = formatAndStore(count);
        setText(display);
    }

    /**
     * Keeps the value for getTimeCount while formatting it for display.
     */
    public final String formatAndStore(Long seconds) {
        elapsedSeconds = seconds;
        return AppUtils.formatDuration(seconds);
    }

    public long getTimeCount() {
        return elapsedSeconds;
    }

    public void startTimer() {
        // Disposes any running timer first, so a restart never leaves two intervals writing the
        // text; the count starts again at 0.
        stopTimer();
        timer = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTime);
    }

    public void stopTimer() {
        Disposable timer = this.timer;
        if (timer != null) {
            timer.dispose();
        }
    }
}
