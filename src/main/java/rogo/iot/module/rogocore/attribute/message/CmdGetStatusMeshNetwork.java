package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

/**
 * Command 451 with no payload. Its only constructor requires a tracking id argument.
 */
public class CmdGetStatusMeshNetwork extends BaseCmdMessage {
    public CmdGetStatusMeshNetwork(String fromId, String tId) {
        super(451, RequestFrom.App.ordinal(), fromId, tId);
    }
}
