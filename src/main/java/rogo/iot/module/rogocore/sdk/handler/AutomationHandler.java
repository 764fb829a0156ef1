/*
 * Automation contract on top of BaseItemHandler's getAll, get and delete. Create and update take
 * an event, its extension and a map of commands keyed by string, and deliver the saved
 * IoTAutomation through the callback. The support queries narrow the choices step by step: event
 * types for a set of devices, devices for a chosen type, then value types for a device and type.
 */
package rogo.iot.module.rogocore.sdk.handler;

import java.util.Collection;
import java.util.HashMap;

import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomation;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEvent;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEventExt;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public interface AutomationHandler extends BaseItemHandler<IoTAutomation> {
    void createAutomation(IoTAutomationEvent event, IoTAutomationEventExt eventExt, HashMap<String, IoTCmdExt> cmds, RequestCallback<IoTAutomation> callback);

    void updateAutomation(String id, IoTAutomationEvent event, IoTAutomationEventExt eventExt, HashMap<String, IoTCmdExt> cmds, RequestCallback<IoTAutomation> callback);

    /**
     * Takes only an id and returns nothing, so no completion reaches the caller.
     */
    void resyncAutomationOnDevice(String id);
    
    /**
     * Links two switch elements so that each one mirrors the other. The result comes back as a
     * Boolean through the callback.
     */
    void createStairSwitchAutomation(String switch1Id, int element1, String switch2Id, int element2, RequestCallback<Boolean> callback);

    Collection<IoTAutoEventType> getListAutomationSupport(Collection<IoTDevice> ioTDevices);

    Collection<IoTDevice> getListDeviceSupport(Collection<IoTDevice> ioTDevices, IoTAutoEventType ioTAutoEventType);

    Collection<IoTAutoEventValueType> getListEventExtSupport(IoTAutoEventValueType ioTAutoEventValueType);

    Collection<IoTAutoEventValueType> getListEventStateSupport(IoTDevice ioTDevice, IoTAutoEventType ioTAutoEventType);
}
