package com.chat.pusa.peri.jzplayer;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media backend of the pop-up player. ExoPlayer is not in the build, so it plays through
 * JZVideo's MediaPlayer backend.
 */
public class PeriJZMediaExo extends JZMediaSystem {
    public PeriJZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
