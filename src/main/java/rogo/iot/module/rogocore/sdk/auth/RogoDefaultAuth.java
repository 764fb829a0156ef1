/*
 * Implements AuthHandler: the constructor keeps the auth and Rogo keys it is given, the two key
 * getters and getUserInformation return null, isAuthenticated reports false, and initIfNeeded,
 * getAccessToken and the sign-in, sign-up, forgot and sign-out methods return at once without
 * calling their callbacks.
 */
package rogo.iot.module.rogocore.sdk.auth;

import java.util.HashMap;

import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;
import rogo.iot.module.rogocore.sdk.callback.GetTokenCallback;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthForgotMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignInMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignUpMethod;
import rogo.iot.module.rogocore.sdk.handler.AuthHandler;

public class RogoDefaultAuth implements AuthHandler {

    private String authKey;
    private String rogoKey;

    /**
     * Stores both keys as passed, with no null or empty check.
     */
    public RogoDefaultAuth(String authKey, String rogoKey) {
        this.authKey = authKey;
        this.rogoKey = rogoKey;
    }

    @Override
    public void initIfNeeded() {

    }

    @Override
    public String getRogoApiKey() {
        return null;
    }

    @Override
    public String getAuthApiKey() {
        return null;
    }


    @Override
    public boolean isAuthenticated() {
        return false;
    }

    @Override
    public void getAccessToken(GetTokenCallback getTokenCallback) {

    }

    /**
     * Returns null rather than an empty map, so a caller that iterates the result must check for
     * null first.
     */
    @Override
    public HashMap<String, String> getUserInformation() {
        return null;
    }

    @Override
    public void signIn(IAuthSignInMethod authSignInMethod, AuthRequestCallback<Boolean> successCallback) {

    }

    @Override
    public void signUp(IAuthSignUpMethod authSignUpMethod, AuthRequestCallback<Boolean> successCallback) {

    }

    @Override
    public void forgot(IAuthForgotMethod authForgotMethod, AuthRequestCallback<Boolean> successCallback) {

    }

    @Override
    public void signOut(AuthRequestCallback<Boolean> successCallback) {

    }
}
