// Stand-in for com.google.firebase.auth.GetTokenResult: the ID token of the signed-in user (with the
// FirebaseAuth stand-in, the user's uid).
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
