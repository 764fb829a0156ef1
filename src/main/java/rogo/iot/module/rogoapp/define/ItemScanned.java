/*
 * Holds one scanned device: its id and product, an optional network address, and an address and
 * icon that can be added later. The static Build factories create it, and setAddressProduct and
 * setIconProduct return the same object so calls chain, e.g. Build(id,
 * product).setAddressProduct(addr).setIconProduct(icon).
 */
package rogo.iot.module.rogoapp.define;

import rogo.iot.module.rogocore.sdk.entity.IoTProduct;

public class ItemScanned {
    private String id;
    private String address;
    private IoTProduct rogoProduct;
    private int icon;
    private int nwkAddr;

    /**
     * Leaves nwkAddr at 0, the int default, for callers that have no network address.
     */
    public static ItemScanned Build(String id, IoTProduct product) {
        return new ItemScanned(id, product);
    }

    public static ItemScanned Build(String id, IoTProduct product, int nwkAddr) {
        return new ItemScanned(id, product, nwkAddr);
    }

    /**
     * Chainable form of setAddress; it returns this instead of void.
     */
    public ItemScanned setAddressProduct(String address) {
        setAddress(address);
        return this;
    }

    /**
     * Chainable form of setIcon; it returns this instead of void.
     */
    public ItemScanned setIconProduct(int v) {
        setIcon(v);
        return this;
    }

    private ItemScanned(String id, IoTProduct rogoProduct) {
        this.id = id;
        this.rogoProduct = rogoProduct;
    }

    public ItemScanned(String id, IoTProduct rogoProduct, int nwkAddr) {
        this.id = id;
        this.rogoProduct = rogoProduct;
        this.nwkAddr = nwkAddr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public IoTProduct getRogoProduct() {
        return rogoProduct;
    }

    public void setRogoProduct(IoTProduct rogoProduct) {
        this.rogoProduct = rogoProduct;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getNwkAddr() {
        return nwkAddr;
    }

    public void setNwkAddr(int nwkAddr) {
        this.nwkAddr = nwkAddr;
    }
}
