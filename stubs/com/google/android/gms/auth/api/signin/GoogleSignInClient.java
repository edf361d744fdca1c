// Stand-in for Google Sign-In's GoogleSignInClient (part of the Google Sign-In stand-in).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Gives the sign-in intent (the host answers it with a result intent, see {@link GoogleSignIn})
 * and signs the account out again.
 */
public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.emailRequested);
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.clearAccount();
        return GoogleSignIn.finished(null);
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.clearAccount();
        return GoogleSignIn.finished(null);
    }
}
