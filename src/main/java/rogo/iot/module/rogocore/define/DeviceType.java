package rogo.iot.module.rogocore.define;

import rogo.iot.module.rogocore.sdk.define.IoTDeviceType;

/**
 * Device type of a command target. Ids are the IoTDeviceType codes, so they compare directly with
 * the int device types carried in commands.
 */
public enum DeviceType {
    ALL(IoTDeviceType.ALL), LIGHT(IoTDeviceType.LIGHT), SWITCH(IoTDeviceType.SWITCH);

    private final int id;

    DeviceType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * An id with no constant here gives ALL, never null.
     */
    public static DeviceType getDeviceType(int id) {
        for (DeviceType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return ALL;
    }
}
