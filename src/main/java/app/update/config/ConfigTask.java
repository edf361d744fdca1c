package app.update.config;

/**
 * A configuration step run in place; it has nothing to do.
 */
public class ConfigTask {
    public void run() {
    }
}
