/*
 * Builds a CMD_GET_DEBUGLOG_DEVICE2 command from the App that carries no payload of its own. It
 * holds only the fromId and, when one is given, a tId; otherwise null is passed for the tId.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

public class CmdGetDebugLogDevice2 extends BaseCmdMessage {
    public CmdGetDebugLogDevice2(String fromId) {
        super(TypeAttr.CMD_GET_DEBUGLOG_DEVICE2, RequestFrom.App.ordinal(), fromId, null);
    }

    public CmdGetDebugLogDevice2(String fromId, String tId) {
        super(TypeAttr.CMD_GET_DEBUGLOG_DEVICE2, RequestFrom.App.ordinal(), fromId, tId);
    }
}
