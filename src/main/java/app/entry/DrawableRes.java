/*
 * Exposes icon ids as constants. All are drawables except warningIcon, which comes from the mipmap
 * resources.
 */
package app.entry;

import com.chat.pusa.peri.R;

/** Icons. */
public final class DrawableRes {
    public static final int ic_diamond = R.drawable.ic_diamond;
    public static final int ic_vip = R.drawable.ic_vip;
    public static final int titleBarDefaultLeft = R.drawable.ic_title_back;
    public static final int ic_call_online = R.drawable.ic_call_online;
    public static final int ic_call_offline = R.drawable.ic_call_offline;
    public static final int warningIcon = R.mipmap.ic_match_warning;
    public static final int gift_default_icon = R.drawable.gift_default_icon;
}
