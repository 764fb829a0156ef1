/*
 * Holds integer manufacturer identifiers. Platform and partner codes use the low range, OTHER is
 * 255 and UNKNOWN is -1, and third-party brand codes run from 200 to 213.
 */
package rogo.iot.module.rogocore.sdk.define;

public class IoTManufacturer {

    public final static int FPT_PLAY = 0x0001;

    /**
     * ROGO is 0, the same as Java's default int, so an unset int field reads as ROGO rather than
     * UNKNOWN.
     */
    public final static int ROGO = 0x0000;

    public final static int RANDONG = 99;

    public final static int DIENQUANG = 100;

    public final static int ROGO_RAL_OEM_FPT_PLAY = 101;

    public final static int TUYA = 0x0028;
    public final static int YALE = 0x0032;

    public final static int AQARA = 0x001E; //30

    public final static int OTHER = 0xff;
    public final static int UNKNOWN = -1;




    // 3rd
    public static final int SAMSUNG = 200;
    public static final int SONY = 201;
    public static final int LG = 202;
    public static final int SHARP = 203;
    public static final int TCL = 204;
    public static final int CASPER = 205;
    public static final int TOSHIBA = 206;
    public static final int PANASONIC = 207;
    public static final int DAIKIN = 208;
    public static final int MIDEA = 209;
    public static final int GREE = 210;
    public static final int ELECTRONUX = 211;
    public static final int BEKO = 212;
    public static final int AQUA = 213;
}
