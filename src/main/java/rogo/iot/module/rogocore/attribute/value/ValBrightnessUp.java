/*
 * Value for IoTFeature.BRIGHTNESS_UP that holds a single step amount with no range check.
 * getIntValue and setIntValue use that amount for every funcIndex.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

/**
 * 增加亮度x
 */
public class ValBrightnessUp extends IValue {

    private int val;

    public ValBrightnessUp() {
        super(IoTFeature.BRIGHTNESS_UP);
    }

    public ValBrightnessUp(int v) {
        super(IoTFeature.BRIGHTNESS_UP);

        this.val = v;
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

    /**
     * Any index overwrites the same field.
     */
    @Override
    public void setIntValue(int funcIndex, int val) {
        this.val = val;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{val};
    }

    /**
     * Example: val = 50 encodes as [type, 50], with element 2 as [2, type, 50], and without the
     * type as [50].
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
