/*
 * Carries one RogoDevice in a CMD_SYNC_NEW_DEVICE command marked as sent from the App. Its only
 * constructor requires both fromId and tId, and passes no null default for either.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;
import rogo.iot.module.rogocore.define.entity.RogoDevice;

public class CmdAddSubDevice extends BaseCmdMessage {
    private RogoDevice device;

    public CmdAddSubDevice(RogoDevice device, String fromId, String tId) {
        super(TypeAttr.CMD_SYNC_NEW_DEVICE, RequestFrom.App.ordinal(), fromId, tId);
        this.device = device;
    }

    public RogoDevice getDevice() {
        return device;
    }

    public void setDevice(RogoDevice device) {
        this.device = device;
    }
}
