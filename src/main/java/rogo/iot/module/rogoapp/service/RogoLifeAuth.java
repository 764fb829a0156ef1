/*
 * Adapts Firebase Authentication to the SDK's AuthHandler. Token requests, user info and the API
 * key come from the shared FirebaseAuth instance, while sign-in, sign-up and password reset pick a
 * Firebase call by the concrete type of the method object passed in. The nested static classes are
 * those method objects, carrying the arguments that signIn, signUp and forgot read. Phone sign-in
 * spans two calls sharing state: SignInWithPhone starts verification and sets isSignIng,
 * onCodeSent stores the verification id, and a later VerifySmsMethod turns the user's code into a
 * credential. Results go through AuthRequestCallback, with 1 for canceled and 2 for failed.
 */
package rogo.iot.module.rogoapp.service;

import android.app.Activity;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;
import rogo.iot.module.rogocore.sdk.callback.GetTokenCallback;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthForgotMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignInMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignUpMethod;
import rogo.iot.module.rogocore.sdk.handler.AuthHandler;
import rogo.iot.module.rogocore.utils.LogR;

public class RogoLifeAuth implements AuthHandler {
    private final String TAG = "FirebaseHomeAuth";

    /**
     * Obtained once in the constructor from the default Firebase app, so it reflects the
     * process-wide signed-in user.
     */
    FirebaseAuth mFirebaseAuth;

    public RogoLifeAuth() {
        mFirebaseAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void getAccessToken(GetTokenCallback callback) {
        // Passing true forces a fresh ID token instead of a cached one. The callback receives the
        // fixed key from getRogoApiKey together with the token, and it runs only when the fetch
        // succeeds.
        mFirebaseAuth.getAccessToken(true).addOnSuccessListener(getTokenResult -> {
            LogR.D(TAG, "getAccessToken: token received");
            callback.onAccessToken(getRogoApiKey(), getTokenResult.getToken());
        });
    }

    @Override
    public boolean isAuthenticated() {
        // True while Firebase holds a signed-in user, including one restored from an earlier
        // launch.
        return mFirebaseAuth.getCurrentUser() != null;
    }

    @Override
    public HashMap<String, String> getUserInformation() {
        // Returns an empty map when nobody is signed in. When someone is signed in, all three keys
        // exist, but a value is null if the account lacks that field, for example an email-only
        // account has no phone.
        HashMap<String, String> infos = new HashMap<>();
        FirebaseUser currentUser = mFirebaseAuth.getCurrentUser();

        if (currentUser != null) {
            infos.put("email", currentUser.getEmail());
            infos.put("name", currentUser.getDisplayName());
            infos.put("phone", currentUser.getPhoneNumber());
        }

        return infos;
    }

    @Override
    public String getAuthApiKey() {
        // The Firebase project's API key from the app options, separate from getRogoApiKey.
        return mFirebaseAuth.getApp().getOptions().getApiKey();
    }

    @Override
    public void signIn(IAuthSignInMethod method, AuthRequestCallback<Boolean> successCallback) {
        // Branches are tested in order against the method's runtime type; a type that matches none
        // of them returns without calling successCallback.
        if (method instanceof SignInWithCredential) {
            SignInWithCredential signInWithCredential = (SignInWithCredential) method;
            mFirebaseAuth.signInWithCredential(signInWithCredential.credential)
                    .addOnSuccessListener(authResult -> {
                        successCallback.onSuccess(true);
                    }).addOnCanceledListener(() -> {
                        successCallback.onFailure(1, "signin google canceled");
                    }).addOnFailureListener(failure -> {
                        successCallback.onFailure(2, "signin google failure");
                    });
        } else if (method instanceof SignInWithToken) {
            SignInWithToken signInWithToken = (SignInWithToken) method;
            mFirebaseAuth.signInWithCustomToken(signInWithToken.token)
                    .addOnSuccessListener(authResult -> {
                        successCallback.onSuccess(true);
                    }).addOnCanceledListener(() -> {
                        successCallback.onFailure(1, "signin with token canceled");
                    }).addOnFailureListener(failure -> {
                        successCallback.onFailure(2, "signin with token failure");
                    });
        } else if (method instanceof SignInWithEmail) {
            SignInWithEmail signInWithEmail = (SignInWithEmail) method;
            mFirebaseAuth.signInWithEmailAndPassword(signInWithEmail.email, signInWithEmail.password)
                    .addOnSuccessListener(authResult -> {
                        successCallback.onSuccess(true);
                    }).addOnCanceledListener(() -> {
                        successCallback.onFailure(1, "signin email canceled");
                    }).addOnFailureListener(failure -> {
                        successCallback.onFailure(2, "signin email failure");
                    });
        } else if (method instanceof SignInWithPhone) {

            // While a phone verification is pending, another SignInWithPhone returns at once and
            // its callback is never called.
            if (isSignIng) {
                return;
            }

            isSignIng = true;

            SignInWithPhone signInWithPhone = (SignInWithPhone) method;

            // seconds bounds automatic SMS retrieval, and the activity ties these callbacks to its
            // lifecycle.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    signInWithPhone.phoneNumber,        // Phone number to verify
                    signInWithPhone.seconds,                 // Timeout duration
                    TimeUnit.SECONDS,   // Unit of timeout
                    signInWithPhone.activity,               // Activity (for callback binding)
                    new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                        @Override
                        public void onVerificationCompleted(PhoneAuthCredential credential) {
                            isSignIng = false;

                            mFirebaseAuth.signInWithCredential(credential)
                                    .addOnSuccessListener(authResult -> {
                                        successCallback.onSuccess(true);
                                    }).addOnCanceledListener(() -> {
                                        successCallback.onFailure(1, "signin google canceled");
                                    }).addOnFailureListener(failure -> {
                                        successCallback.onFailure(2, "signin google failure");
                                    });
                        }

                        @Override
                        public void onVerificationFailed(FirebaseException e) {
                            isSignIng = false;
                            successCallback.onFailure(2, "signin phone failure");
                        }

                        @Override
                        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                            super.onCodeSent(verificationId, token);

                            mVerificationId = verificationId;
                            mResendToken = token;
                        }
                    });
        } else if (method instanceof VerifySmsMethod && mVerificationId != null && isSignIng) {
            VerifySmsMethod verifySmsMethod = (VerifySmsMethod) method;
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, verifySmsMethod.code);

            // The pending state is cleared before the result is known, so after a wrong code a new
            // SignInWithPhone is needed before another code can be tried.
            mVerificationId = null;
            isSignIng = false;

            if (credential != null) {
                mFirebaseAuth.signInWithCredential(credential)
                        .addOnSuccessListener(authResult -> {
                            successCallback.onSuccess(true);
                        }).addOnCanceledListener(() -> {
                            successCallback.onFailure(1, "signin google canceled");
                        }).addOnFailureListener(failure -> {
                            successCallback.onFailure(2, "signin google failure");
                        });
            }
        }
    }

    @Override
    public void signUp(IAuthSignUpMethod method, AuthRequestCallback<Boolean> callback) {
        if (method instanceof SignUpWithEmail) {
            SignUpWithEmail signUpWithEmail = (SignUpWithEmail) method;

            // Firebase signs the new user in on success, so isAuthenticated then returns true. The
            // failure text is Firebase's own message, not a fixed string.
            mFirebaseAuth.createUserWithEmailAndPassword(signUpWithEmail.email, signUpWithEmail.password)
                    .addOnSuccessListener(authResult -> callback.onSuccess(true))
                    .addOnCanceledListener(() -> callback.onFailure(1, "signup canceled"))
                    .addOnFailureListener(failure -> callback.onFailure(2, failure.getMessage()));
        }
    }

    @Override
    public void forgot(IAuthForgotMethod method, AuthRequestCallback<Boolean> callback) {
        if (method instanceof ForgotEmailPassword) {
            ForgotEmailPassword forgotEmailPassword = (ForgotEmailPassword) method;

            // Success means Firebase accepted the reset email for sending; ForgotEmailPassword is
            // the only method type handled.
            mFirebaseAuth.sendPasswordResetEmail(forgotEmailPassword.email)
                    .addOnSuccessListener(aVoid -> callback.onSuccess(true))
                    .addOnCanceledListener(() -> callback.onFailure(1, "forgot password canceled"))
                    .addOnFailureListener(failure -> callback.onFailure(2, "forgot password failure"));
        }
    }

    @Override
    public void signOut(AuthRequestCallback<Boolean> callback) {
        // Firebase signs out synchronously, so success is reported at once and there is no failure
        // path.
        mFirebaseAuth.signOut();
        callback.onSuccess(true);
    }

    @Override
    public void initIfNeeded() {
    }

    @Override
    public String getRogoApiKey() {
        // Constant key that getAccessToken passes along with every token.
        return "default";
    }

    /**
     * Wraps an already built Firebase credential for the first signIn branch.
     */
    public static class SignInWithCredential implements IAuthSignInMethod {
        AuthCredential credential;

        public SignInWithCredential(AuthCredential credential) {
            this.credential = credential;
        }
    }

    /**
     * Arguments for starting phone verification; seconds is passed as the timeout in
     * TimeUnit.SECONDS.
     */
    public static class SignInWithPhone implements IAuthSignInMethod {
        Activity activity;
        String phoneNumber;
        int seconds;

        public SignInWithPhone(Activity activity, String phoneNumber, int seconds) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
            this.seconds = seconds;
        }
    }

    /**
     * The SMS code the user typed; it only takes effect after SignInWithPhone has led to
     * onCodeSent.
     */
    public static class VerifySmsMethod implements IAuthSignInMethod {
        String code;

        public VerifySmsMethod(String code) {
            this.code = code;
        }
    }

    public static class SignInWithEmail implements IAuthSignInMethod {
        String email;
        String password;

        public SignInWithEmail(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }
    /**
     * A Firebase custom token passed to signInWithCustomToken.
     */
    public static class SignInWithToken implements IAuthSignInMethod {
        String token;

        public SignInWithToken(String token) {
            this.token = token;
        }
    }

    /**
     * Email and password for creating an account through signUp.
     */
    public static class SignUpWithEmail implements IAuthSignUpMethod {
        String email;
        String password;

        public SignUpWithEmail(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    public static class ForgotEmailPassword implements IAuthForgotMethod {
        String email;

        public ForgotEmailPassword(String email) {
            this.email = email;
        }
    }


    /**
     * Phone-flow state shared between signIn calls and the verification callbacks. isSignIng is
     * true from the start of verification until it completes, fails or a code is submitted.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private String mVerificationId;
    private boolean isSignIng = false;
}
