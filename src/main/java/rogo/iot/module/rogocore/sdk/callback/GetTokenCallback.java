package rogo.iot.module.rogocore.sdk.callback;

/**
 * Callback receiving access and refresh tokens.
 */
public interface GetTokenCallback {
    /**
     * Delivers the access token and refresh token together in one call.
     */
    void onAccessToken(String access, String refresh);
}
