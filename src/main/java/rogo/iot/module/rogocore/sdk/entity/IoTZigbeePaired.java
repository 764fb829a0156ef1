/*
 * Mutable record of a freshly paired Zigbee device: its MAC, matched product and integer network
 * address. The constructor sets all three, and each can be replaced through its setter.
 */
package rogo.iot.module.rogocore.sdk.entity;

public class IoTZigbeePaired {
    private String mac;
    private IoTProduct ioTProduct;
    private int nwkAddr;

    public IoTZigbeePaired(String mac, IoTProduct ioTProduct, int nwkAddr) {
        this.mac = mac;
        this.ioTProduct = ioTProduct;
        this.nwkAddr = nwkAddr;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public IoTProduct getIoTProduct() {
        return ioTProduct;
    }

    public void setIoTProduct(IoTProduct ioTProduct) {
        this.ioTProduct = ioTProduct;
    }

    public int getNwkAddr() {
        return nwkAddr;
    }

    public void setNwkAddr(int nwkAddr) {
        this.nwkAddr = nwkAddr;
    }
}
