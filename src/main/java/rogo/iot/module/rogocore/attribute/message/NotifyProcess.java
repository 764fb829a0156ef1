package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;

/**
 * Notification 502 reporting the processing status of a request.
 */
public class NotifyProcess extends BaseNotify {
    public NotifyProcess(String tId) {
        super(TypeAttr.NOTIFY_PROCESS_STATUS, tId);
    }
}
