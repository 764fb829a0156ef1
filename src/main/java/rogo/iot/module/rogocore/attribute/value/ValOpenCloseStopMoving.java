/*
 * Carries two ints, open and val, under the OPEN_CLOSE_STOP_MOVING feature and serialises them in
 * that order as [open, val], [type, open, val] or [element, type, open, val]. Index 0 addresses
 * open and every other index addresses val.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValOpenCloseStopMoving extends IValue {
    public static final int VAL_CLOSE = 0;
    public static final int VAL_OPEN = 1;
    public static final int VAL_STOP = 2;
    public static final int VAL_MOVING = 3;
    private int open;
    private int val;

    public ValOpenCloseStopMoving() {
        super(IoTFeature.OPEN_CLOSE_STOP_MOVING);
    }

    public ValOpenCloseStopMoving(int open) {
        super(IoTFeature.OPEN_CLOSE_STOP_MOVING);
        // Only open is set here; val keeps its default 0.
        this.open = open;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }

    @Override
    public int getIntValue(int index) {
        // Any index but 0, including 1, 2 or -1, reads val.
        return index == 0 ? open : val;
    }

    @Override
    public void setIntValue(int index, int value) {
        // Mirrors getIntValue: index 0 writes open, anything else writes val.
        if (index == 0) {
            setOpen(value);
        } else
            setVal(value);
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{open, val};
    }

    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), open, val};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), open, val};
    }
}
