/*
 * Account authentication contract. Sign-in, sign-up, password recovery and sign-out each report a
 * Boolean through an AuthRequestCallback, and the access token is delivered asynchronously through
 * a GetTokenCallback. The authentication state, both API keys and the user information map are
 * returned directly.
 */
package rogo.iot.module.rogocore.sdk.handler;

import java.util.HashMap;

import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;
import rogo.iot.module.rogocore.sdk.callback.GetTokenCallback;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthForgotMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignInMethod;
import rogo.iot.module.rogocore.sdk.callback.auth.IAuthSignUpMethod;

public interface AuthHandler {
    void initIfNeeded();

    boolean isAuthenticated();

    void signIn(IAuthSignInMethod method, AuthRequestCallback<Boolean> callback);

    void forgot(IAuthForgotMethod method, AuthRequestCallback<Boolean> callback);

    void signUp(IAuthSignUpMethod method, AuthRequestCallback<Boolean> callback);

    void signOut(AuthRequestCallback<Boolean> callback);

    String getAuthApiKey();

    String getRogoApiKey();

    void getAccessToken(GetTokenCallback callback);

    HashMap<String, String> getUserInformation();
}
