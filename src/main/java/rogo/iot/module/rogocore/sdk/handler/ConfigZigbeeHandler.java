package rogo.iot.module.rogocore.sdk.handler;

import java.util.Collection;

import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.sdk.callback.DiscoveryIoTZigbeeCallback;
import rogo.iot.module.rogocore.sdk.callback.GetZigbeeAvailableCallback;
import rogo.iot.module.rogocore.sdk.entity.SetupDeviceInfo;

/**
 * Zigbee pairing is started and stopped per gateway MAC; the time and type are passed on start.
 */
public interface ConfigZigbeeHandler {
    void startPairingZigbee(String mac,int time, int type, DiscoveryIoTZigbeeCallback callback);

    void stopPairingZigbee(String mac);

    void onZigbeeGatewayAvailable(String mac);

    /**
     * The flag isIoBle is a String, not a boolean.
     */
    Collection<Integer> getListIotProductSupport(String isIoBle);

    /**
     * isVerifySecCode is a String; the countdown is an int.
     */
    void onZigbeeDeviceRecentPaired(String mac, String isVerifySecCode, int timeCountdown);

    void addZigbeeDevice(String productId, SetupDeviceInfo setupDeviceInfo, SuccessStatusCallback callback);

    void checkNetworkAvailable(GetZigbeeAvailableCallback checkNetworkCallback);

    void cancelCheckNetworkAvailable();
}
