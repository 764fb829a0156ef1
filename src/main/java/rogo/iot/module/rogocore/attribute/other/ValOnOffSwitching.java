/*
 * Value for IoTFeature.REVERSE_ONOFF that holds a single int. Both funcIndex accessors ignore the
 * index and read or write that one field.
 */
package rogo.iot.module.rogocore.attribute.other;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

public class ValOnOffSwitching extends IValue
{

    private int on;

    public ValOnOffSwitching()
    {
        super(IoTFeature.REVERSE_ONOFF);
    }

    public ValOnOffSwitching(int on)
    {
        super(IoTFeature.REVERSE_ONOFF);

        this.on = on;
    }

    public int getOn()
    {
        return on;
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

    @Override
    public void setIntValue(int funcIndex, int val)
    {
        on = val;
    }

    @Override
    public int[] convertToIntValuesNonType()
    {
        return new int[]{on};
    }

    /**
     * With on = 1 this gives [type, 1]. With element 3 the next method gives [3, type, 1], and the
     * non-type form gives [1].
     */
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
