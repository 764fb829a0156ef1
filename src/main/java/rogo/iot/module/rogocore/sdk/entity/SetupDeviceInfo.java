package rogo.iot.module.rogocore.sdk.entity;

/**
 * What the user chose for a device being added: its mac, label and group (null for none), plus,
 * for Zigbee, the product id, device sub type and network address found while pairing.
 */
public class SetupDeviceInfo {
    private String mac;
    private String label;
    private String groupId;
    private String productId;
    private int deviceSubType;
    private int nwkAddr;

    public SetupDeviceInfo(String mac, String label, String groupId) {
        this.mac = mac;
        this.label = label;
        this.groupId = groupId;
    }

    public SetupDeviceInfo(String mac, String label, String groupId, String productId, int deviceSubType, int nwkAddr) {
        this(mac, label, groupId);
        this.productId = productId;
        this.deviceSubType = deviceSubType;
        this.nwkAddr = nwkAddr;
    }

    public String getMac() {
        return mac;
    }

    public String getLabel() {
        return label;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getProductId() {
        return productId;
    }

    public int getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(int deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public int getNwkAddr() {
        return nwkAddr;
    }
}
