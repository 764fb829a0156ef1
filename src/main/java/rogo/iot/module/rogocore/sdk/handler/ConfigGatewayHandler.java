/*
 * Gateway setup contract: a cloud config code arrives for a MAC, the device is added through a
 * callback, and cancel aborts the setup.
 */
package rogo.iot.module.rogocore.sdk.handler;

import rogo.iot.module.rogocore.sdk.callback.RequestAddPlayDeviceCallback;

public interface ConfigGatewayHandler {
    void cancel();

    void onGatewayCloudConfigCode(String mac, String code);

    void addPlayDevice(RequestAddPlayDeviceCallback callback);
}
