// Stand-in for com.google.firebase.auth.FirebaseUser: an account kept by the FirebaseAuth stand-in.
package com.google.firebase.auth;

/**
 * An account record whose fields FirebaseAuth sets directly; the real class is abstract.
 */
public class FirebaseUser {
    final String uid;
    String email;
    String displayName;
    String phoneNumber;
    String password;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
