package rogo.iot.module.rogocore.define.entity;

import rogo.iot.module.rogocore.sdk.entity.IoTState;

/**
 * One entry of the cloud state list of a device; states may be null.
 */
public class CloudStateItem {
    private IoTState states;

    public IoTState getStates() {
        return states;
    }
}
