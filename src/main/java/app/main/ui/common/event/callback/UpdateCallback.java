package app.main.ui.common.event.callback;

/**
 * An update hook; starting it does nothing.
 */
public class UpdateCallback {
    public void start() {
    }
}
