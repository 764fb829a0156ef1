/*
 * Requests debug log data for a single deviceId with a CMD_GET_DEBUGLOG_DEVICE command marked as
 * sent from the App. The deviceId is stored exactly as given, including null. The constructor
 * without a tId passes null to the base message in its place.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

public class CmdGetDebugLogDevice extends BaseCmdMessage {
    private String deviceId;

    public CmdGetDebugLogDevice(String deviceId, String fromId) {
        super(TypeAttr.CMD_GET_DEBUGLOG_DEVICE, RequestFrom.App.ordinal(), fromId, null);
        this.deviceId = deviceId;
    }

    public CmdGetDebugLogDevice(String deviceId, String fromId, String tId) {
        super(TypeAttr.CMD_GET_DEBUGLOG_DEVICE, RequestFrom.App.ordinal(), fromId, tId);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
