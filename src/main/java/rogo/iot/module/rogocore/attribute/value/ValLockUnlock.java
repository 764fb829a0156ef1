/*
 * Wraps one int lock state under the LOCK_UNLOCK feature and serialises it as [lock], [type, lock]
 * or [element, type, lock].
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValLockUnlock extends IValue {
    private int lock;

    public ValLockUnlock() {
        super(IoTFeature.LOCK_UNLOCK);
    }

    public ValLockUnlock(int lock) {
        super(IoTFeature.LOCK_UNLOCK);
        this.lock = lock;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    @Override
    public int getIntValue(int index) {
        // The index is not consulted; every index returns lock.
        return lock;
    }

    @Override
    public void setIntValue(int index, int value) {
        // Routes through setLock, so index-based writes and direct setter calls share one path;
        // the value is stored unchecked.
        setLock(value);
    }

    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), lock};
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{lock};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), lock};
    }
}
