/*
 * Value for TypeAttr.ONOFF_SWITCH_ROGO_V1 that records which element numbers were last switched on
 * and which off. It uses two sets that updateElementControl keeps apart.
 */
package rogo.iot.module.rogocore.attribute.other;

import java.util.HashSet;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.attribute.TypeAttr;

public class ValOnOffSwitchRogoV1 extends IValue
{

    /**
     * The getters return these live sets and the setters replace them wholesale. Sets put in that
     * way are not held to the rule that an element sits in only one set.
     */
    private HashSet<Integer> elementOn = new HashSet<>();
    private HashSet<Integer> elementOff = new HashSet<>();

    public ValOnOffSwitchRogoV1()
    {
        super(TypeAttr.ONOFF_SWITCH_ROGO_V1);
    }

    public ValOnOffSwitchRogoV1(int onOff, int[] elementFlags)
    {
        super(TypeAttr.ONOFF_SWITCH_ROGO_V1);

        updateElementControl(onOff, elementFlags);
    }

    public HashSet<Integer> getElementOn()
    {
        return elementOn;
    }

    public void setElementOn(HashSet<Integer> elementOn)
    {
        this.elementOn = elementOn;
    }

    public HashSet<Integer> getElementOff()
    {
        return elementOff;
    }

    public void setElementOff(HashSet<Integer> elementOff)
    {
        this.elementOff = elementOff;
    }

    /**
     * An onOff of 1 moves each listed element into elementOn and out of elementOff. Any other
     * value, such as 0 or 2, does the reverse. Example: starting empty, (1,[1,2]) gives on {1,2},
     * and then (0,[2]) gives on {1} and off {2}. Repeated numbers in the array change nothing, and
     * a null array throws NullPointerException.
     */
    public void updateElementControl(int onOff, int[] elementFlags)
    {
        if(onOff == 1)
        {
            for(int i : elementFlags)
            {
                elementOn.add(i);
                elementOff.remove(i);
            }
        }
        else
        {
            for(int i : elementFlags)
            {
                elementOff.add(i);
                elementOn.remove(i);
            }
        }
    }

    @Override
    public int[] convertToIntValuesNonType()
    {
        return new int[0];
    }

    @Override
    public int[] convertToIntValues()
    {
        return new int[0];
    }

    @Override
    public int[] convertToIntValues(int element)
    {
        return new int[0];
    }
}
