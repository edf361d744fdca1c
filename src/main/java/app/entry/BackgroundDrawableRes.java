/*
 * Exposes drawable ids as constants so shared code can name backgrounds without its own R class.
 * Several names point at one drawable: onlineDot and bg_status_online both hold bg_status_online,
 * and the busy and offline dots pair the same way.
 */
package app.entry;

import com.chat.pusa.peri.R;

/** Background shapes. */
public final class BackgroundDrawableRes {
    public static final int titleBarRightTextBg = R.drawable.bg_title_right_text;
    public static final int bg_item_selected = R.drawable.bg_item_selected;
    public static final int bg_item_normal = R.drawable.bg_item_normal;
    public static final int bg_status_online = R.drawable.bg_status_online;
    public static final int bg_status_busy = R.drawable.bg_status_busy;
    public static final int bg_status_offline = R.drawable.bg_status_offline;
    /**
     * The badge backgrounds for the online, busy and offline states are separate drawables from
     * the status dots.
     */
    public static final int onlineBackground = R.drawable.bg_online_badge_online;
    public static final int busyBackground = R.drawable.bg_online_badge_busy;
    public static final int offlineBackground = R.drawable.bg_online_badge_offline;
    public static final int onlineDot = R.drawable.bg_status_online;
    public static final int busyDot = R.drawable.bg_status_busy;
    public static final int offlineDot = R.drawable.bg_status_offline;
    /**
     * styleOneBackground uses the dark badge and defaultBackground the light one.
     */
    public static final int styleOneBackground = R.drawable.bg_online_badge_dark;
    public static final int defaultBackground = R.drawable.bg_online_badge_light;
    public static final int styleTwoDot = R.drawable.bg_status_white;
    public static final int bg_charge_selected = R.drawable.bg_charge_selected;
    public static final int bg_charge_normal = R.drawable.bg_charge_normal;
}
