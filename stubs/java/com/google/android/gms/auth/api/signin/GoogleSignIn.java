// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn). There is no
// Google account chooser. GoogleSignInClient.getSignInIntent() gives an intent (action
// ACTION_SIGN_IN, extras EXTRA_SERVER_CLIENT_ID and EXTRA_REQUEST_EMAIL, plus EXTRA_EMAIL when an
// account is still signed in) that the app starts for a result. The host or a test plays the chooser:
// it answers RESULT_OK with a data intent naming the chosen account in the extras EXTRA_EMAIL and
// EXTRA_DISPLAY_NAME. getSignedInAccountFromIntent turns that into the account, whose ID token is
// "google:<email>:<display name>" (what the FirebaseAuth stand-in takes through GoogleAuthProvider);
// data naming no email fails with ApiException 12501 (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new ApiException(12501, "sign in cancelled: no account chosen"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(email, data.getStringExtra(EXTRA_DISPLAY_NAME));
        synchronized (GoogleSignIn.class) {
            lastSignedIn = account;
        }
        return Tasks.forResult(account);
    }

    static synchronized GoogleSignInAccount lastSignedInAccount() {
        return lastSignedIn;
    }

    static synchronized void forgetAccount() {
        lastSignedIn = null;
    }
}
