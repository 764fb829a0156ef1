package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;

/**
 * Notification 502 reporting the processing status of a request.
 */
public class NotifyProcess extends BaseNotify {
    public NotifyProcess(String tId) {
        super(502, tId);
    }
}
