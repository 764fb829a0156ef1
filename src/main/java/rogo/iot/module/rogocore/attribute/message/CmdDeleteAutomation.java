/*
 * Names an automation to remove by its uuid, in a CMD_SYNC_AUTOMATION_REMOVED command from the App
 * source. Only the uuid travels with this message. The second constructor adds a tId, and the
 * first passes null in its place.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

public class CmdDeleteAutomation extends BaseCmdMessage {
    private String uuid;
    public CmdDeleteAutomation(String uuid, String fromId) {
        super(TypeAttr.CMD_SYNC_AUTOMATION_REMOVED, RequestFrom.App.ordinal(), fromId, null);
        this.uuid = uuid;
    }

    public CmdDeleteAutomation(String uuid, String fromId, String tId) {
        super(TypeAttr.CMD_SYNC_AUTOMATION_REMOVED, RequestFrom.App.ordinal(), fromId, tId);
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
