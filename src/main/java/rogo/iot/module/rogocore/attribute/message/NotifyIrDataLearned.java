/*
 * A notification of type NOTIFY_IR_DATA_LEARNED that delivers learned IR data as a raw byte array.
 * It is tagged with the requestId passed to the base notification.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;

public class NotifyIrDataLearned extends BaseNotify {
    private byte[] ird;
    public NotifyIrDataLearned(byte[] ird, String requestId) {
        super(TypeAttr.NOTIFY_IR_DATA_LEARNED, requestId);
        this.ird = ird;
    }

    public byte[] getIrd() {
        return ird;
    }

    public void setIrd(byte[] ird) {
        this.ird = ird;
    }
}
