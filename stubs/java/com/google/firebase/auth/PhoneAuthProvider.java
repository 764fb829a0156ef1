// Stand-in for com.google.firebase.auth.PhoneAuthProvider: phone-number verification by SMS code.
// verifyPhoneNumber "sends" a new 6-digit code: the stand-in keeps it under a new verification id
// and calls onCodeSent(id, token) on the main looper; a number not in E.164 form ("+" and 7-15
// digits) gets onVerificationFailed instead. No SMS leaves the process: the host or a test reads the
// code last sent with the static getLastSentCode(). FirebaseAuth.signInWithCredential accepts a
// PhoneAuthCredential only when its code is the one sent for its verification id (each id once).
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final SecureRandom random = new SecureRandom();
    // verification id -> {phone number, code}
    private static final Map<String, String[]> sentCodes = new HashMap<>();
    private static String lastSentCode;

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    /** The code of the latest verifyPhoneNumber, or null when none was sent yet. */
    public static synchronized String getLastSentCode() {
        return lastSentCode;
    }

    /** The callbacks run on the main looper; timeout and activity do not change what is sent. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{7,15}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseException("The format of the phone number provided is incorrect: " + phoneNumber)));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        synchronized (PhoneAuthProvider.class) {
            sentCodes.put(verificationId, new String[]{phoneNumber, code});
            lastSentCode = code;
        }
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The phone number verified by this id and code (the id is used up), or null when they do not match. */
    static synchronized String phoneNumberVerifiedBy(String verificationId, String smsCode) {
        String[] sent = sentCodes.get(verificationId);
        if (sent == null || !sent[1].equals(smsCode)) {
            return null;
        }
        sentCodes.remove(verificationId);
        return sent[0];
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        /** Hook for the sent code; subclasses that wait for the user's code override it. */
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Handle for asking to resend a code; kept by callers only. */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
