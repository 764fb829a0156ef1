/*
 * Zigbee pairing through a gateway identified by MAC. Pairing runs with a time and type, reports
 * through a callback and is stopped per MAC. The two on-prefixed methods take notices of gateway
 * availability and of devices just paired with their network address. addZigbeeDevice registers a
 * device from its setup info, and the network check has its own cancel.
 */
package rogo.iot.module.rogocore.sdk.handler;

import java.util.Collection;

import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.sdk.callback.DiscoveryIoTZigbeeCallback;
import rogo.iot.module.rogocore.sdk.callback.GetZigbeeAvailableCallback;
import rogo.iot.module.rogocore.sdk.entity.SetupDeviceInfo;

public interface ConfigZigbeeHandler {
    void startPairingZigbee(String mac,int time, int type, DiscoveryIoTZigbeeCallback callback);

    void stopPairingZigbee(String mac);

    void onZigbeeGatewayAvailable(String mac);

    Collection<Integer> getListIotProductSupport(String gatewayId);

    void onZigbeeDeviceRecentPaired(String mac, String productId, int nwkAddr);

    void addZigbeeDevice(String gatewayId, SetupDeviceInfo setupDeviceInfo, SuccessStatusCallback callback);

    void checkNetworkAvailable(GetZigbeeAvailableCallback checkNetworkCallback);

    void cancelCheckNetworkAvailable();
}
