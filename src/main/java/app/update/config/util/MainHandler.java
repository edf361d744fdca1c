package app.update.config.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper for the update tasks' callbacks.
 */
public final class MainHandler extends Handler {
    private static MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }
}
