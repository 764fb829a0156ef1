package rogo.iot.module.rogocore.sdk.callback;

/**
 * <P>Interface callback for setup device</P>
 */
public interface SetupDeviceCallback {
    /**
     * Setup progress.
     * @param deviceId device being set up
     * @param percent progress 0..100
     * @param message step description
     */
    void onProgress(String deviceId, int percent, String message);

    /**
     * Device set up and added.
     */
    void onSuccess();

    /**
     * Setup stopped.
     * @param errorCode error code
     * @param message error description
     */
    void onSetupFailure(int errorCode, String message);
}
