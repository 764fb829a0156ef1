/*
 * Carries one Bluetooth LE scan result: the Android BluetoothDevice, its advertisement bytes, the
 * RSSI signal strength and the IoTProduct matched to it, with an optional mesh UUID. The two
 * constructors differ only in whether uuidMesh is set. The byte array is kept by reference, so
 * later changes by the caller show through getDatas.
 */
package rogo.iot.module.rogocore.sdk.entity;

import android.bluetooth.BluetoothDevice;

public class IoTBleScanned {
    private BluetoothDevice device;
    private String uuidMesh;
    private byte[] datas;
    private int rssi;
    private IoTProduct ioTProduct;

    public IoTBleScanned(BluetoothDevice device, String uuidMesh, byte[] datas, int rssi, IoTProduct ioTProduct) {
        this.device = device;
        this.uuidMesh = uuidMesh;
        this.datas = datas;
        this.rssi = rssi;
        this.ioTProduct = ioTProduct;
    }

    /**
     * Leaves uuidMesh null; use this for results that carry no mesh UUID.
     */
    public IoTBleScanned(BluetoothDevice device, byte[] datas, int rssi, IoTProduct ioTProduct) {
        this.device = device;
        this.datas = datas;
        this.rssi = rssi;
        this.ioTProduct = ioTProduct;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getUuidMesh() {
        return uuidMesh;
    }

    public void setUuidMesh(String uuidMesh) {
        this.uuidMesh = uuidMesh;
    }

    public byte[] getDatas() {
        return datas;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public IoTProduct getIoTProduct() {
        return ioTProduct;
    }

    public void setIoTProduct(IoTProduct ioTProduct) {
        this.ioTProduct = ioTProduct;
    }
}
