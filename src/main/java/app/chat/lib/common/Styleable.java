package app.chat.lib.common;

import com.chat.pusa.peri.R;

/** Attribute arrays of the app's custom views. */
public final class Styleable {
    public static final int[] FeedBackView = R.styleable.FeedBackView;
}
