package app.entry;

import com.chat.pusa.peri.R;

/** Icons. */
public final class DrawableRes {
    public static final int ic_diamond = R.drawable.ic_diamond;
    public static final int ic_vip = R.drawable.ic_vip;
    public static final int titleBarDefaultLeft = R.drawable.ic_title_back;
}
