/*
 * Value for IoTFeature.LUX_EVT that holds one unchecked lux reading. Both index accessors ignore
 * funcIndex and use that single field.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValEventLux extends IValue {

    private int lux;

    public ValEventLux() {
        super(IoTFeature.LUX_EVT);
    }

    public ValEventLux(int lux) {
        super(IoTFeature.LUX_EVT);

        this.lux = lux;
    }

    public int getLux() {
        return lux;
    }

    public void setLux(int lux) {
        this.lux = lux;
    }

    @Override
    public int getIntValue(int funcIndex) {
        return lux;
    }

    @Override
    public void setIntValue(int funcIndex, int val) {
        this.lux = val;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{lux};
    }

    /**
     * Example: lux = 300 encodes as [type, 300], on element 1 as [1, type, 300], and without the
     * type as [300].
     */
    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), lux};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), lux};
    }
}
