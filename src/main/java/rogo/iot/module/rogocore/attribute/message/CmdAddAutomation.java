/*
 * Wraps a RogoAutomation in a command message of type CMD_SYNC_NEW_AUTOMATION, always marked with
 * the App request source. The two constructors differ only in the last argument to the base
 * message: one passes a tId and the other passes null in its place. The automation can be replaced
 * later through the setter.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;
import rogo.iot.module.rogocore.define.entity.RogoAutomation;

public class CmdAddAutomation extends BaseCmdMessage {
    private RogoAutomation rogoAutomation;

    public CmdAddAutomation(RogoAutomation rogoAutomation, String fromId) {
        super(TypeAttr.CMD_SYNC_NEW_AUTOMATION, RequestFrom.App.ordinal(), fromId, null);
        this.rogoAutomation = rogoAutomation;
    }

    public CmdAddAutomation(RogoAutomation rogoAutomation, String fromId, String tId) {
        super(TypeAttr.CMD_SYNC_NEW_AUTOMATION, RequestFrom.App.ordinal(), fromId, tId);
        this.rogoAutomation = rogoAutomation;
    }

    public RogoAutomation getAutomation() {
        return rogoAutomation;
    }

    public void setAutomation(RogoAutomation rogoAutomation) {
        this.rogoAutomation = rogoAutomation;
    }
}
