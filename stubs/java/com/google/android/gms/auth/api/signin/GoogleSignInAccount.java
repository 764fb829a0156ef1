// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount: the Google account chosen
// in a sign-in, with its ID token ("google:<email>:<display name>", see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.idToken = "google:" + email + ":" + (displayName == null ? "" : displayName);
    }

    public String getIdToken() {
        return idToken;
    }
}
