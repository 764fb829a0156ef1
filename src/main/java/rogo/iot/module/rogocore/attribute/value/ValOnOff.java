/*
 * Wraps the on/off state as one int and serialises it as [on], [type, on] or [element, type, on],
 * reading and writing the same field for every index.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

/**
 * Value xử lý thuộc tính loại 1 (bật/tắt)
 * <br>
 * Sử dụng gọi đến thiết bị <br>
 * on : 1 là bật
 */
public class ValOnOff extends IValue {
    private int on;

    public ValOnOff() {
        super(IoTFeature.ONOFF);
    }

    public ValOnOff(int on) {
        super(IoTFeature.ONOFF);
        this.on = on;
    }

    public int getOn() {
        return on;
    }

    public boolean isOn() {
        // Only exactly 1 counts as on; 0, 2 or -1 all return false.
        return on == 1;
    }

    public void setOn(int on) {
        this.on = on;
    }

    @Override
    public int getIntValue(int index) {
        return on;
    }

    @Override
    public void setIntValue(int index, int value) {
        // Delegates to setOn, ignoring index, so any int is stored as given.
        setOn(value);
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{on};
    }

    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), on};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), on};
    }
}
