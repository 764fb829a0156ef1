package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

/**
 * Command 403 naming the device to remove by uuid; the counterpart of CmdAddSubDevice (402).
 */
public class CmdDeleteDevice extends BaseCmdMessage {
    private String uuid;

    public CmdDeleteDevice(String uuid, String fromId, String tId) {
        super(TypeAttr.CMD_SYNC_DEVICE_REMOVED, RequestFrom.App.ordinal(), fromId, tId);
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
