package app.update.task;

/**
 * An update check for one page, started with execute(url).
 */
public class PageTask extends CallbackTask {
    @Override
    public boolean shouldRun() {
        return false;
    }
}
