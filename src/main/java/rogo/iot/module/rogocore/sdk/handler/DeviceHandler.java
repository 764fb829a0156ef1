/*
 * Device contract on top of BaseItemHandler: relabelling with an extra map of integer-keyed custom
 * labels, a forced delete that returns the device, and lookups by group or by controllability.
 */
package rogo.iot.module.rogocore.sdk.handler;

import java.util.Collection;
import java.util.HashMap;

import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public interface DeviceHandler extends BaseItemHandler<IoTDevice> {

    void updateDeviceLabel(String id, String label, HashMap<Integer, String> customLabel, RequestCallback<IoTDevice> callback);

    void forceDelete(String id, RequestCallback<IoTDevice> callback);

    Collection<IoTDevice> getByGroup(String groupId);

    Collection<IoTDevice> getByControlable();
}
