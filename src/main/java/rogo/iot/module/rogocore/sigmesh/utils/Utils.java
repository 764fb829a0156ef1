package rogo.iot.module.rogocore.sigmesh.utils;

import java.util.Arrays;
import java.util.UUID;

public class Utils {
    /**
     * AD type "Service Data - 16-bit UUID".
     */
    private static final int AD_SERVICE_DATA_16_BIT = 0x16;

    /**
     * Walks the advertising structures ([length][type][data]) and returns the data of the 16-bit
     * service data entry for serviceUuid, without its two UUID bytes (written low byte first). For
     * 0x1827 that is the 16-byte device UUID followed by 2 OOB bytes. Returns null when there is
     * no such entry.
     */
    public static byte[] getServiceData(byte[] advertisingData, UUID serviceUuid) {
        if (advertisingData == null) return null;
        int uuid16 = (int) ((serviceUuid.getMostSignificantBits() >>> 32) & 0xFFFF);
        int index = 0;
        while (index < advertisingData.length) {
            int length = advertisingData[index] & 0xFF;
            // a zero length marks the padding at the end of the record
            if (length == 0 || index + length >= advertisingData.length) break;
            int type = advertisingData[index + 1] & 0xFF;
            if (type == AD_SERVICE_DATA_16_BIT && length >= 3) {
                int uuid = (advertisingData[index + 2] & 0xFF) | ((advertisingData[index + 3] & 0xFF) << 8);
                if (uuid == uuid16) {
                    return Arrays.copyOfRange(advertisingData, index + 4, index + length + 1);
                }
            }
            index += length + 1;
        }
        return null;
    }
}
