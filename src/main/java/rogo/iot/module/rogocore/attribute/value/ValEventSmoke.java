/*
 * Value for IoTFeature.SMOKE_EVT that carries no reading. Its encodings hold only the type and an
 * optional element, and the non-type form is empty.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValEventSmoke extends IValue {

    public ValEventSmoke() {
        super(IoTFeature.SMOKE_EVT);
    }

    @Override
    public int[] convertToIntValues() {
        return new int[]{getType()};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType()};
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[0];
    }
}
