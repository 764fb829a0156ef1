/*
 * Value for IoTFeature.BUTTON_PRESS_EVT that holds one press code. The named codes are the TYPE_
 * constants, but no check keeps val among them, and both index accessors ignore funcIndex.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValEventButton extends IValue {

    private int val;

    /**
     * The press codes are 0 for single, 1 for double and 2 for long. They reach val only when
     * callers pass them in.
     */
    public static final int TYPE_SINGLE_PRESS = 0;
    public static final int TYPE_DOUBLE_PRESS = 1;
    public static final int TYPE_LONG_PRESS = 2;

    public ValEventButton() {
        super(IoTFeature.BUTTON_PRESS_EVT);
    }

    public ValEventButton(int val) {
        super(IoTFeature.BUTTON_PRESS_EVT);

        this.val = val;
    }

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }

    @Override
    public int getIntValue(int funcIndex) {
        return val;
    }

    @Override
    public void setIntValue(int funcIndex, int val) {
        this.val = val;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{val};
    }

    /**
     * Example: a double press encodes as [type, 1], and on element 2 as [2, type, 1].
     */
    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), val};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), val};
    }
}
