/*
 * A notification of type NOTIFY_STATE_AND_LOG_DEVICE that answers with both the current IoTState
 * and Integer-keyed RogoDataLog entries for the device at mac, plus cidL. The full constructor
 * sets all four at once. The short one sets only the id and leaves the rest at null or 0 for the
 * setters to fill.
 */
package rogo.iot.module.rogocore.attribute.message;

import java.util.HashMap;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;
import rogo.iot.module.rogocore.define.entity.RogoDataLog;
import rogo.iot.module.rogocore.sdk.entity.IoTState;

public class NotifyStateAndLogDevice extends BaseNotify {
    private String mac;
    private IoTState state;
    private HashMap<Integer, RogoDataLog> log;
    private int cidL;

    /**
     * The argument is named fromId, yet it goes into the same base-notification slot that the
     * other notification classes here fill with a tId or requestId.
     */
    public NotifyStateAndLogDevice(String fromId) {
        super(TypeAttr.NOTIFY_STATE_AND_LOG_DEVICE, fromId);
    }

    public NotifyStateAndLogDevice(String fromId, String mac, IoTState state, HashMap<Integer, RogoDataLog> log, int cidL) {
        super(TypeAttr.NOTIFY_STATE_AND_LOG_DEVICE, fromId);
        this.mac = mac;
        this.state = state;
        this.log = log;
        this.cidL = cidL;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public IoTState getState() {
        return state;
    }

    public void setState(IoTState state) {
        this.state = state;
    }

    public HashMap<Integer, RogoDataLog> getLog() {
        return log;
    }

    public void setLog(HashMap<Integer, RogoDataLog> log) {
        this.log = log;
    }

    public int getCidL() {
        return cidL;
    }

    public void setCidL(int cidL) {
        this.cidL = cidL;
    }
}
