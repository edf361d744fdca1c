/*
 * Runnable task that fetches update information. run reads the check entity from config, and
 * execute reads the version checker. In both, any Throwable goes through reportError, which posts
 * the callback's onError to MainHandler instead of calling it on the current thread.
 */
package app.update.task;

import app.update.callback.SafeCallback;
import app.update.config.UpdateComponents;
import app.update.config.util.MainHandler;

/**
 * 获取升级信息的任务
 */
public abstract class CallbackTask implements Runnable {

    public UpdateComponents config;
    public SafeCallback callback;

    /**
     * Subclass hook consulted at the start of run.
     */
    public abstract boolean shouldRun();

    @Override
    public final void run() {
        try {
            if (shouldRun()) {
                config.getCheckEntity();
            } else {
                config.getCheckEntity();
            }
        } catch (Throwable e) {
            reportError(e);
            return;
        }
        throw null;
    }

    public final void execute(final String url) {
        try {
            config.getChecker();
        } catch (Throwable e) {
            reportError(e);
            return;
        }
        throw null;
    }

    public final void reportError(Throwable error) {
        postError(error);
    }

    /**
     * Returning early skips posting when no callback is set. The posted Runnable checks again
     * because the field may change between posting and running.
     */
    public final void postError(final Throwable error) {
        if (callback == null) {
            return;
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onError(error);
            }
        });
    }
}
