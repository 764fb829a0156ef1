/*
 * Holds integer codes for commands, notifications, attribute formats and events, extending the
 * IoTFeature constants. Every value in this class is distinct, so a code identifies exactly one
 * name here. Names with the CMD_ prefix and the NOTIFY_ prefix often pair up, for example
 * CMD_GET_FW_INFORMATION 460 and NOTIFY_FW_INFORMATION 560. The offsets vary between pairs, so no
 * pairing can be worked out arithmetically.
 */
package rogo.iot.module.rogocore.attribute;

import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class TypeAttr extends IoTFeature {
    /**
     * Control codes sit at 397–401, while the CMD_SYNC_ codes take 402–407 and then jump to 411.
     */
    public static final int CMD_CONTROL = 400;
    public static final int CMD_CONTROL_IR_RAW = 399;
    public static final int CMD_CONTROL_BYTES = 398;
    public static final int CMD_IM_ONLINE = 397;
    public static final int CMD_ADD_ANDROID_GATEWAY = 401;
    public static final int CMD_SYNC_NEW_DEVICE = 402;
    public static final int CMD_SYNC_DEVICE_REMOVED = 403;
    public static final int CMD_SYNC_NEW_AUTOMATION = 404;
    public static final int CMD_SYNC_AUTOMATION_REMOVED = 405;
    public static final int CMD_SYNC_AUTOTOMATION_UPDATED = 406;
    public static final int CMD_SYNC_DEVICE_GROUP_CHANGE = 407;
    public static final int CMD_SYNC_ALL_DATA = 411;


    /**
     * Version one and version two of this switch use adjacent codes, 800 and 801.
     */
    public static final int ONOFF_SWITCH_ROGO_V1 = 800;
    public static final int ONOFF_SWITCH_ROGO_V2 = 801;
    /**
     * This older sensor-info code is the only value below 200 in the class.
     */
    public static final int LOG_SENSOR_INFO_OLD = 152;

    /**
     * Old and new codes are kept as separate constants: log attributes 261 and 811, and state 250
     * and 810.
     */
    public static final int IOT_LOG_ATTR_OLD = 261;
    public static final int IOT_LOG_ATTR_NEW = 811;

    public static final int IOT_STATE_OLD = 250;
    public static final int IOT_STATE_NEW = 810;

    /**
     * Codes in the 10000 range cover debug log enabling, requests and notifications (10000–10004),
     * monitoring, state and request support (10010–10012).
     */
    public static final int CMD_REQUEST_SUPPORT = 10010;
    public static final int CMD_ENABLE_DEBUGLOG = 10000;

    /**
     * The GET request codes run 448–453, and the device and network operations take 460–467.
     */
    public static final int CMD_GET_DEBUGLOG_DEVICE = 10003;
    public static final int CMD_GET_LOG_SENSOR_DEVICE = 448;
    public static final int CMD_GET_STATE_AND_LOG_DEVICE = 449;
    public static final int CMD_GET_STATE_MULTI_DEVICES = 450;
    public static final int CMD_GET_STATUS_MESH_NETWORK = 451;
    public static final int CMD_GET_STATUS_ZIGBEE_NETWORK = 452;
    public static final int CMD_GET_STATUS_IR_RX_TX = 453;

    public static final int CMD_GET_FW_INFORMATION = 460;
    public static final int CMD_SET_AIR_PLAY_MODE = 461;
    public static final int CMD_FORCE_RESET_MESH_DEVICE = 462;
    public static final int CMD_GET_DEBUGLOG_DEVICE2 = 10001;
    public static final int CMD_SET_ZIGBEE_PAIRING_MODE = 463;
    public static final int CMD_UPDATE_MESH_DEVICE_KEY = 464;
    public static final int CMD_IR_ENABLE_MODE = 465;
    public static final int CMD_GET_NEXT_MESH_ADDRESS = 466;

    public static final int CMD_SET_MESH_MODE = 467;
    /**
     * Notifications mostly sit in 501–560, apart from the two debug log notifications, 10002 and
     * 10004, in the 10000 range.
     */
    public static final int NOTIFY_DEBUGLOG_DEVICE_2 = 10004;
    public static final int NOTIFY_DEBUGLOG_DEVICE = 10002;
    public static final int NOTIFY_FW_INFORMATION = 560;
    public static final int NOTIFY_STATUS_REQUEST = 501;
    public static final int NOTIFY_PROCESS_STATUS = 502;
    public static final int NOTIFY_STATUS_IR_RX_TX = 508;
    public static final int NOTIFY_IR_DATA_LEARNED = 520;
    public static final int NOTIFY_LOG_SENSOR_DEVICE = 550;
    public static final int NOTIFY_STATE_AND_LOG_DEVICE = 509;
    public static final int NOTIFY_NEXT_MESH_ADDRESS = 513;
    public static final int NOTIFY_STATE_MULTI_DEVICE = 510;
    public static final int NOTIFY_STATUS_MESH_NETWORK = 504;
    public static final int NOTIFY_ZIGBEE_DQ_DEVICES_PAIRED = 507;
    public static final int NOTIFY_STATUS_ZIGBEE_NETWORK = 505;
    public static final int NOTIFY_STATE_DEVICE = 511;
    public static final int NOTIFY_STATE_EVENT_VALUE = 512;
    public static final int CMD_GET_STATE = 10012;
    public static final int CMD_GET_MONITORING = 10011;
    /**
     * This is the only EVENT_ code in the class, at 600.
     */
    public static final int EVENT_CLOUD_CHANGE = 600;
}
