/*
 * Exposes colour ids for dialogs, links and status texts.
 */
package app.entry;

import com.chat.pusa.peri.R;

/** Dialog and link colours. */
public final class ColorRes {
    public static final int dialog_content = R.color.dialog_content;
    public static final int dialog_primary = R.color.dialog_primary;
    public static final int dialog_secondary = R.color.dialog_secondary;
    public static final int dialog_title = R.color.dialog_title;
    public static final int link = R.color.link;
    /**
     * The online, busy and offline text colours map to the home module's colour resources.
     */
    public static final int onlineText = R.color.home_online_text;
    public static final int busyText = R.color.home_busy_text;
    public static final int offlineText = R.color.home_offline_text;
    public static final int styleTwoText = R.color.home_style_two_text;
}
