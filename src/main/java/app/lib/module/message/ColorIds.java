/*
 * Exposes colour ids for the voice message views: text and bar colours in a default set and an
 * alternate set. Only the alternate set has an accent bar colour.
 */
package app.lib.module.message;

import com.chat.pusa.peri.R;

/** Colours of the voice message views. */
public final class ColorIds {
    public static final int record_text_alt = R.color.record_text_alt;
    public static final int record_bar_alt = R.color.record_bar_alt;
    public static final int record_bar_accent_alt = R.color.record_bar_accent_alt;
    public static final int record_text_default = R.color.record_text_default;
    public static final int record_bar_default = R.color.record_bar_default;
}
