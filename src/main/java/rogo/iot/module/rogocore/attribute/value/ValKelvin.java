/*
 * Holds one colour temperature k and writes it as [k], [type, k] or [element, type, k];
 * getIntValue ignores its index.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValKelvin extends IValue {
    public static final float MINK = 2700;
    public static final float MAXK = 6500;
    private int k;

    public ValKelvin() {
        super(IoTFeature.KELVIN);
    }

    public ValKelvin(int k) {
        super(IoTFeature.KELVIN);
        this.k = k;
    }

    public int getK() {
        return k;
    }

    public void setK(int k) {
        // Values outside 2700–6500 are dropped silently, so setK(7000) keeps the old k; the int
        // constructor skips this check.
        if (k >= MINK && k <= MAXK)
            this.k = k;
    }

    @Override
    public int getIntValue(int index) {
        return k;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{k};
    }

    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), k};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), k};
    }
}
