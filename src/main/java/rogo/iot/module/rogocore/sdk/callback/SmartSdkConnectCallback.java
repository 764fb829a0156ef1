package rogo.iot.module.rogocore.sdk.callback;

/**
 * Connection state of the SDK service.
 */
public interface SmartSdkConnectCallback {
    /**
     * Service bound.
     * @param isAuthenticated true when a user is signed in
     */
    void onConnected(boolean isAuthenticated);

    /**
     * Service unbound or lost.
     */
    void onDisconnected();
}
