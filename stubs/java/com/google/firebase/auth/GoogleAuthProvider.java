// Stand-in for com.google.firebase.auth.GoogleAuthProvider: turns a Google ID token (from the
// GoogleSignIn stand-in, format "google:<email>:<display name>") into a credential for FirebaseAuth.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** accessToken is not needed: the ID token alone names the Google account. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
