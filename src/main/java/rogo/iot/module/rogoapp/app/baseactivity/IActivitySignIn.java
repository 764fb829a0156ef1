/*
 * Supplies sign-in flows to subclass screens and reports each outcome through onSignInSuccessful,
 * onSignInProcessing and onSignUnsuccessful. Email, custom-token, supporter-code and
 * shared-user-code logins go to SmartSdk.signIn, and the two code paths first exchange the code
 * for a token. Phone login needs a fixed order: signInWithPhoneNumber starts Firebase
 * verification, onCodeSent stores the verification id, and then verifyPhoneNumber combines that id
 * with the user's code. Google login leaves through startActivityForResult and returns in
 * onActivityResult. Phone and Google credentials both end in signInWithCredential, and each entry
 * point that starts a new flow sets isAuthenticating to true.
 */
package rogo.iot.module.rogoapp.app.baseactivity;

import android.content.Intent;

import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import rogo.iot.module.rogoapp.app.IActivityRogoBase;
import rogo.iot.module.rogoapp.service.RogoLifeAuth;
import rogo.iot.module.rogocore.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.utils.LogR;

public abstract class IActivitySignIn extends IActivityRogoBase {
    /**
     * Request code that marks the Google sign-in activity result so onActivityResult can tell it
     * apart from other results.
     */
    private static final int RC_SIGN_IN = 123;
    private final String TAG = IActivitySignIn.class.getSimpleName();

    /**
     * Set by onCodeSent; verifyPhoneNumber does nothing while it is null.
     */
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    protected boolean isAuthenticating = false;
    private String phoneNumber;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks onVerificationStateChangedCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            // Firebase can finish verification without the user typing a code (instant or
            // automatic verification), so the credential goes straight to SmartSdk sign-in.
            signInWithCredential(credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            onSignUnsuccessful(getString(R.string.verify_phone_number_failure));
        }

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(verificationId, forceResendingToken);
            // Stored for verifyPhoneNumber, which needs this id together with the SMS code to
            // build a credential; a later resend overwrites both fields.
            mVerificationId = verificationId;
            mResendToken = forceResendingToken;
        }
    };

    protected abstract void onSignInSuccessful();

    protected abstract void onSignInProcessing();

    protected abstract void onSignUnsuccessful(String msg);

    protected void signInWithPhoneNumber(String phoneNumber){
        this.phoneNumber = phoneNumber;
        // Clears the previous attempt's id, so a code entered before the new onCodeSent arrives is
        // ignored rather than checked against an old verification.
        mVerificationId = null;
        mResendToken = null;
        isAuthenticating = true;
        // Firebase sends the SMS with a 60 second timeout and binds the callbacks to this
        // activity.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                this,
                onVerificationStateChangedCallbacks);
    }

    protected void verifyPhoneNumber(String mCodeAuthentication) {
        // Example: right after signInWithPhoneNumber, verifyPhoneNumber("123456") returns silently
        // because no code has been sent yet; once onCodeSent stores an id, the same call builds a
        // credential and signs in.
        if(mVerificationId != null) {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, mCodeAuthentication);
            if (credential != null)
                signInWithCredential(credential);
            else
                onSignUnsuccessful(getString(R.string.verify_phone_number_failure));
        }
    }

    protected void signInWithCustomToken(final String token) {
        isAuthenticating = true;
        SmartSdk.signIn(new RogoLifeAuth.SignInWithToken(token), "RG", new AuthRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean)
                    onSignInSuccessful();
                else
                    onSignUnsuccessful("sign in " + token + " unsuccessful");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onSignUnsuccessful("sign in " + token + " unsuccessful cause " + errorMessage);
            }
        });

        // Runs as soon as the request is issued, without waiting for the callback; the success or
        // failure hook follows when the callback fires.
        onSignInProcessing();
    }

    /**
     * Two-step sign-in: the support code is exchanged through SmartSdk for a login token, and only
     * that token is then signed in; a failure in either step ends in onSignUnsuccessful.
     */
    protected void signInForSupporter(final String code) {
        isAuthenticating = true;
        SmartSdk.getSupportLoginToken(code, new RequestCallback<String>() {
            @Override
            public void onSuccess(String token) {
                SmartSdk.signIn(new RogoLifeAuth.SignInWithToken(token), "RG", new AuthRequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean)
                            onSignInSuccessful();
                        else
                            onSignUnsuccessful("sign in " + code + " unsuccessful");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // This message carries the SDK error code, while the outer failure and the
                        // false result carry the support code.
                        onSignUnsuccessful("sign in " + errorCode + " unsuccessful cause " + errorMessage);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onSignUnsuccessful("sign in " + code + " unsuccessful cause " + errorMessage);
            }
        });

        onSignInProcessing();
    }

    /**
     * Same two-step exchange as signInForSupporter, but the code is traded through
     * getShareUserLoginToken for a shared user's token.
     */
    protected void signInWithShareUser(final String code){
        isAuthenticating = true;
        SmartSdk.getShareUserLoginToken(code, new RequestCallback<String>() {
            @Override
            public void onSuccess(String token) {
                SmartSdk.signIn(new RogoLifeAuth.SignInWithToken(token), "RG", new AuthRequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean)
                            onSignInSuccessful();
                        else
                            onSignUnsuccessful("sign in " + code + " unsuccessful");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        onSignUnsuccessful("sign in " + errorCode + " unsuccessful cause " + errorMessage);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onSignUnsuccessful("sign in " + code + " unsuccessful cause " + errorMessage);
            }
        });

        onSignInProcessing();
    }

    protected void signInWithEmail(final String email, final String password) {
        isAuthenticating = true;
        // The message built on a false result or a failure contains the email but not the
        // password.
        SmartSdk.signIn(new RogoLifeAuth.SignInWithEmail(email, password), "RG", new AuthRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean)
                    onSignInSuccessful();
                else
                    onSignUnsuccessful("sign in " + email  + " unsuccessful");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onSignUnsuccessful("sign in " + email + " unsuccessful cause " + errorMessage);
            }
        });

        onSignInProcessing();
    }

    protected void signInWithGoogle(final String authenticationKey) {
        LogR.D(TAG, "signInWithGoogle:" + authenticationKey);
        isAuthenticating = true;
        // The client is built on each call, with the given key as the server client id for the
        // requested ID token, plus the email scope; onActivityResult turns that ID token into a
        // Firebase credential.
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(authenticationKey)
                .requestEmail()
                .build());
        // Signing out first clears the client's cached account, so the user is offered the account
        // picker again instead of having the last choice reused silently.
        mGoogleSignInClient.signOut();

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);

        onSignInProcessing();
    }

    /**
     * Reuses the number stored by signInWithPhoneNumber, so it must follow that call; it neither
     * clears mVerificationId nor sets isAuthenticating, and a new onCodeSent replaces the stored
     * id.
     */
    protected void resendCodeVerify() {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                this,
                onVerificationStateChangedCallbacks);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            IdpResponse.fromResultIntent(data);
            // Only an OK result is turned into a credential; a cancelled or failed picker reports
            // the sign_in_failure_by_incorrect_password string.
            if (resultCode == RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // Google Sign In was successful, authenticate with Firebase
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    // The account's ID token becomes a Google AuthCredential with no access token
                    // and then takes the same SmartSdk path as the phone credential.
                    AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                    signInWithCredential(credential);

                } catch (ApiException e) {
                    LogR.D(TAG, "onSignUnsuccessful:1");
                    onSignUnsuccessful(e.getMessage());
                }
            } else {
                LogR.D(TAG, "onSignUnsuccessful:2");
                onSignUnsuccessful(getString(R.string.sign_in_failure_by_incorrect_password));
            }
        } else {
            LogR.D(TAG, "signInWithGoogle:onActivityResult::" + requestCode + "");
        }
    }

    /**
     * Shared final step for phone and Google credentials; unlike the other flows, it does not call
     * onSignInProcessing.
     */
    private void signInWithCredential(AuthCredential credential) {
        LogR.D(TAG, "signInWithCredential", credential != null);
        SmartSdk.signIn(new RogoLifeAuth.SignInWithCredential(credential), "RG", new AuthRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean)
                    onSignInSuccessful();
                else
                    onSignUnsuccessful("sign in unsuccessful");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onSignUnsuccessful("sign in unsuccessful cause " + errorMessage);
            }
        });

    }

    @Override
    public void onServiceConnected(boolean isSuccess) {
        // A successful service connection closes this sign-in screen.
        if (isSuccess)
            finish();
    }

    /**
     * Becomes true once any sign-in flow has been started, and false again when a subclass's
     * onSignUnsuccessful reports its failure.
     */
    public boolean isAuthenticating() {
        return isAuthenticating;
    }
}
