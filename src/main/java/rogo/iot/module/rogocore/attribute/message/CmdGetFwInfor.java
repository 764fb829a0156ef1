/*
 * Creates a payload-free CMD_GET_FW_INFORMATION command marked as sent from the App. All its data
 * goes to the base message, with null passed for tId when only fromId is given.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

public class CmdGetFwInfor extends BaseCmdMessage {
    public CmdGetFwInfor(String fromId) {
        super(TypeAttr.CMD_GET_FW_INFORMATION, RequestFrom.App.ordinal(), fromId, null);
    }

    public CmdGetFwInfor(String fromId, String tId) {
        super(TypeAttr.CMD_GET_FW_INFORMATION, RequestFrom.App.ordinal(), fromId, tId);
    }
}
