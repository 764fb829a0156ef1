/*
 * Maps air-conditioner fan speeds to integer values, with 0xFF (255) as LvlUnderfine, and resolves
 * a value back to its constant by scanning values().
 */
package rogo.iot.module.rogocore.sdk.define;

public enum IoTIrAcFanMode {

    Auto(0x00),
    Lvl1(0x01),
    Lvl2(0x02),
    Lvl3(0x03),
    Lvl4(0x04),
    LvlUnderfine(0xff);


    int value;

    private IoTIrAcFanMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    public static IoTIrAcFanMode getIoTIrAcFanMode(int value) {

        for (IoTIrAcFanMode fanMode : values()) {

            if (fanMode.value == value) {
                return fanMode;
            }
        }

        // A value outside 0 to 4 and 255, such as 7, returns null, not LvlUnderfine.
        return null;
    }
}
