/*
 * Holds one process-wide string, null until setSeparator replaces it.
 */
package app.main.core.lib.launch.setup;

/**
 * Holds a separator string.
 */
public final class SeparatorConfig {
    public static String separator;

    public static void setSeparator(String s) {
        separator = s;
    }
}
