package app.entry.util.screen;

import android.content.Context;

/**
 * Screen measures.
 */
public final class ScreenUtil {

    /**
     * The system's status bar height in pixels, 0 where the system names none.
     */
    public static int statusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
