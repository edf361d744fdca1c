/*
 * Exposes the three dialog theme ids from R.style under their own names.
 */
package app.entry;

import com.chat.pusa.peri.R;

/** Dialog themes. */
public final class StyleRes {
    public static final int common_dialog = R.style.common_dialog;
    public static final int dialog_style = R.style.dialog_style;
    public static final int vip_dialog = R.style.vip_dialog;
}
