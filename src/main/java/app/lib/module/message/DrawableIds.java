/*
 * Exposes icon ids for the voice message views and the record button. The active and idle icons
 * each have a default and an _alt variant, and the record button has separate idle and recording
 * drawables.
 */
package app.lib.module.message;

import com.chat.pusa.peri.R;

/** Icons of the voice message views and the record button. */
public final class DrawableIds {
    public static final int record_active = R.drawable.record_active;
    public static final int record_active_alt = R.drawable.record_active_alt;
    public static final int record_idle = R.drawable.record_idle;
    public static final int record_idle_alt = R.drawable.record_idle_alt;
    public static final int record_button_idle = R.drawable.record_button_idle;
    public static final int record_button_recording = R.drawable.record_button_recording;
}
