package app.entry;

import com.chat.pusa.peri.R;

/** Background shapes. */
public final class BackgroundDrawableRes {
    public static final int titleBarRightTextBg = R.drawable.bg_title_right_text;
    public static final int r = R.drawable.bg_item_selected;
    public static final int w = R.drawable.bg_item_normal;
}
