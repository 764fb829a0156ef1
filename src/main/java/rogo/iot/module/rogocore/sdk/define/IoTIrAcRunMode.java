/*
 * Maps air-conditioner run modes to integer values, with 0xFF (255) as NextMode, and resolves a
 * value back to its constant by scanning values().
 */
package rogo.iot.module.rogocore.sdk.define;

public enum IoTIrAcRunMode {

    Auto(0x00),
    Cool(0x01),
    Dry(0x02),
    Heat(0x03),
    Fan(0x04),
    NextMode(0xff);


    int value;

    private IoTIrAcRunMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    public static IoTIrAcRunMode getIoTIrAcRunMode(int value) {

        for (IoTIrAcRunMode runMode : values()) {

            if (runMode.value == value) {
                return runMode;
            }
        }

        // An unmatched value, such as 5, returns null; NextMode is returned only for 255.
        return null;
    }

}
