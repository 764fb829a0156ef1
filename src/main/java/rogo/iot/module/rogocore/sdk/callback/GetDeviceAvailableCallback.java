package rogo.iot.module.rogocore.sdk.callback;

/**
 * Answer to a mesh gateway availability check: called once for each mesh hub that answered.
 */
public interface GetDeviceAvailableCallback {
    /**
     * @param gatewayId uuid of the hub that can add mesh devices
     */
    void onDeviceAvailable(String gatewayId);
}
