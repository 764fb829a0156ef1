/*
 * Reads the hardware addresses of the network interfaces named wlan0 and eth0 and formats IPv4
 * addresses held in an int. Each MAC lookup scans the interface list for its name. It returns null
 * when the interface is absent, has no hardware address, or the enumeration throws.
 */
package rogo.iot.module.rogocore.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {

    public static String getMacWifi() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }
                    String res00 = "";
                    // Formats each byte as two uppercase hex digits with no separators, then
                    // lowercases the whole, e.g. "a1b2c3d4e5f6".
                    for (byte mb : macBytes) {
                        res00 += String.format("%02X", mb);
                    }
                    return res00.trim().toLowerCase();
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static String getMacEthenet() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("eth0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }
                    String res00 = "";
                    for (byte mb : macBytes) {
                        res00 += String.format("%02X", mb);
                    }
                    return res00.trim().toLowerCase();
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }
}
