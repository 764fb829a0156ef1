/*
 * Lists integer feature codes as public constants. Basic control and state features use the low
 * range, sensor events run from 48 to 56 plus 61, and button presses use 60 and 90 to 92. IR uses
 * 81 and 82, and relative, synchronised and notification actions sit in the 300s.
 */
package rogo.iot.module.rogocore.sdk.define;

public class IoTFeature {

    public static final int NONE = 0;
    public static final int ONOFF = 1;
    public static final int OPEN_CLOSE_STOP_MOVING = 2;
    public static final int LOCK_UNLOCK = 3;
    public static final int BATTERY = 9;
    public static final int POSITION = 11;
    public static final int TEMPERATURE = 20;
    public static final int BRIGHTNESS = 28;
    public static final int KELVIN = 29;
    /**
     * BRIGHTNESS_KELVIN (30) is its own code, not a bitwise or arithmetic combination of
     * BRIGHTNESS (28) and KELVIN (29).
     */
    public static final int BRIGHTNESS_KELVIN = 30;
    public static final int COLOR_HSV = 31;
    public static final int COLOR_HSL = 32;

    /**
     * The motor info codes are declared in descending order: MOTOR_TYPE_INFO (226) comes before
     * MOTOR_CALIB_TIME_INFO (225).
     */
    public static final int MOTOR_TYPE_INFO = 226;

    public static final int MOTOR_CALIB_TIME_INFO = 225;

    // Sensor
    // door
    public static final int DOOR_EVT = 51;
    // temp
    public static final int TEMP_EVT = 49;
    // humid
    public static final int HUMID_EVT = 48;
    // temp + humid
    public static final int TEMP_HUMID_EVT = 50;
    // motion + lux
    public static final int MOTION_LUX_EVT = 52;
    // motion
    public static final int MOTION_EVT = 53;
    // lux
    public static final int LUX_EVT = 54;
    // smoke
    public static final int SMOKE_EVT = 55;
    // wall mounted
    public static final int WALL_MOUNTED_EVT = 56;

    /**
     * DUST_PM1_25_10 (61) is numbered just after BUTTON_PRESS_EVT (60), so the sensor-event values
     * are not one contiguous block.
     */
    public static final int DUST_PM1_25_10 = 61;

    // button -> push click...
    public static final int BUTTON_PRESS_EVT = 60;
    // button long press
    public static final int LONG_PRESS_EVT = 91;
    // button signlne press
    public static final int SINGLE_PRESS_EVT = 90;
    // button double press
    public static final int DOUBLE_PRESS_EVT = 92;
    // IR -----------------------------------
    public static final int IR_RX_OLD = 81;
    public static final int IR_TX_OLD = 82;

    // IR -----------------------------------
    // SIMULATOR ----------------------------
    public static final int SIMULATOR_REMOTE_SMART_TV_OLD = 332;

    /**
     * Step actions for brightness and colour temperature take 320 to 323, while REVERSE_ONOFF and
     * SYNC_ONOFF below take 310 and 311.
     */
    public static final int BRIGHTNESS_UP = 320;
    public static final int BRIGHTNESS_DOWN = 321;
    public static final int KELVIN_WARM_UP = 322;
    public static final int KELVIN_WARM_DOWN = 323;
    public static final int REVERSE_ONOFF = 310;
    public static final int SYNC_ONOFF = 311;

    // push notif
    public static final int PUSH_NOTIFICATION = 330;


}
