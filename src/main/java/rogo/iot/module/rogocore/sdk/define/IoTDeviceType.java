/*
 * Defines integer device-category codes as public constants. Control devices use small positive
 * numbers, sensors sit in the 30s, GATE is 100, and the catch-all values are negative, zero or
 * above 1000.
 */
package rogo.iot.module.rogocore.sdk.define;

/**
 -1: Other Device
 0: All Device
 2: Light
 3: Switch
 4: Ổ cắm
 5: Curtain
 6: Doorlock
 10: AV Device (MediaBox)
 11: UsbDongle
 12: Repeater

 16: AC
 */
public class IoTDeviceType {

    public static final int PLUG = 4;
    public static final int SWITCH = 3;
    public static final int LIGHT = 2;
    public static final int CURTAINS = 5;
    public static final int DOORLOCK = 6;
    public static final int SWITCH_SCENE = 21;
    public static final int MEDIA_BOX = 10;
    public static final int USB_DONGLE = 11;
    public static final int REPEATER = 12;
    public static final int TV = 17;
    public static final int AC = 16;
    public static final int FAN = 18;
    public static final int MOTOR_CONTROLLER = 19;
    public static final int BUTTON_DASH = 20;
    /**
     * LUX_SENSOR (35) falls in the same 30 to 36 band as the sensor constants further down, not
     * beside the control devices it is declared among.
     */
    public static final int LUX_SENSOR = 35;

    // control device
    public static final int GATE = 100;


    /**
     * OTHER (-1) and ALL (0) are sentinels, so no real category may use either value.
     */
    public static final int OTHER = -1;
    public static final int ALL = 0;
    /**
     * SENSOR_DEVICE, OTHER_CONTROL_DEVICE and IR_DEVICE use values from 1001 to 1003, well clear
     * of every specific category code in this class.
     */
    public static final int SENSOR_DEVICE = 1001; // in any sensor
    public static final int OTHER_CONTROL_DEVICE = 1002;
    public static final int IR_DEVICE = 1003;



    /**
     * Sensor codes run from 30 to 36 together with LUX_SENSOR, so a range check of 30 to 36 covers
     * every sensor constant declared here.
     */
    public static final int TEMP_SENSOR = 30;
    public static final int DOOR_SENSOR = 31;
    public static final int SMOKE_SENSOR = 32;
    public static final int MOTION_LUX_SENSOR = 33;
    public static final int MOTION_SENSOR = 34;
    public static final int DUST_SENSOR = 36;
}
