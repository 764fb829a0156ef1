package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

/**
 * Command 450 with no payload, asking a hub for the states of its devices. The reply is
 * NotifyStateMultiDevice (510).
 */
public class CmdGetStateMultiDevices extends BaseCmdMessage {
    public CmdGetStateMultiDevices(String fromId, String tId) {
        super(TypeAttr.CMD_GET_STATE_MULTI_DEVICES, RequestFrom.App.ordinal(), fromId, tId);
    }
}
