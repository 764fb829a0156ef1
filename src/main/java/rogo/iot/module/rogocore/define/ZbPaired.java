package rogo.iot.module.rogocore.define;

/**
 * A zigbee device paired to a dongle, kept in DeviceExtraInfo.zbPaireds keyed by its mac: the
 * product id and network address the dongle reported for it.
 */
public class ZbPaired {
    private String productId;
    private int nwkAddr;

    public String getProductId() {
        return productId;
    }

    public int getNwkAddr() {
        return nwkAddr;
    }
}
