// Stand-in for com.google.firebase.auth.AuthCredential: proof of identity given to
// FirebaseAuth.signInWithCredential. Made by GoogleAuthProvider (it holds the Google ID token) or,
// as the subclass PhoneAuthCredential, by PhoneAuthProvider.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
