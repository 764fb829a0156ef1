// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth). The accounts live in
// this object, in memory, for the life of the process; tasks complete at once and call their
// listeners on the main looper (see the Task stand-in). Failures are FirebaseExceptions.
//
// - createUserWithEmailAndPassword makes an account (an email already used fails) and signs it in.
// - signInWithEmailAndPassword checks the password; an unknown email or a wrong password fails.
// - signInWithCredential takes a PhoneAuthCredential (its code must be the one PhoneAuthProvider
//   sent for its verification id) or a Google credential; it signs in the account of that phone
//   number or Google email, made when new.
// - signInWithCustomToken takes "custom:<uid>" (customTokenFor(uid); the cloud stand-in mints these)
//   and signs in that uid, made as a bare account when new. Anything else fails.
// - getAccessToken(..).getToken() is the ID token of the current user, which here is its uid as is
//   (the cloud stand-in keys its data by it). It fails when nobody is signed in.
// - signOut clears the current user.
// Token formats in short: ID token "<uid>", custom token "custom:<uid>", Google ID token (made by
// the GoogleSignIn stand-in) "google:<email>:<display name>".
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final String CUSTOM_TOKEN_PREFIX = "custom:";
    private static final String GOOGLE_TOKEN_PREFIX = "google:";
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The custom token that signs in the user with this uid. */
    public static String customTokenFor(String uid) {
        return CUSTOM_TOKEN_PREFIX + uid;
    }

    public FirebaseApp getApp() {
        return FirebaseApp.getInstance();
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** forceRefresh makes no difference: the token is made anew from the current user each time. */
    public synchronized Task<GetTokenResult> getAccessToken(boolean forceRefresh) {
        if (currentUser == null) {
            return Tasks.forException(new FirebaseException("No user is signed in"));
        }
        return Tasks.forResult(new GetTokenResult(currentUser.uid));
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (userWithEmail(email) != null) {
            return Tasks.forException(new FirebaseException("The email address is already in use by another account."));
        }
        FirebaseUser user = newUser(newUid());
        user.email = email;
        user.password = password;
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = userWithEmail(email);
        if (user == null) {
            return Tasks.forException(new FirebaseException("There is no user record corresponding to this identifier."));
        }
        if (user.password == null || !user.password.equals(password)) {
            return Tasks.forException(new FirebaseException("The password is invalid or the user does not have a password."));
        }
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || !token.startsWith(CUSTOM_TOKEN_PREFIX) || token.length() == CUSTOM_TOKEN_PREFIX.length()) {
            return Tasks.forException(new FirebaseException("The custom token format is incorrect."));
        }
        String uid = token.substring(CUSTOM_TOKEN_PREFIX.length());
        FirebaseUser user = users.get(uid);
        return signIn(user != null ? user : newUser(uid));
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = null;
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String number = PhoneAuthProvider.phoneNumberVerifiedBy(phone.verificationId, phone.smsCode);
            if (number == null) {
                return Tasks.forException(new FirebaseException("The sms verification code used to create the phone auth credential is invalid."));
            }
            for (FirebaseUser u : users.values()) {
                if (number.equals(u.phoneNumber)) {
                    user = u;
                }
            }
            if (user == null) {
                user = newUser(newUid());
                user.phoneNumber = number;
            }
        } else {
            String token = credential == null ? null : credential.idToken;
            if (token == null || !token.startsWith(GOOGLE_TOKEN_PREFIX)) {
                return Tasks.forException(new FirebaseException("The supplied auth credential is malformed or has expired."));
            }
            String[] parts = token.substring(GOOGLE_TOKEN_PREFIX.length()).split(":", 2);
            user = userWithEmail(parts[0]);
            if (user == null) {
                user = newUser(newUid());
                user.email = parts[0];
            }
            if (user.displayName == null && parts.length > 1 && !parts[1].isEmpty()) {
                user.displayName = parts[1];
            }
        }
        return signIn(user);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (userWithEmail(email) == null) {
            return Tasks.forException(new FirebaseException("There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    private FirebaseUser userWithEmail(String email) {
        for (FirebaseUser u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private FirebaseUser newUser(String uid) {
        FirebaseUser user = new FirebaseUser(uid);
        users.put(uid, user);
        return user;
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
