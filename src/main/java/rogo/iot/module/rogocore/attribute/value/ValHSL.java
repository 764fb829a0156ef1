/*
 * Holds a colour as three ints, each on the 0–65535 scale given in the class comment, and
 * serialises them as [h, s, l], [type, h, s, l] or [element, type, h, s, l]. getHsv rescales the
 * same triple into a cached ValHSV of floats, undoing the 16-bit scaling of ValHSV.getIntValue
 * indexes 3–5. After the no-argument constructor the array is null, so setHsl or the array
 * constructor must run before any accessor.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

/**
 * Gọi sử dụng trong thiết bị khi có thuộc tính loại 32
 * <br><br>
 * hsl:
 * <br>-0 : max 65535
 * <br>-1 : max 65535
 * <br>-2 : max 65535
 *
 */
public class ValHSL extends IValue {
    private ValHSV valueHSV;
    private int[] hsl;

    public ValHSL() {
        super(IoTFeature.COLOR_HSL);
    }

    public ValHSL(int[] hsl) {
        super(IoTFeature.COLOR_HSL);
        this.hsl = hsl;
    }

    public int[] getHsl() {
        return hsl;
    }

    public void setHsl(int[] hsl) {
        this.hsl = hsl;
    }

    @Override
    public int getIntValue(int index) {
        switch (index) {
            case 0:
                return hsl[0];
            case 1:
                return hsl[1];
            case 2:
                return hsl[2];
            default:
                return -1;
        }
    }

    @Override
    public void setIntValue(int index, int value) {
        switch (index) {
            case 0:
                hsl[0] = value;
                break;
            case 1:
                hsl[1] = value;
                break;
            case 2:
                hsl[2] = value;
                break;

        }
    }

    public ValHSV getHsv() {
        if(valueHSV == null) {
            valueHSV = new ValHSV(new float[3]);
        }
        // Example: {32768, 32768, 65535} gives about 180.0, 0.5 and 2.0; the one cached ValHSV is
        // overwritten on each call.
        valueHSV.getHsv()[0] =   hsl[0] / 65535f *360f;
        valueHSV.getHsv()[1] = hsl[1] / 65535f;
        valueHSV.getHsv()[2] = hsl[2] / 65535f *2f;
        return valueHSV;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return hsl;
    }

    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), hsl[0], hsl[1], hsl[2]};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), hsl[0], hsl[1], hsl[2]};
    }
}
