/*
 * Carries an updated automation in a CMD_SYNC_AUTOTOMATION_UPDATED command from the App. It holds
 * the automation's uuid, an IoTAutomationEvent, an IoTAutomationEventExt, and a map of IoTCmdExt
 * entries keyed by String. Both constructors set all four fields together. They differ only in
 * passing either a tId or null to the base message.
 */
package rogo.iot.module.rogocore.attribute.message;

import java.util.HashMap;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEvent;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEventExt;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;

public class CmdUpdateAutomation extends BaseCmdMessage {
    private String uuid;
    private IoTAutomationEvent event;
    private IoTAutomationEventExt eventExt;
    /**
     * The map is stored by reference and never copied. Any entry the caller adds or removes after
     * construction or after setCmds is therefore seen by anyone reading getCmds. Swapping the
     * whole map requires setCmds.
     */
    private HashMap<String, IoTCmdExt> cmds;
    public CmdUpdateAutomation(String uuid, IoTAutomationEvent event, IoTAutomationEventExt eventExt, HashMap<String, IoTCmdExt> cmds, String fromId) {
        super(TypeAttr.CMD_SYNC_AUTOTOMATION_UPDATED, RequestFrom.App.ordinal(), fromId, null);
        this.uuid = uuid;
        this.event = event;
        this.eventExt = eventExt;
        this.cmds = cmds;
    }

    public CmdUpdateAutomation(String uuid, IoTAutomationEvent event, IoTAutomationEventExt eventExt, HashMap<String, IoTCmdExt> cmds, String fromId, String tId) {
        super(TypeAttr.CMD_SYNC_AUTOTOMATION_UPDATED, RequestFrom.App.ordinal(), fromId, tId);
        this.uuid = uuid;
        this.event = event;
        this.eventExt = eventExt;
        this.cmds = cmds;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public IoTAutomationEvent getEvent() {
        return event;
    }

    public void setEvent(IoTAutomationEvent event) {
        this.event = event;
    }

    public IoTAutomationEventExt getEventExt() {
        return eventExt;
    }

    public void setEventExt(IoTAutomationEventExt eventExt) {
        this.eventExt = eventExt;
    }

    public HashMap<String, IoTCmdExt> getCmds() {
        return cmds;
    }

    public void setCmds(HashMap<String, IoTCmdExt> cmds) {
        this.cmds = cmds;
    }
}
