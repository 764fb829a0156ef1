/*
 * Pairs automation trigger conditions with one-byte codes and resolves a code back to its constant
 * with a linear scan. The codes leave gaps at 0x04, 0x08 to 0x0a, 0x18 and 0x1c to 0x1d, so
 * looking up any of those returns null.
 */
package rogo.iot.module.rogocore.sdk.define;

public enum IoTAutoEventValueType {
    OnOff(0x01),
    On(0x02),
    Off(0x03),

    DoorEventOpenClose(0x05),
    DoorEventOpen(0x06),
    DoorEventClose(0x07),

    BatteryLE(0x0b),
    BatteryGE(0x0c),
    SinglePress(0x0d),
    DoublePress(0x0e),
    LongPress(0x0f),

    FireAlarm(0x10),

    Motion(0x11),
    NoMotion(0x12),

    LightCondLE(0x13),
    LightCondGE(0x14),

    TempIN(0x15),
    TempLE(0x16),
    TempGE(0x17),

    HumidIN(0x19),
    HumidLE(0x1a),
    HumidGE(0x1b),

    NoMotionFromMotion(0x1e),

    /**
     * 0xFF is the int 255, so it matches only when callers pass the unsigned value, not a
     * sign-extended byte of -1.
     */
    AllValue(0xFF)
    ;


    private int code;


    IoTAutoEventValueType(int code) {
        this.code = code;

    }

    /**
     * Matches against the code field, so getEventType(0x11) returns Motion.
     */
    public static IoTAutoEventValueType getEventType(int type) {

        for (IoTAutoEventValueType valueType : IoTAutoEventValueType.values()) {
            if (valueType.code == type) {
                return valueType;
            }
        }

        return null;
    }

    public int getCode() {
        return code;
    }
}
