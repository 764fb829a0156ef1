/*
 * Byte codes for the origin of a message, with 0x00 for an unknown sender and app, web, platform,
 * device, rule and voice sources after it.
 */
package rogo.iot.module.rogocore.msg;

public class MsgSenderFrom {

    public static final byte UNKNOWN                    = 0x00;
    public static final byte APP                        = 0x0D;
    public static final byte WEB                        = 0x0E;
    public static final byte IOS                        = 0x0F;
    public static final byte ANDROID                    = 0x10;
    public static final byte DEVICE                     = 0x11;
    public static final byte SCENARIO                   = 0x12;
    /**
     * Scenario, automation and schedule each have a plain code and a UUID_V4 variant one higher.
     */
    public static final byte SCENARIO_UUID_V4           = 0x13;
    public static final byte AUTOMATION                 = 0x14;
    public static final byte AUTOMATION_UUID_V4         = 0x15;
    public static final byte SCHEDULE                   = 0x16;
    public static final byte SCHEDULE_UUID_V4           = 0x17;
    /**
     * ALEXA is 0x21 and GOOGLE_VOICE 0x20, so the list is not in value order.
     */
    public static final byte ALEXA                      = 0x21;
    public static final byte GOOGLE_VOICE               = 0x20;
}
