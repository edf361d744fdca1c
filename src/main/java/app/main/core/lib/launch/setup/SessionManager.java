package app.main.core.lib.launch.setup;

/**
 * A session holder with nothing to set up.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
