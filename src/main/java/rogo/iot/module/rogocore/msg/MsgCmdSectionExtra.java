/*
 * Sub-command byte codes, grouped by the section named in their prefix. Codes repeat between
 * groups: 0xC1 is VENDOR_MOTOR_SET_TYPE, MESH_MODE and ZIGBEE_PAIRING_START, and 0x01 appears in
 * several groups, so a code can only be read together with its section.
 */
package rogo.iot.module.rogocore.msg;

public class MsgCmdSectionExtra {
    public static final byte VENDOR_MOTOR_SET_TYPE                         = (byte) 0xC1;
    public static final byte VENDOR_MOTOR_CALIB                            = (byte) 0xC0;

    public static final byte MESH_UPDATE_DEVICE_KEY                        = (byte) 0xC2;
    public static final byte MESH_FORCE_RESET_NODE                         = (byte) 0xC3;
    public static final byte MESH_MODE                                     = (byte) 0xC1;
    public static final byte MESH_GET_NEXT_ADDRESS_AVAILABLE               = (byte) 0xC0;

    public static final byte TIME_COUNTDOWN_CONTROL_ADD                    = (byte) 0x01;
    public static final byte TIME_COUNTDOWN_CONTROL_REMOVE                 = (byte) 0x02;

    public static final byte ZIGBEE_PAIRING_START                          = (byte) 0xC1;
    public static final byte ZIGBEE_PAIRING_CANCEL                         = (byte) 0xC2;
    public static final byte ZIGBEE_CHECK_AVAILABLE                        = (byte) 0xC0;

    /**
     * These continue the zigbee range after the pairing codes at 0xC3 and 0xC4, so the two zigbee
     * groups share no value.
     */
    public static final byte ZIGBEE_NEW_DEVICE_PRODUCT_PAIRED              = (byte) 0xC3;
    public static final byte ZIGBEE_NEW_DEVICE_UNDERFINDE_PAIRED           = (byte) 0xC4;


    /**
     * Sync codes split into entity data at 0x01 and 0x02 and device and automation changes from
     * 0x10 up.
     */
    public static final byte SYNC_ENTITIES_DATA                            = (byte) 0x01;
    public static final byte SYNC_ENTITY_ITEM_DATA                         = (byte) 0x02;
    public static final byte SYNC_NEW_DEVICE_JOINED                        = (byte) 0x10;
    public static final byte SYNC_DEVICE_UPDATING                          = (byte) 0x11;
    public static final byte SYNC_DEVICE_REMOVE                            = (byte) 0x12;
    public static final byte SYNC_AUTOMATION                               = (byte) 0x13;
    public static final byte SYNC_AUTOMATION_REMOVE                        = (byte) 0x14;


    /**
     * State codes jump from 0x01 to 0x0a, leaving the values between unassigned.
     */
    public static final byte STATE_EVENT                                   = (byte) 0x01;
    public static final byte STATE_DEVICE                                  = (byte) 0x0a;
    public static final byte STATE_DEVICE_ATTRIBUTES                       = (byte) 0x0b;

    public static final byte DEVICE_SET_GROUP                              = (byte) 0x01;
    public static final byte DEVICE_CHANGE_GROUP                           = (byte) 0x02;
    public static final byte DEVICE_REMOVE_GROUP                           = (byte) 0x03;

    public static final byte ANDROID_SIMULATE_KEY                          = (byte) 0x01;
    public static final byte ANDROID_AIRPLAY_SETTING                       = (byte) 0x02;
    /**
     * This Android code jumps to 0x0C after 0x01 and 0x02.
     */
    public static final byte ANDROID_IR_SEI_RAW_DATA                       = (byte) 0x0C;


    /**
     * IR codes run from 0x01 to 0x04 with no gaps.
     */
    public static final byte IR_CHECK_AVAILABLE                            = (byte) 0x01;
    public static final byte IR_LEARN_REQUEST                              = (byte) 0x02;
    public static final byte IR_DATA_LEARNED                               = (byte) 0x03;
    public static final byte IR_FIRE_RAW_REQUEST                           = (byte) 0x04;
}
