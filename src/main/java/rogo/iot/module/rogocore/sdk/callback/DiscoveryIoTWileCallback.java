/*
 * Callback interface handing over each scanned Wile device as found.
 */
package rogo.iot.module.rogocore.sdk.callback;

import rogo.iot.module.rogocore.sdk.entity.IoTWileScanned;

public interface DiscoveryIoTWileCallback {
    void onMeshDeviceFound(IoTWileScanned ioTWileScanneds);
}
