package app.main.module.msg;

import com.chat.pusa.peri.R;

/** Colours of the message tab. */
public final class ColorIds {
    public static final int BACKGROUND = R.color.msg_header_background;
}
