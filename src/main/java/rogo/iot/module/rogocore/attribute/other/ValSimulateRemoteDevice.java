/*
 * Value for IoTFeature.SIMULATOR_REMOTE_SMART_TV_OLD that holds a single int, remote. That int is
 * returned by getIntValue and written after the type in the encodings.
 */
package rogo.iot.module.rogocore.attribute.other;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;

/**
 * 模拟遥控器设备
 */
public class ValSimulateRemoteDevice extends IValue
{

    private int remote;

    public ValSimulateRemoteDevice()
    {
        super(IoTFeature.SIMULATOR_REMOTE_SMART_TV_OLD);
    }

    public ValSimulateRemoteDevice(int remote)
    {
        super(IoTFeature.SIMULATOR_REMOTE_SMART_TV_OLD);

        this.remote = remote;
    }

    public int getRemote()
    {
        return remote;
    }

    public void setRemote(int remote)
    {
        this.remote = remote;
    }

    /**
     * Ignores funcIndex and returns remote for every index.
     */
    @Override
    public int getIntValue(int funcIndex)
    {
        return remote;
    }

    @Override
    public int[] convertToIntValuesNonType()
    {
        return new int[]{remote};
    }

    /**
     * Example: remote = 5 encodes as [type, 5], and with element 2 as [2, type, 5].
     */
    @Override
    public int[] convertToIntValues()
    {
        return new int[]{getType(), remote};
    }

    @Override
    public int[] convertToIntValues(int element)
    {
        return new int[]{element, getType(), remote};
    }
}
