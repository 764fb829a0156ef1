// Stand-in for com.google.firebase.FirebaseException: the error the Firebase stand-ins fail tasks
// and phone verification with; callers read only its message.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
