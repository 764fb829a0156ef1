/*
 * Notification with no payload of its own, sent as code 560 and tied to its request by the given
 * tracking id.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;

/**
 * Notification 560, the reply to CmdGetFwInfor (460).
 */
public class NotifyFwInformation extends BaseNotify {
    public NotifyFwInformation(String tId) {
        super(TypeAttr.NOTIFY_FW_INFORMATION, tId);
    }
}
