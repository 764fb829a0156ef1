/*
 * Scan result for Wile devices that adds nothing to IoTBleScanned. Both constructors pass their
 * arguments through unchanged, one with a UUID and one without.
 */
package rogo.iot.module.rogocore.sdk.entity;

import android.bluetooth.BluetoothDevice;

public class IoTWileScanned extends IoTBleScanned{
    public IoTWileScanned(BluetoothDevice device, String uuidWile, byte[] data, int rssi, IoTProduct ioTProduct) {
        super(device, uuidWile, data, rssi, ioTProduct);
    }

    public IoTWileScanned(BluetoothDevice device, byte[] data, int rssi, IoTProduct ioTProduct) {
        super(device, data, rssi, ioTProduct);
    }
}
