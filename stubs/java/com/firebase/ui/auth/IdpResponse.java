// Stand-in for FirebaseUI's com.firebase.ui.auth.IdpResponse: the identity provider's answer carried
// by a sign-in result intent. The only provider here is the GoogleSignIn stand-in, so it is read from
// the account that intent names (extra GoogleSignIn.EXTRA_EMAIL); null when it names none.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class IdpResponse {
    private final String email;

    private IdpResponse(String email) {
        this.email = email;
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        String email = resultIntent == null ? null : resultIntent.getStringExtra(GoogleSignIn.EXTRA_EMAIL);
        return email == null ? null : new IdpResponse(email);
    }

    public String getEmail() {
        return email;
    }
}
