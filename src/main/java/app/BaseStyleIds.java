package app;

import com.chat.pusa.peri.R;

/** Themes of the match dialogs. */
public final class BaseStyleIds {
    public static final int dialogTheme = R.style.match_confirm_dialog;
}
