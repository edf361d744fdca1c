package app.common2;

/** Build flags. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
