/*
 * Byte codes that name a message section: the high values from 0xBC up pick a feature area, the
 * low values 0x01 to 0x0A a data area.
 */
package rogo.iot.module.rogocore.msg;

public class MsgCmdSection {

    /**
     * Values above 0x7F need the (byte) cast because Java bytes are signed; 0xFF is stored as -1,
     * so compare against these constants, not int literals.
     */
    public static final byte VENDOR         = (byte) 0xFF;
    public static final byte SYNC           = (byte) 0xBC;
    public static final byte ANDROID        = (byte) 0xC0;
    public static final byte MESH           = (byte) 0xC2;
    public static final byte ZIGBEE         = (byte) 0xC3;
    public static final byte MATTER         = (byte) 0xC4;
    public static final byte RESET          = (byte) 0xBE;
    public static final byte WILE           = (byte) 0xC1;
    public static final byte IR             = (byte) 0xC5;

    public static final byte STATE          = 0x01;
    public static final byte GROUP          = 0x03;
    public static final byte DEVICE         = 0x04;
    public static final byte INFO_AND_SETTING = 0X05;
    public static final byte TIME           = 0X0A;

}
