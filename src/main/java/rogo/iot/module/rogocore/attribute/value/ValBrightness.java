/*
 * Value for IoTFeature.BRIGHTNESS that holds one level on a 0 to MAXB (1000) scale. setB and
 * setIntValue enforce that range, but the constructor stores its argument unchecked.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValBrightness extends IValue {

    private int b;

    public static final int MAXB = 1000;

    public ValBrightness() {
        super(IoTFeature.BRIGHTNESS);
    }

    public ValBrightness(int b) {
        super(IoTFeature.BRIGHTNESS);

        this.b = b;
    }

    public int getB() {
        return b;
    }

    /**
     * Out-of-range input is ignored rather than clamped. With b at 400, setB(1200) or setB(-1)
     * leaves it at 400.
     */
    public void setB(int b) {
        if (b >= 0 && b <= ValBrightness.MAXB)
            this.b = b;
    }

    /**
     * Index 0 gives b, and any other index gives the fixed value 6500.
     */
    @Override
    public int getIntValue(int funcIndex) {
        return funcIndex == 0 ? b : 6500;
    }

    @Override
    public void setIntValue(int funcIndex, int val) {
        setB(val);
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{b};
    }

    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), b};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), b};
    }
}
