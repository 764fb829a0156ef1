/*
 * Wraps a single int under the KELVIN_WARM_DOWN feature and serialises it as [val], [type, val] or
 * [element, type, val].
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValKelvinDown extends IValue {
    private int val;

    public ValKelvinDown() {
        super(IoTFeature.KELVIN_WARM_DOWN);
    }

    public ValKelvinDown(int val) {
        super(IoTFeature.KELVIN_WARM_DOWN);
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }

    @Override
    public int getIntValue(int index) {
        // Every index reads the same field, so getIntValue(0) and getIntValue(5) both return val.
        return val;
    }

    @Override
    public void setIntValue(int index, int value) {
        // The index is ignored here too, and no range check is applied.
        this.val = value;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{val};
    }

    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), val};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), val};
    }
}
