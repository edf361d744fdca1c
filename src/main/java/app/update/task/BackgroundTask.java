package app.update.task;

/**
 * An update check run in place.
 */
public class BackgroundTask extends CallbackTask {
    @Override
    public boolean shouldRun() {
        return true;
    }
}
