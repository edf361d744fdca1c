// Stand-in for Google Sign-In's GoogleSignIn entry point: the account comes from the result intent the host returns.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * The host (under Robolectric: the tests) answers the intent of
 * {@link GoogleSignInClient#getSignInIntent()} with a result intent that carries the account in
 * {@link #EXTRA_ID}, {@link #EXTRA_ID_TOKEN} and {@link #EXTRA_EMAIL}. A result without an id is a
 * cancelled sign-in.
 */
public final class GoogleSignIn {

    /** Action of the sign-in intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** In the sign-in intent: the server client id the id token is asked for. */
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.api.signin.SERVER_CLIENT_ID";
    /** In the sign-in intent: whether the email is asked for. */
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.api.signin.REQUEST_EMAIL";
    /** In the result intent: the account id (required). */
    public static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.ID";
    /** In the result intent: the id token. */
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.ID_TOKEN";
    /** In the result intent: the email. */
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";

    private static final int SIGN_IN_CANCELLED = 12501;

    private static volatile GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (TextUtils.isEmpty(id)) {
            return new Task<GoogleSignInAccount>(null,
                    new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled: the result carries no account")) {
            };
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra(EXTRA_ID_TOKEN), data.getStringExtra(EXTRA_EMAIL));
        lastAccount = account;
        return finished(account);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    static void clearAccount() {
        lastAccount = null;
    }

    static <T> Task<T> finished(T result) {
        return new Task<T>(result, null) {
        };
    }
}
