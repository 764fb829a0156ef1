/*
 * Value for IoTFeature.TEMP_HUMID_EVT that holds two unchecked readings, t and h. Both are read
 * and written by funcIndex and encoded as t then h.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValEventTempHumid extends IValue {

    private int t;
    private int h;

    public ValEventTempHumid() {
        super(IoTFeature.TEMP_HUMID_EVT);
    }

    public ValEventTempHumid(int t, int h) {
        super(IoTFeature.TEMP_HUMID_EVT);

        this.t = t;
        this.h = h;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    /**
     * Index 0 reads t, index 1 reads h, and any other index falls back to t.
     */
    @Override
    public int getIntValue(int funcIndex) {
        switch (funcIndex) {
            case 0: {
                return t;
            }
            case 1: {
                return h;
            }
        }

        return t;
    }

    /**
     * Only index 0 writes t, and every other index writes h. So index 2 writes h but reads t.
     */
    @Override
    public void setIntValue(int funcIndex, int val) {
        if (funcIndex == 0)
            t = val;
        else
            h = val;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{t, h};
    }

    /**
     * Example: t 25 and h 60 encode as [type, 25, 60], and on element 3 as [3, type, 25, 60].
     */
    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), t, h};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), t, h};
    }
}
