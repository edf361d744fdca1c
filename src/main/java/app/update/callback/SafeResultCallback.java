/*
 * Forwards APK task begin and failure events first to the outer delegate and then to the current
 * callback, catching whatever they throw. A failure in onBegin is rerouted to onFail, whose own
 * exceptions are only printed.
 */
package app.update.callback;

import app.update.config.UpdateComponents;
import app.update.task.ApkTaskCallback;

/**
 * 用于安全地执行回调
 */
public final class SafeResultCallback implements ApkTaskCallback {
    public ApkTaskCallback delegate;
    public UpdateComponents config;
    public ApkTaskCallback current;

    @Override
    public void onBegin() {
        try {
            if (delegate != null) {
                delegate.onBegin();
            }
            // Storing the result lets later onFail calls reach the same callback that saw onBegin.
            this.current = requireCurrent();
            if (current != null) {
                current.onBegin();
            }
        } catch (Throwable e) {
            onFail(e);
        }
    }

    public final ApkTaskCallback requireCurrent() {
        if (current != null) {
            return current;
        }
        config.getInstaller();
        throw null;
    }

    @Override
    public void onFail(Throwable e) {
        try {
            if (delegate != null) {
                delegate.onFail(e);
            }
            // If onBegin failed before current was assigned, or delegate.onFail threw, this
            // callback is not reached.
            if (current != null) {
                current.onFail(e);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }
}
