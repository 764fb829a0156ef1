/*
 * Value for IoTFeature.SYNC_ONOFF that holds one int flag. getIntValue and setIntValue ignore the
 * index and use the same field, and isOn reads that field as a boolean.
 */
package rogo.iot.module.rogocore.attribute.other;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValSyncOnOff extends IValue
{

    private int on;

    public ValSyncOnOff()
    {
        super(IoTFeature.SYNC_ONOFF);
    }

    public ValSyncOnOff(int on)
    {
        super(IoTFeature.SYNC_ONOFF);

        this.on = on;
    }

    public int getOn()
    {
        return on;
    }

    /**
     * Only exactly 1 counts as on, so 0, 2 or a negative value all give false.
     */
    public boolean isOn()
    {
        return on == 1;
    }

    public void setOn(int on)
    {
        this.on = on;
    }

    @Override
    public int getIntValue(int funcIndex)
    {
        return on;
    }

    /**
     * Delegates to setOn, which stores any value without a check.
     */
    @Override
    public void setIntValue(int funcIndex, int val)
    {
        setOn(val);
    }

    @Override
    public int[] convertToIntValuesNonType()
    {
        return new int[]{on};
    }

    @Override
    public int[] convertToIntValues()
    {
        return new int[]{getType(), on};
    }

    @Override
    public int[] convertToIntValues(int element)
    {
        return new int[]{element, getType(), on};
    }
}
