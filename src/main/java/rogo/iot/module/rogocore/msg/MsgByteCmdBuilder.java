/*
 * Binds MsgByteBase to this type so chained calls keep returning it.
 */
package rogo.iot.module.rogocore.msg;

import rogo.iot.module.rogocore.utils.MsgByteBase;

public class MsgByteCmdBuilder extends MsgByteBase<MsgByteCmdBuilder> {

}
