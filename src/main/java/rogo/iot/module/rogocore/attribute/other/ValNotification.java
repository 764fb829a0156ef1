/*
 * Value for IoTFeature.PUSH_NOTIFICATION that holds only a notification time. Its integer view
 * carries no payload, so the encodings contain just the type and an optional element.
 */
package rogo.iot.module.rogocore.attribute.other;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValNotification extends IValue {

   /**
    * Marked transient, so Java serialization and any serializer that honours the modifier skip it.
    */
   private transient long notifyAt;

    public ValNotification() {
        super(IoTFeature.PUSH_NOTIFICATION);
    }

    public long getNotifyAt() {
        return notifyAt;
    }

    public void setNotifyAt(long notifyAt) {
        this.notifyAt = notifyAt;
    }

    @Override
    public int getIntValue(int funcIndex) {
        return 0;
    }

    @Override
    public void setIntValue(int funcIndex, int val) {

    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{};
    }

    /**
     * Example: the result is [type], and with element 2 the next method gives [2, type].
     */
    @Override
    public int[] convertToIntValues() {
        return new int[]{getType()};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType()};
    }
}
