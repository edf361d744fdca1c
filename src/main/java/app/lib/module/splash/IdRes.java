/*
 * Re-exposes the splash screen's view ids from the app's R class as constants; each one equals its
 * R.id counterpart.
 */
package app.lib.module.splash;

import com.chat.pusa.peri.R;

/** View ids of the splash screen. */
public final class IdRes {
    public static final int content_stub = R.id.content_stub;
    public static final int content_layout = R.id.content_layout;
    public static final int policy_text = R.id.policy_text;
    public static final int facebook_login = R.id.facebook_login;
    public static final int google_login = R.id.google_login;
}
