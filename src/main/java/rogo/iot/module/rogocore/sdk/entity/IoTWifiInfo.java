package rogo.iot.module.rogocore.sdk.entity;

/**
 * A Wi-Fi network seen by a device during setup.
 */
public class IoTWifiInfo {
    private final String ssid;
    private final int authType;

    public IoTWifiInfo(String ssid, int authType) {
        this.ssid = ssid;
        this.authType = authType;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Encryption type as the device reported it; sent back unchanged when connecting.
     */
    public int getAuthType() {
        return authType;
    }
}
