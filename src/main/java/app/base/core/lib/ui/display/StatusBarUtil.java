package app.base.core.lib.ui.display;

import android.app.Activity;
import android.view.View;

/**
 * Switches the status bar icons between light (for dark backgrounds) and dark (for light ones).
 */
public final class StatusBarUtil {
    public static void setLightIcons(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setDarkIcons(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
