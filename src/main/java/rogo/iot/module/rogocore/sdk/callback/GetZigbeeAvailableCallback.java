package rogo.iot.module.rogocore.sdk.callback;

/**
 * Answer to a Zigbee network availability check: called once for each Zigbee hub that answered.
 */
public interface GetZigbeeAvailableCallback {
    /**
     * @param gatewayId uuid of the hub that can pair Zigbee devices
     */
    void onZigbeeAvailable(String gatewayId);
}
