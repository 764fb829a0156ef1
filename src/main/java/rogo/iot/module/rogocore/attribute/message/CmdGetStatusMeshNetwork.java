/*
 * Builds a CMD_GET_STATUS_MESH_NETWORK command from the App with no payload. Its only constructor
 * takes both a fromId and a tId.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

public class CmdGetStatusMeshNetwork extends BaseCmdMessage {
    public CmdGetStatusMeshNetwork(String fromId, String tId) {
        super(TypeAttr.CMD_GET_STATUS_MESH_NETWORK, RequestFrom.App.ordinal(), fromId, tId);
    }
}
