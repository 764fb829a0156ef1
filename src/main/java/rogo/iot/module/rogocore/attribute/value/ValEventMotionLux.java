/*
 * Value for IoTFeature.MOTION_LUX_EVT that holds a motion reading and a lux reading. Both are
 * addressed by funcIndex and encoded in that order after the optional element and the type.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValEventMotionLux extends IValue {

    private int motion;
    private int lux;

    public ValEventMotionLux() {
        super(IoTFeature.MOTION_LUX_EVT);
    }

    public ValEventMotionLux(int motion, int lux) {
        super(IoTFeature.MOTION_LUX_EVT);

        this.motion = motion;
        this.lux = lux;
    }

    public int getMotion() {
        return motion;
    }

    public void setMotion(int motion) {
        this.motion = motion;
    }

    public int getLux() {
        return lux;
    }

    public void setLux(int lux) {
        this.lux = lux;
    }

    @Override
    public int getIntValue(int funcIndex) {
        // Index 0 is motion, and every other index, not only 1, maps to lux for reads and writes
        // alike.
        return (funcIndex == 0) ? motion : lux;
    }

    @Override
    public void setIntValue(int funcIndex, int val) {
        if (funcIndex == 0)
            motion = val;
        else
            lux = val;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{motion, lux};
    }

    /**
     * Example: motion 1 and lux 300 encode as [type, 1, 300], and on element 2 as [2, type, 1,
     * 300].
     */
    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), motion, lux};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), motion, lux};
    }
}
