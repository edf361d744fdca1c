// Stand-in for the Facebook SDK's LoginManager: login is an intent for result that the host answers with the token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Starts the login intent ({@link #ACTION_LOGIN}, request code {@link #REQUEST_CODE_LOGIN}) for a
 * result. The host (under Robolectric: the tests) answers with RESULT_OK and the token in
 * {@link #EXTRA_ACCESS_TOKEN} (optional expiry in epoch milliseconds in
 * {@link #EXTRA_EXPIRES_AT}), or with RESULT_CANCELED. An OK result without a
 * token, or with {@link #EXTRA_ERROR}, is an error.
 */
public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE_LOGIN = 64206;
    /** In the login intent: the asked read permissions (string list). */
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.ACCESS_TOKEN";
    public static final String EXTRA_EXPIRES_AT = "com.facebook.login.EXPIRES_AT";
    public static final String EXTRA_ERROR = "com.facebook.login.ERROR";

    // A token without a given expiry lasts 60 days.
    private static final long DEFAULT_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE_LOGIN,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (resultCode != Activity.RESULT_OK || !TextUtils.isEmpty(error) || TextUtils.isEmpty(token)) {
            callback.onError(new FacebookException(TextUtils.isEmpty(error)
                    ? "Login result " + resultCode + " carries no access token" : error));
            return true;
        }
        long expiresAt = data.getLongExtra(EXTRA_EXPIRES_AT, System.currentTimeMillis() + DEFAULT_LIFETIME_MS);
        AccessToken accessToken = new AccessToken(token, expiresAt);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }
}
