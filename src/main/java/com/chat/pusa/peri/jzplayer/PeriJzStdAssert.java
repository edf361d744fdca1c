/*
 * Extends JzvdStd so that each change to playing, auto-complete or error first runs the player's
 * own handling and then reports to an optional StateCallBack. With no callback set, the player
 * behaves as a plain JzvdStd.
 */
package com.chat.pusa.peri.jzplayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The JZVideo player of the video pop-up, telling its owner when playback runs, ends or fails.
 */
public class PeriJzStdAssert extends JzvdStd {

    /**
     * null until setStateCallBack is called; a later call replaces the listener.
     */
    private StateCallBack stateCallBack;

    public PeriJzStdAssert(Context context) {
        super(context);
    }

    public PeriJzStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateCallBack(StateCallBack stateCallBack) {
        this.stateCallBack = stateCallBack;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (stateCallBack != null) {
            stateCallBack.onPlaying();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (stateCallBack != null) {
            stateCallBack.onComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (stateCallBack != null) {
            stateCallBack.onError();
        }
    }

    /**
     * Its methods run on the main player's state changes, after the player has updated itself.
     */
    public interface StateCallBack {
        void onPlaying();

        void onComplete();

        void onError();
    }
}
