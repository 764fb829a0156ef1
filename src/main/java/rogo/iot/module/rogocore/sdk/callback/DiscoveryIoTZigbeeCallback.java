package rogo.iot.module.rogocore.sdk.callback;

import rogo.iot.module.rogocore.sdk.entity.IoTZigbeePaired;

/**
 * interface callback will be received when scan Iot Zigbee
 */
public interface DiscoveryIoTZigbeeCallback {
    /**
     * Callback will return a paired IoT Zigbee device
     * @param ioTZigbeePaired
     */
    void onMeshDeviceFound(IoTZigbeePaired ioTZigbeePaired);
}
