/*
 * Defines integer IR key codes used by the remote enums. Digits 0 to 9 map to themselves, power
 * keys take 10 to 12, and the temperature bounds are 16 and 30. Fan and swing modes take 40 to 48,
 * and menu, navigation, media, volume and channel keys take 60 to 77.
 */
package rogo.iot.module.rogocore.sdk.define;

public class IoTIrCode {

    /**
     * UNDERFINE is -1, outside every key code in this class, so it cannot clash with NUM_0.
     */
    public static final int UNDERFINE = -1;

    public static final int NUM_0 = 0;
    public static final int NUM_1 = 1;
    public static final int NUM_2 = 2;
    public static final int NUM_3 = 3;
    public static final int NUM_4 = 4;
    public static final int NUM_5 = 5;
    public static final int NUM_6 = 6;
    public static final int NUM_7 = 7;
    public static final int NUM_8 = 8;
    public static final int NUM_9 = 9;

    public static final int POWER = 10;
    public static final int POWER_ON = 11;
    public static final int POWER_OFF = 12;


    /**
     * Each temperature code equals the degree in its name, so TEMP_16 is 16 and TEMP_30 is 30.
     */
    public static final int TEMP_16 = 16;
    public static final int TEMP_30 = 30;


    /**
     * IoTIrTv reuses this 60 to 77 block by value.
     */
    public static final int MENU = 60;
    public static final int MODE = 61;
    public static final int BACK = 62;
    public static final int OK = 63;
    public static final int HOME = 64;

    public static final int APPLICATION = 65;
    public static final int MEDIA = 66;
    public static final int PLAY_PAUSE = 67;



    public static final int NAV_CENTER = 68;
    public static final int NAV_UP = 69;
    public static final int NAV_DOWN = 70;
    public static final int NAV_LEFT = 71;
    public static final int NAV_RIGHT = 72;


    public static final int VOL_UP = 73;
    public static final int VOL_DOWN = 74;

    public static final int MUTE = 75;

    public static final int CHANNEL_NEXT = 76;
    public static final int CHANNEL_PREVIOUS = 77;


    /**
     * The fan levels are the base 40 plus 2 to 6, the same values IoTIrFan writes as 40 + 2
     * through 40 + 6.
     */
    public static final int MODE_SWTCHING_FAN_SPEED = 40;
    public static final int MODE_AUTO_FAN_SPEED = 41;

    public static final int FAN_LV1 = 42;
    public static final int FAN_LV2 = 43;
    public static final int FAN_LV3 = 44;
    public static final int FAN_LV4 = 45;
    public static final int FAN_LV5 = 46;


    public static final int MODE_SWITCHING_SWING = 47;
    public static final int MODE_AUTO_SWING = 48;

}
