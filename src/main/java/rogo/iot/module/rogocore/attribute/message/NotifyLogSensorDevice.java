/*
 * A notification of type NOTIFY_LOG_SENSOR_DEVICE that returns sensor log entries for the device
 * with the given mac, along with a cid. The one-argument constructor sets only the tId, leaving
 * mac and log null and cid at 0 until the setters fill them.
 */
package rogo.iot.module.rogocore.attribute.message;

import java.util.HashMap;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;
import rogo.iot.module.rogocore.define.entity.RogoDataLog;

public class NotifyLogSensorDevice extends BaseNotify {
    private String mac;
    /**
     * Entries are RogoDataLog values keyed by Integer, and the map is stored exactly as passed,
     * without a copy.
     */
    private HashMap<Integer, RogoDataLog> log;
    private int cid;

    public NotifyLogSensorDevice(String tId) {
        super(TypeAttr.NOTIFY_LOG_SENSOR_DEVICE, tId);
    }

    public NotifyLogSensorDevice(String tId, String mac, HashMap<Integer, RogoDataLog> log, int cid) {
        super(TypeAttr.NOTIFY_LOG_SENSOR_DEVICE, tId);
        this.mac = mac;
        this.log = log;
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

    public HashMap<Integer, RogoDataLog> getLog() {
        return log;
    }

    public void setLog(HashMap<Integer, RogoDataLog> log) {
        this.log = log;
    }
}
