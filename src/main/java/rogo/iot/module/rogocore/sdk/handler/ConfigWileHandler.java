/*
 * Wile device setup contract. Discovery reports devices through a callback, then setup starts for
 * one MAC and is fed device info, Wi-Fi SSID and password through separate calls. Discovery and
 * setup each have their own stop or cancel method.
 */
package rogo.iot.module.rogocore.sdk.handler;

import rogo.iot.module.rogocore.sdk.callback.DiscoveryIoTWileCallback;
import rogo.iot.module.rogocore.sdk.callback.SetupDeviceWileCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTWifiInfo;
import rogo.iot.module.rogocore.sdk.entity.SetupDeviceInfo;

public interface ConfigWileHandler {
    void discoveryWileDevice(DiscoveryIoTWileCallback callback);


    void startSetupWileDevice(String mac, SetupDeviceWileCallback callback);

    void setupDeviceInfo(SetupDeviceInfo deviceInfo);

    void setupDeviceWifiSsid(IoTWifiInfo wifiInfo);

    void setupDeviceWifiPwd(String password);

    void stopDiscovery();

    void cancelSetupWileDevice();
}
