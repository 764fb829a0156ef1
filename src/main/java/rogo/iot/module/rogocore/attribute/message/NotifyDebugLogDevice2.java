package rogo.iot.module.rogocore.attribute.message;

import java.util.HashMap;
import java.util.LinkedList;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.utils.LogUsage;

/**
 * Notification 10004, the reply to CmdGetDebugLogDevice2 (10001). It carries the same log groups
 * as NotifyDebugLogDevice (10002) under its own code.
 */
public class NotifyDebugLogDevice2 extends NotifyDebugLogDevice {
    public NotifyDebugLogDevice2(HashMap<LogUsage, LinkedList<String[]>> logs, String requestId) {
        super(logs, requestId);
        setType(TypeAttr.NOTIFY_DEBUGLOG_DEVICE_2);
    }
}
