/*
 * Holds what is needed to send a control command to one device: its uuid and root uuid, a source
 * address, a protocol control value, element ids and a product-info array. The three product
 * accessors and isControlable read fixed positions of productInfos, so that array must be set
 * before they are called, with at least three entries for getDevSubType.
 */
package rogo.iot.module.rogocore.define.entity;

public class IoTControlInfo {
    private String uuid;
    private String rootUuid;
    private int srcAddr;
    private int protocolCtl;
    private int[] elementIds;
    /**
     * Positional array: index 0 is read as the manufacturer id, 1 as the device type and 2 as the
     * subtype. The setter keeps the caller's array reference, not a copy.
     */
    private int[] productInfos;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRootUuid() {
        return rootUuid;
    }

    public void setRootUuid(String rootUuid) {
        this.rootUuid = rootUuid;
    }

    public int getSrcAddr() {
        return srcAddr;
    }

    public void setSrcAddr(int srcAddr) {
        this.srcAddr = srcAddr;
    }

    public int getProtocolCtl() {
        return protocolCtl;
    }

    public void setProtocolCtl(int protocolCtl) {
        this.protocolCtl = protocolCtl;
    }

    public int[] getElementIds() {
        return elementIds;
    }

    public void setElementIds(int[] elementIds) {
        this.elementIds = elementIds;
    }

    public int[] getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(int[] productInfos) {
        this.productInfos = productInfos;
    }

    public int getDevType() {
        return productInfos[1];
    }

    public int getDevSubType() {
        return productInfos[2];
    }

    public int getManufacturer() {
        return productInfos[0];
    }

    public boolean isControlable() {
        // device types 2..6 accept control commands
        switch (productInfos[1]) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
        }
        return false;
    }
}
