package rogo.iot.module.rogocore.service.callback;

/**
 * Single-method callback that delivers an access token string to its caller.
 */
public interface OnGetHomeGraphToken {
    void onAccessToken(String accessToken);
}
