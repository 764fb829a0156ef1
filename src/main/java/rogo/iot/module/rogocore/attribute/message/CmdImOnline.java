package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

/**
 * Command 397, the JSON form of the "I'm online" announce: the sender id and whether it is
 * online, the same two things the binary form carries.
 */
public class CmdImOnline extends BaseCmdMessage {
    private boolean online;

    public CmdImOnline(boolean online, String fromId) {
        super(TypeAttr.CMD_IM_ONLINE, RequestFrom.App.ordinal(), fromId, null);
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }
}
