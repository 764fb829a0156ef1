/*
 * Command type bytes: 0x0A to 0x0C are set with ack, set without ack and get; 0x0D to 0x0F are
 * notify, success and error status.
 */
package rogo.iot.module.rogocore.msg;

public class MsgCmdType {
    public static final byte SET_ACK        = 0x0A;
    public static final byte SET_UNACK      = 0x0B;
    public static final byte GET            = 0x0C;
    public static final byte STATUS_NOTIFY  = 0x0D;
    public static final byte STATUS_SUCCESS = 0x0E;
    public static final byte STATUS_ERROR   = 0x0F;
}
