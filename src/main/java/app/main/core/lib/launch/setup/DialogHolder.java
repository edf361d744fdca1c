package app.main.core.lib.launch.setup;

import android.app.Dialog;

/**
 * Holds the last dialog handed to it.
 */
public final class DialogHolder {
    public static Dialog dialog;

    public static void attach(Dialog d) {
        dialog = d;
    }
}
