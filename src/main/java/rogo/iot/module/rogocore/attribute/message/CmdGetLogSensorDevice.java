/*
 * Requests sensor log data for the device identified by mac, which a cid can narrow, in a
 * CMD_GET_LOG_SENSOR_DEVICE command from the App. Both constructors require a tId.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

public class CmdGetLogSensorDevice extends BaseCmdMessage {
    private String mac;
    private int cid;

    /**
     * This form leaves cid at its default of 0; callers can set it later through setCid.
     */
    public CmdGetLogSensorDevice(String fromId, String mac, String tId) {
        super(TypeAttr.CMD_GET_LOG_SENSOR_DEVICE, RequestFrom.App.ordinal(), fromId, tId);
        this.mac = mac;
    }

    public CmdGetLogSensorDevice(String fromId, String mac, int cid, String tId) {
        super(TypeAttr.CMD_GET_LOG_SENSOR_DEVICE, RequestFrom.App.ordinal(), fromId, tId);
        this.mac = mac;
        this.cid = cid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
