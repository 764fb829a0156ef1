/*
 * Value for IoTFeature.BRIGHTNESS_KELVIN that holds brightness b (0 to MAXB), temperature k (MINK
 * to MAXK) and a derived 0 to 65535 brightness, bSig. bSig is refreshed whenever a valid b is set;
 * otherwise it is computed on the first read of index 2. Only setB and setK clamp. The
 * constructors and setIntValue store raw values, and the encodings carry b and k but not bSig.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValBrightnessKelvin extends IValue {

    private int b;
    /**
     * A value of -1 means bSig has not yet been computed, and getIntValue(2) fills it in on
     * demand.
     */
    private transient int bSig = -1;
    private int k;

    public static final int MAXB = 1000;
    public static final int MINK = 2700;
    public static final int MAXK = 6500;

    public ValBrightnessKelvin() {
        super(IoTFeature.BRIGHTNESS_KELVIN);
    }

    public ValBrightnessKelvin(int b, int k) {
        super(IoTFeature.BRIGHTNESS_KELVIN);

        this.b = b;
        // Example: b = 500 gives bSig = 500 * 65535 / 1000 = 32767 under integer division. A b
        // outside 0..1000 leaves bSig at -1.
        if (b >= 0 && b <= ValBrightnessKelvin.MAXB)
            this.bSig = (b * 65535) / 1000;
        this.k = k;
    }

    public ValBrightnessKelvin(int b, int k, int bSig) {
        super(IoTFeature.BRIGHTNESS_KELVIN);

        this.b = b;
        this.k = k;
        this.bSig = bSig;
    }

    public int getB() {
        return b;
    }

    public void setBK(int b, int k) {
        setB(b);
        setK(k);
    }

    /**
     * An out-of-range b falls back to 1000, which makes bSig 65535. The product peaks at
     * 65,535,000, well within int range.
     */
    public void setB(int b) {
        if (b >= 0 && b <= ValBrightnessKelvin.MAXB) {
            this.b = b;
        } else {
            this.b = 1000;
        }
        bSig = (this.b * 65535) / 1000;
    }

    public int getK() {
        return k;
    }

    /**
     * Any k outside 2700..6500 is replaced by 4000.
     */
    public void setK(int k) {
        if (k >= ValBrightnessKelvin.MINK && k <= ValBrightnessKelvin.MAXK) {
            this.k = k;
        } else {
            this.k = 4000;
        }
    }

    @Override
    public int getIntValue(int funcIndex) {
        switch (funcIndex) {
            case 0: {
                return b;
            }
            case 1: {
                return k;
            }
            case 2: {
                if (bSig == -1) {
                    bSig = (b * 65535) / 1000;
                }
                return bSig;
            }
        }

        // Reached only for indexes other than 0, 1 and 2, so it always returns k.
        return (funcIndex == 0) ? b : k;
    }

    @Override
    public void setIntValue(int funcIndex, int val) {
        switch (funcIndex) {
            case 0: {
                b = val;
                // An out-of-range val is still stored in b, but it leaves the previous bSig in
                // place.
                if (val >= 0 && val <= MAXB) {
                    bSig = (val * 65535) / 1000;
                }
                break;
            }
            case 1: {
                k = val;
                break;
            }
            case 2: {
                bSig = val;
                break;
            }
        }

    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{b, k};
    }

    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), b, k};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), b, k};
    }
}
