package rogo.iot.module.rogocore.sdk.callback;

import rogo.iot.module.rogocore.sdk.entity.IoTBleScanned;

/**
 * interface callback will be received when scan Iot ble nearby
 */
public interface DiscoveryIoTBleCallback {
    /**
     * Callback will return a scanned IoT ble device
     * @param ioTBleScanneds
     */
    void onMeshDeviceFound(IoTBleScanned ioTBleScanneds);
}
