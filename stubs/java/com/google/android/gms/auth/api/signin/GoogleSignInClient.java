// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient: starts a Google sign-in
// (see GoogleSignIn for how its intent is answered) and signs the Google account out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The intent to start for a result; it names the account still signed in, if any. */
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.requestEmail);
        GoogleSignInAccount last = GoogleSignIn.lastSignedInAccount();
        if (last != null) {
            intent.putExtra(GoogleSignIn.EXTRA_EMAIL, last.email);
        }
        return intent;
    }

    /** Forgets the signed-in account, so the next sign-in has the user choose one. */
    public Task<Void> signOut() {
        GoogleSignIn.forgetAccount();
        return Tasks.forResult(null);
    }
}
