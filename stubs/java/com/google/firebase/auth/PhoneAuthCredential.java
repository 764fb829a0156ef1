// Stand-in for com.google.firebase.auth.PhoneAuthCredential: a verification id and the SMS code the
// user typed; FirebaseAuth checks the code against the one PhoneAuthProvider sent.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super(null);
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
