package rogo.iot.module.rogocore.sdk.callback;

import java.util.Date;

/**
 * <P>Callback for monitor device state changed.</P>
 */
public abstract class SmartSdkDeviceStateCallback{
    /**
     * The id is the creation time in milliseconds, written in hex: 1700000000000 gives
     * "18bcfe56800". Callbacks created in the same millisecond share an id.
     */
    private String id = Long.toHexString(new Date().getTime());

    public String getId() {
        return id;
    }

    /**
     * Device state notify
     * @param deviceId is {@link String}
     * @param attrType is int
     */
    public abstract void onDeviceStateNotified(String deviceId, int attrType);

    /**
     * Device state notify with value
     * @param deviceId is {@link String}
     * @param valueSensor is int array
     */
    public abstract void onDeviceStateNotifiedWithValue(String deviceId, int[] valueSensor);

    /**
     * Device state update
     * @param deviceId is {@link String}
     */
    public abstract void onDeviceStateUpdated(String deviceId);

    public abstract void onDeviceLogSensorUpdated(String deviceId, int element, int attrType);
}
