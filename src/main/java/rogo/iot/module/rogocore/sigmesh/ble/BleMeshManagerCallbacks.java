package rogo.iot.module.rogocore.sigmesh.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * Link events of the BLE library plus the mesh PDUs carried over the link.
 */
public interface BleMeshManagerCallbacks extends BleManagerCallbacks {

    /**
     * A PDU notified by the node on its Data Out characteristic. mtu is the largest PDU the link
     * carries.
     */
    void onDataReceived(BluetoothDevice bluetoothDevice, int mtu, byte[] pdu);

    /**
     * A PDU written to the node's Data In characteristic has been sent.
     */
    void onDataSent(BluetoothDevice device, int mtu, byte[] pdu);
}
