package app.lib.module.splash.loading;

import app.common2.AppUtils;
import app.dialog.LoadingDialog;

/**
 * Holds the start-up loading dialog, if one is showing, so the splash can close it.
 */
public final class LoadingHelper {
    public static LoadingDialog dialog;

    public static void dismiss() {
        AppUtils.dismissSafely(dialog);
        dialog = null;
    }
}
