/*
 * Value for IoTFeature.MOTION_EVT that holds one motion reading as an int. The index accessors
 * read or write it whatever funcIndex is.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValEventMotion extends IValue {

    private int motion;

    public ValEventMotion() {
        super(IoTFeature.MOTION_EVT);
    }

    public ValEventMotion(int motion) {
        super(IoTFeature.MOTION_EVT);

        this.motion = motion;
    }

    public int getMotion() {
        return motion;
    }

    public void setMotion(int motion) {
        this.motion = motion;
    }

    @Override
    public int getIntValue(int funcIndex) {
        return motion;
    }

    /**
     * Stores val unchecked, so any int is accepted.
     */
    @Override
    public void setIntValue(int funcIndex, int val) {
        this.motion = val;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{motion};
    }

    /**
     * Example: motion = 1 encodes as [type, 1], on element 2 as [2, type, 1], and without the type
     * as [1].
     */
    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), motion};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), motion};
    }
}
