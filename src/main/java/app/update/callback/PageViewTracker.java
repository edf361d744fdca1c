package app.update.callback;

/**
 * A page view hook; it records nothing.
 */
public class PageViewTracker {
    public void track() {
    }
}
