/*
 * Value for IoTFeature.BATTERY that holds one int level, stored without range checks. The three
 * encodings emit it as [bat], [type, bat] and [element, type, bat].
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValBattery extends IValue {

    private int bat;

    public ValBattery() {
        super(IoTFeature.BATTERY);
    }

    public ValBattery(int bat) {
        super(IoTFeature.BATTERY);

        this.bat = bat;
    }

    public int getBat() {
        return bat;
    }

    public void setBat(int bat) {
        this.bat = bat;
    }

    /**
     * Every funcIndex maps to bat, so index 0 and index 5 read the same value.
     */
    @Override
    public int getIntValue(int funcIndex) {
        return bat;
    }

    /**
     * Stores val as given, with no clamp.
     */
    @Override
    public void setIntValue(int funcIndex, int val) {
        bat = val;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{bat};
    }

    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), bat};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), bat};
    }
}
