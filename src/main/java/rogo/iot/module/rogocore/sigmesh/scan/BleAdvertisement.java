/*
 * Bundles one scan result: the Bluetooth device, its raw advertisement bytes, the signal strength,
 * an optional node UUID, and a MAC address read from the device.
 */
package rogo.iot.module.rogocore.sigmesh.scan;

import android.bluetooth.BluetoothDevice;

public class BleAdvertisement {

    private BluetoothDevice bluetoothDevice;
    private byte[] advertiseData;
    private int rssi;
    private String nodeUuid;
    private String macAddress;

    /**
     * Leaves every field unset, so the MAC address stays null until a setter fills it.
     */
    public  BleAdvertisement(){

    }

    public BleAdvertisement(BluetoothDevice bluetoothDevice, byte[] advertiseData, int rssi) {
        this.bluetoothDevice = bluetoothDevice;
        // The address is read at construction, so a null device throws here.
        this.macAddress = bluetoothDevice.getAddress();
        this.advertiseData = advertiseData;
        this.rssi = rssi;
    }
    /**
     * Same as the three-argument form but also stores the node UUID; without it, nodeUuid stays
     * null.
     */
    public BleAdvertisement(BluetoothDevice bluetoothDevice,String uuid, byte[] advertiseData, int rssi) {
        this.bluetoothDevice = bluetoothDevice;
        this.macAddress = bluetoothDevice.getAddress();
        this.advertiseData = advertiseData;
        this.rssi = rssi;
        this.nodeUuid = uuid;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * This can set an address that differs from the stored device's, because nothing keeps the two
     * in step.
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
        // Refreshes the MAC address to match the new device.
        this.macAddress = bluetoothDevice.getAddress();
    }

    public String getNodeUuid() {
        return nodeUuid;
    }

    public void setNodeUuid(String nodeUuid) {
        this.nodeUuid = nodeUuid;
    }

    public byte[] getAdvertiseData() {
        return advertiseData;
    }

    public void setAdvertiseData(byte[] advertiseData) {
        this.advertiseData = advertiseData;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
