package app.core.common2;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the call screen that is showing (outgoing or fake incoming call) while it is attached.
 */
public final class CallScreenHolder {
    private static final CallScreenHolder INSTANCE = new CallScreenHolder();

    private WeakReference<Activity> screen;

    public static CallScreenHolder getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        screen = new WeakReference<>(activity);
    }

    public void detach() {
        screen = null;
    }
}
