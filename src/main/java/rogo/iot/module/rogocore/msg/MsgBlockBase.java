/*
 * Defines where each header field sits in a message payload, the one-byte keys that tag each block
 * after the header, and the sub-keys for block data. It also holds the payload array that
 * subclasses fill in. Two helpers log a payload as lowercase hex under the tag "debugPayload".
 */
package rogo.iot.module.rogocore.msg;

import rogo.iot.module.rogocore.utils.LogR;

/**
 * MsgBlockBase
 * with constants.
 */
public class MsgBlockBase {
    /**************************** payload index section ***************************/
    // 0-msgCmdType, 1-msgCmdSection, 2-msgCmdSectionExtra, 3-msgCmdData, 4-msgCmdData
    protected static final int INDEX_MSG_TYPE_0 = 0;
    protected static final int INDEX_MSG_SECTION_1 = 1;
    protected static final int INDEX_MSG_SECTION_EXTRA_2 = 2;
    protected static final int INDEX_MSG_DATA_3 = 3;
    protected static final int INDEX_MSG_DATA_4 = 4;

    /**
     * The two port bytes sit between the command-data bytes (3–4) and the transaction-id bytes
     * (7–8); these two indices are public while the rest are protected.
     */
    public static final int INDEX_TCP_UDP_PORT_5 = 5;
    public static final int INDEX_TCP_UDP_PORT_6 = 6;

    /**
     * The sender length byte at 10 tells how many sender bytes start at 11, so blocks begin at 11
     * plus that length rather than at a fixed offset.
     */
    protected static final int INDEX_TID_7 = 7;
    protected static final int INDEX_TID_8 = 8;
    protected static final int INDEX_SENDER_FROM_9 = 9;
    protected static final int INDEX_SENDER_SIZE_10 = 10;
    protected static final int INDEX_SENDER_DATA_11 = 11;

    /*************************** block keys section *******************************/
    public static final byte BLOCK_ID = 1;
    public static final byte BLOCK_ID_STRING = 2;
    public static final byte BLOCK_DATA = 3;
    public static final byte BLOCK_STRING = 4;
    public static final byte BLOCK_SHORT = 5;
    public static final byte BLOCK_INTEGER = 6;
    public static final byte BLOCK_LONG = 7;
    public static final byte BLOCK_STRING_KEY_OF_BLOCKDATA = 10;
    public static final byte BLOCK_HEX_KEY_OF_BLOCKDATA = 11;
    /**
     * Keys from here on are negative because Java bytes are signed, so these are the keys with the
     * top bit set.
     */
    public static final byte BLOCK_ENTITIES = -124;
    public static final byte BLOCK_CINF = -118;
    public static final byte BLOCK_ELEMENTS = -126;
    public static final byte BLOCK_ELMS_ATTR_VALUE = -127;
    public static final byte BLOCK_ATTR_VALUE = -128;
    public static final byte BLOCK_ATTRIBUTES = -125;
    public static final byte BLOCK_STATE_AND_LOG_CID = -117;
    public static final byte BLOCK_CONTROL_ADDTION = -115;
    public static final byte BLOCK_LOG_DATA = -116;
    public static final byte BLOCK_LARGE_DATA = -32;
    public static final byte BLOCK_LARGE_STRING = -31;

    public static final byte BLOCK_VENDOR_DATA = -33;

    /*************************** sub key section of block_data *******************************/
    public static final byte BLOCK_REQUEST_ID_HEX = 32;
    /**
     * These values are used inside a block's data rather than as top-level block keys, so they may
     * overlap numerically with other key ranges without conflict.
     */
    public static final byte BLOCK_REQUEST_ID_UUID = 33;
    public static final byte BLOCK_REQUEST_ID_STRING = 34;

    /*************************** payload data ******************************/
    protected byte[] payload;

    /**
     * debugLog payload
     */
    public void debugPayload() {
        // Reads the current payload field; a null payload logs nothing.
        byte[] msgBytes = payload;
        if (msgBytes != null) {
            int len = msgBytes.length;
            String str = "";
            for (int i = 0; i < len; i++) {
                // For a Byte argument, %02x adds 256 to negative values, so each byte gives
                // exactly two hex characters (for example -1 gives "ff").
                str += String.format("%02x", msgBytes[i]);
            }
            LogR.E("debugPayload", str);
        }
    }

    /**
     * debugLog customer payload buffer
     */
    public static void debugPayload(byte[] msgBytes) {
        // Same hex dump as the instance method, but for any caller-supplied buffer; null is
        // ignored.
        if (msgBytes != null) {
            int len = msgBytes.length;
            String str = "";
            for (int i = 0; i < len; i++) {
                str += String.format("%02x", msgBytes[i]);
            }
            LogR.E("debugPayload", str);
        }
    }

}
