package rogo.iot.module.rogocore.sdk.callback;

import rogo.iot.module.rogocore.sdk.entity.IoTWifiInfo;

/**
 * <P>Interface callback  for setup device wile</P>
 */
public interface SetupDeviceWileCallback extends SetupDeviceCallback {


    /**
     * Wifi discovery status.
     * @param discoverySucceeded true when the device reports that Wi-Fi discovery succeeded.
     */
    void onWifiDiscoveryStatus(boolean discoverySucceeded);

    /**
     * WIFI discover is done.
     */
    void onWifiDiscoveryDone();



    /**
     * Wifi found from network
     * @param ssid Found wifi ssid
     */
    void onFoundWifiFromNetwork(String ssid);

    /**
     * List found Wifi in provision mode.
     * @param ioTWifiInfo Wifi list found.
     */
    void onWifiScanned(IoTWifiInfo ioTWifiInfo);

    /**
     * Connected to wifi complete.
     */
    void onWifiSetupCompleted();

    /**
     *  Error occur onconnect to wifi.
     */
    void onConnectToWifiFailure();

    /**
     * Notify when there is need setup password wife
     */
    void onRequireWifiPwd();
}
