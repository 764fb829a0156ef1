/*
 * Value for IoTFeature.DOOR_EVT that holds one open state as an int. getIntValue and setIntValue
 * ignore funcIndex and share that field.
 */
package rogo.iot.module.rogocore.attribute.value;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValEventDoor extends IValue {

    private int open;

    public ValEventDoor() {
        super(IoTFeature.DOOR_EVT);
    }

    public ValEventDoor(int open) {
        super(IoTFeature.DOOR_EVT);

        this.open = open;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    @Override
    public int getIntValue(int funcIndex) {
        return open;
    }

    /**
     * Stores val without a check.
     */
    @Override
    public void setIntValue(int funcIndex, int val) {
        open = val;
    }

    @Override
    public int[] convertToIntValuesNonType() {
        return new int[]{open};
    }

    /**
     * Example: open = 1 encodes as [type, 1], and on element 4 as [4, type, 1]. The non-type form
     * is [1].
     */
    @Override
    public int[] convertToIntValues() {
        return new int[]{getType(), open};
    }

    @Override
    public int[] convertToIntValues(int element) {
        return new int[]{element, getType(), open};
    }
}
