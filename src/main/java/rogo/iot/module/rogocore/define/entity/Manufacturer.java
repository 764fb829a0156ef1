/*
 * Maps numeric manufacturer ids, as carried at index 0 of device product infos, to named
 * constants, falling back to UNKNOWN (id -1) for any id not listed.
 */
package rogo.iot.module.rogocore.define.entity;

import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public enum Manufacturer {
    UNKNOWN(-1),
    ROGO(0),
    FPT_PLAY(1),
    FPT_PLAY_OEM_SEI(2),
    FPT_PLAY_OEM_RD(3),
    AQARA(30),
    TUYA(40),
    DIENQUANG(100),
    RANGDONG(101);

    public int manufactureId;

    Manufacturer(int manufactureId) {
        this.manufactureId = manufactureId;
    }

    public int getManufactureId() {
        return manufactureId;
    }

    /**
     * Linear scan over values(); the first constant with an equal id wins, so ids must stay unique
     * among constants. Example: 30 returns AQARA, 7 returns UNKNOWN.
     */
    public static Manufacturer getManufacturer(int manufactureId) {
        for (Manufacturer manufacturer : values()) {
            if (manufacturer.getManufactureId() == manufactureId) {
                return manufacturer;
            }
        }
        return UNKNOWN;
    }

    /**
     * getManufacturer of device from its product infos. Returns UNKNOWN if the device
     * or its product infos are missing or malformed.
     */
    public static Manufacturer getManufacturer(IoTDevice deviceItem) {
        if (deviceItem == null) return UNKNOWN;
        try {
            // Only an array of exactly three entries is accepted, so an array of length 4 yields
            // UNKNOWN even when index 0 holds a known id.
            if (deviceItem.getProductInfos() != null && deviceItem.getProductInfos().length == 3) {
                return getManufacturer(deviceItem.getProductInfos()[0]);
            }
            return UNKNOWN;
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

}
