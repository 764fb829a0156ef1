/*
 * Stores a colour as three floats and exchanges them with the device side as fixed-point ints: hue
 * times 10 and the other two times 1000. The int constructors divide by the same factors, so ints
 * (1800, 500, 1000) become 180.0, 0.5 and 1.0 and convert back unchanged. getIntValue also exposes
 * indexes 3–5 on the 0–65535 scale that ValHSL.getHsv reverses.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

/**
 * Gọi sử dụng trong thiết bị khi có thuộc tính loại 31
 */
public class ValHSV extends IValue {
    private float[] hsv;

    public ValHSV() {
        super(IoTFeature.COLOR_HSV);
    }


    public ValHSV(int h,int s,int v) {
        super(IoTFeature.COLOR_HSV);
        hsv = new float[]{h / 10f, s / 1000f, v / 1000f};
    }

    public ValHSV(int[] hsv) {
        super(IoTFeature.COLOR_HSV);
        this.hsv = new float[]{hsv[0] / 10f, hsv[1] / 1000f, hsv[2] / 1000f};
    }

    public ValHSV(float[] hsv) {
        super(IoTFeature.COLOR_HSV);
        this.hsv = hsv;
    }

    public float[] getHsv() {
        return hsv;
    }

    public void setHsv(float[] hsv) {
        this.hsv = hsv;
    }

    @Override
    public int getIntValue(int index) {
        // Any array not exactly three long yields 0 for every index, before the index is checked.
        if (hsv.length != 3)
            return 0;
        switch (index) {
            case 0:
                return (int) (hsv[0] * 10f);
            case 1:
                return (int) (hsv[1] * 1000);
            case 2:
                return (int) (hsv[2] * 1000);
            case 3:
                // The product is truncated before the integer division: hue 180.0 gives 11796300 /
                // 360 = 32767.
                return (int) (hsv[0] * 65535) / 360;
            case 4:
                return (int) (hsv[1] * 65535);
            case 5:
                return (int) (hsv[2] * 65535) / 2;
        }
        return -1;
    }

    @Override
    public float[] getFloatArrayValue(int index) {
        return hsv;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{(int) (hsv[0] * 10f), (int) (hsv[1] * 1000), (int) (hsv[2] * 1000)};
    }

    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), (int) (hsv[0] * 10f), (int) (hsv[1] * 1000), (int) (hsv[2] * 1000)};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), (int) (hsv[0] * 10f), (int) (hsv[1] * 1000), (int) (hsv[2] * 1000)};
    }
}
