package rogo.iot.module.rogocore.sdk.handler;

import rogo.iot.module.rogocore.sdk.callback.DiscoveryIoTBleCallback;
import rogo.iot.module.rogocore.sdk.callback.GetDeviceAvailableCallback;
import rogo.iot.module.rogocore.sdk.callback.SetupDeviceCallback;
import rogo.iot.module.rogocore.sdk.entity.SetupDeviceInfo;

/**
 * Mesh setup by discovery, then setup of a discovered device through a hub. Each start or check
 * call has its own stop or cancel method.
 */
public interface ConfigMeshHandler {
    
    void discoveryMeshDevice(DiscoveryIoTBleCallback callback);
    
    void startSetupMeshDevice(String hubUuid, String deviceUuid, SetupDeviceCallback callback);

    void setDeviceInfo(SetupDeviceInfo deviceInfo);

    void stopDiscovery();
    
    void cancelSetupMeshDevice();

    void checkMeshGatewayAvailable(GetDeviceAvailableCallback callback);
    
    void cancelCheckMeshGatewayAvailable();
}
