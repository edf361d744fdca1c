/*
 * Re-exposes the splash screen's string ids, the Google client id among them, from the app's R
 * class; each one equals its R.string counterpart.
 */
package app.lib.module.splash;

import com.chat.pusa.peri.R;

/** Texts of the splash screen. */
public final class StringRes {
    public static final int google_client_id = R.string.google_client_id;
    public static final int no_network = R.string.no_network;
    public static final int request_failed = R.string.request_failed;
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int terms_of_use = R.string.terms_of_use;
    public static final int policy_separator = R.string.policy_separator;
}
