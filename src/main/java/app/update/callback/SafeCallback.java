/*
 * Forwards task lifecycle events to an optional delegate. A Throwable from onStart or onFinish
 * becomes an onError call, and a throw from the delegate's onError is only printed, so no
 * exception reaches the caller.
 */
package app.update.callback;

import app.update.task.TaskCallback;

public final class SafeCallback implements TaskCallback {
    /**
     * When null, every method does nothing.
     */
    public TaskCallback delegate;

    @Override
    public void onStart() {
        try {
            if (delegate != null) {
                delegate.onStart();
            }
        } catch (Throwable e) {
            onError(e);
        }
    }

    @Override
    public void onFinish() {
        try {
            if (delegate != null) {
                delegate.onFinish();
            }
        } catch (Throwable e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            if (delegate != null) {
                delegate.onError(e);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }
}
