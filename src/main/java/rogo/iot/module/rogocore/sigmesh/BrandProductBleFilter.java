/*
 * Recognises a new, unprovisioned BLE device and maps it to an IoTProductId. It tries the
 * advertised device name first, then parses manufacturer records in the raw scan record. Both
 * lookups feed getProductCodeForNewDevice, which keeps a match only when getNodeType finds the
 * unprovisioned marker. The scan record is walked as length-prefixed records: each one is a length
 * byte, a type byte, then data. Two helpers format byte arrays as lowercase hex, one in reverse
 * order and one in order.
 */
package rogo.iot.module.rogocore.sigmesh;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.utils.LogR;

public class BrandProductBleFilter {
    private static final String TAG = "BrandProductBleFilter";
    /**
     * Returns null for an already provisioned or plain BLE device even when its product is known,
     * so only devices still awaiting provisioning are offered.
     */
    public static IoTProductId getProductCodeForNewDevice(BluetoothDevice bluetoothDevice, byte[] scanRecord){
        IoTProductId productId = getProductModelByName(bluetoothDevice.getName());
        if(productId==null){
            productId = getProductModelByAdvertiseData(scanRecord);
        }
        if(productId!=null && getNodeType(scanRecord)==BleType.UnprovisionNode){
            return productId;
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the whole name. Several distinct names map to the same
     * product id, and any unknown or null name gives null.
     */
    public static IoTProductId getProductModelByName(String name) {
        if (name != null) {
            if (name.equals("RGWL0302010001")) {
                return IoTProductId.RGWL0302010001;
            }
            else if (name.equals("DQ SCU01SM 35 V02")) {
                return IoTProductId.DQLTBMTL01040101;
            }
            else if (name.equals("DQ LRD04 05727 V02")) {
                return IoTProductId.DQLTBMDL01070101;
            }
            else if (name.equals("Apollo 03070601")) {
                return IoTProductId.DQLTBMDL01070101;
            }
            else if (name.equals("Apollo 03070602")) {
                return IoTProductId.DQLTBMDL01070101;
            }
            else if (name.equals("APOLLO 03070603")) {
                return IoTProductId.DQLTBMDL01070101;
            }
            else if (name.equals("Apollo 020C0601")) {
                return IoTProductId.DQLTBMBU01050101;
            }
            else if (name.equals("Apollo 00070602")) {
                return IoTProductId.DQLTBMBU01050101;
            }
            else if (name.equals("APOLLO 00070603")) {
                return IoTProductId.DQLTBMBU01050101;
            }
            else if (name.equals("RGRDSWBM040001WH")) {
                return IoTProductId.RGRDSWBM040001WH;
            }
            else if (name.equals("RGRD SWBM040001WH-03042020")) {
                return IoTProductId.RGRDSWBM040001WH;
            }
            else if (name.equals("RGRDSWBM030001WH")) {
                return IoTProductId.RGRDSWBM030001WH;
            }
            else if (name.equals("RGRDSWBM020001WH")) {
                return IoTProductId.RGRDSWBM020001WH;
            }
            else if (name.equals("RGRDSWBM010001WH")) {
                return IoTProductId.RGRDSWBM010001WH;
            }
        }
        return null;
    }


    /**
     * Walks the length-prefixed records and returns the first product id it can build from a
     * type-0xff record carrying 0x11 0x02. On no match it returns null.
     */
    public static IoTProductId getProductModelByAdvertiseData(byte[] bytes) {
        IoTProductId iotProductId = null;
        int index = 0;
        while (index < bytes.length - 1) {
            int header = new Byte(bytes[index]).intValue(); // len
            if (bytes[index + 1] == (byte) 0xff) {
                if (header > 3) {
                    if (bytes[index + 2] == 0x11 && bytes[index + 3] == 0x02) {
                        // Offsets are relative to the record start. For header 12, firmwareLen is
                        // 7, so index+5 must be 0x00, index+6 must be 0x01, and index+7 is the
                        // mode prefix byte.
                        int firmwareLen = header - 5;
                        String rgPreStr = null;
                        String rgString = null;
                        try {
                            if (bytes[(firmwareLen - 2) + index] == 0x00) {
                                if (bytes[(firmwareLen - 1) + index] == 0x01) {
                                    byte dataModePrefix = bytes[firmwareLen + index];
                                    switch (dataModePrefix) {
                                        case 0x13:
                                            rgPreStr = "RDMTBM";
                                            break;
                                        case 0x0c:
                                            rgPreStr = "RDRPBM";
                                            break;
                                        case 0x02:
                                            rgPreStr = "RDLTBM";
                                            break;
                                        case 0x04:
                                            rgPreStr = "RDPLBM";
                                            break;
                                        case 0x03:
                                            rgPreStr = "RDSWBM";
                                            break;
                                        case 0x1F:
                                            rgPreStr = "RDDSBM";
                                            break;
                                        case 0x20:
                                            rgPreStr = "RDSMBM";
                                            break;
                                        case 0x15:
                                            rgPreStr = "RDSSBM";
                                            break;
                                        case 0x21:
                                            rgPreStr = "RDMLBM";
                                            break;
                                    }
                                    // The prefix byte itself and each byte up to index+header-1
                                    // are appended as two uppercase hex digits. With header 12 and
                                    // prefix 0x03 that gives "RDSWBM03" plus four more hex pairs.
                                    if (rgPreStr != null) {
                                        for (int i = firmwareLen; i < header; i++) {
                                            rgString = rgPreStr + String.format("%02X", bytes[i + index]);
                                            rgPreStr = rgString;
                                        }
                                        // valueOf throws IllegalArgumentException when no constant
                                        // has this exact name. The catch logs it and the walk
                                        // moves on to the next record.
                                        iotProductId = IoTProductId.valueOf(rgString);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogR.E(TAG, "model:", e);
                        }
                    }

                }
            }
            if (iotProductId != null) {
                return iotProductId;
            }
            // Skips the length byte plus the header bytes it counts, landing on the next record's
            // length byte.
            index += header + 1;
        }
        return null;
    }

    /**
     * Only the first record of type 0x16 decides the result. If its next two bytes match neither
     * pattern, the result is Ble at once, without looking at later records. A null record is
     * treated as plain BLE.
     */
    public static BleType getNodeType(byte[] scanRecord) {
        if(scanRecord==null) return BleType.Ble;
        int index = 0;
        while (index < scanRecord.length - 1) {
            // Step size is the record length plus its own length byte.
            int typeData = new Byte(scanRecord[index]).intValue() + 1;
            if (scanRecord[index + 1] == 0x16) {
                if (scanRecord[index + 2] == (byte) 0x27 && scanRecord[index + 3] == 0x18) {
                    return BleType.UnprovisionNode;
                }else if (scanRecord[index + 2] == (byte) 0x28 && scanRecord[index + 3] == 0x18) {
                    return BleType.ProvisionnedNode;
                }
                return BleType.Ble;
            }
            index += typeData;
        }
        return BleType.Ble;
    }

    /**
     * Needs at least two bytes, because both bytes[0] and bytes[1] are logged first. For example,
     * {0x01, 0xAB} yields "ab01".
     */
    public static String byteArrayToHex(byte[] bytes) {
        Log.i(TAG, "::" + String.format("%02x", bytes[0]));
        Log.i(TAG, "::" + String.format("%02x", bytes[1]));
        StringBuilder builder = new StringBuilder(bytes.length * 2);

        // Bytes are written in reverse order
        for (int i = 0; i < bytes.length; ++i) {
            // %02x on a byte prints its unsigned value, so a negative byte such as -1 becomes
            // "ff".
            builder.append(String.format("%02x", bytes[bytes.length - i - 1]));
        }

        return builder.toString();
    }

    /**
     * Same lowercase two-digit formatting, but the bytes stay in array order. An empty array gives
     * "".
     */
    public static String byteArrayToHexString(byte[] macAddr) {
        StringBuilder sb = new StringBuilder(macAddr.length * 2);
        for (int i = 0; i < macAddr.length; i++) {
            sb.append(String.format("%02x", macAddr[i]));
        }

        return sb.toString();
    }
}
