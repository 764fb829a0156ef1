/*
 * A notification of type NOTIFY_DEBUGLOG_DEVICE that carries debug log lines grouped by LogUsage,
 * each group being a LinkedList of String arrays. The requestId is optional, and the one-argument
 * constructor passes null to the base notification in its place.
 */
package rogo.iot.module.rogocore.attribute.message;

import java.util.HashMap;
import java.util.LinkedList;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;
import rogo.iot.module.rogocore.utils.LogUsage;

public class NotifyDebugLogDevice extends BaseNotify {
    /**
     * The map and its lists are kept by reference, not copied.
     */
    private HashMap<LogUsage, LinkedList<String[]>> logs;
    public NotifyDebugLogDevice(HashMap<LogUsage, LinkedList<String[]>> logs) {
        super(TypeAttr.NOTIFY_DEBUGLOG_DEVICE, null);
        this.logs = logs;
    }
    public NotifyDebugLogDevice(HashMap<LogUsage, LinkedList<String[]>> logs, String requestId) {
        super(TypeAttr.NOTIFY_DEBUGLOG_DEVICE, requestId);
        this.logs = logs;
    }

    public HashMap<LogUsage, LinkedList<String[]>> getLogs() {
        return logs;
    }

    public void setLogs(HashMap<LogUsage, LinkedList<String[]>> logs) {
        this.logs = logs;
    }
}
