/*
 * Carries a single enable flag in a CMD_ENABLE_DEBUGLOG command marked as sent from the App. The
 * flag is set only through the constructors or setEnable. The two-argument constructor passes null
 * to the base class where a tId would go.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

public class CmdEnableDebugLog extends BaseCmdMessage {
    private boolean enable;
    public CmdEnableDebugLog(boolean enable, String fromId) {
        super(TypeAttr.CMD_ENABLE_DEBUGLOG, RequestFrom.App.ordinal(), fromId, null);
        this.enable = enable;
    }

    public CmdEnableDebugLog(boolean enable, String fromId, String tId) {
        super(TypeAttr.CMD_ENABLE_DEBUGLOG, RequestFrom.App.ordinal(), fromId, tId);
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
