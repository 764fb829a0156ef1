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

/**
 * Automation items plus queries for supported event types, devices and event values.
 */
public interface AutomationHandler extends BaseItemHandler<IoTAutomation> {
    void createAutomation(IoTAutomationEvent eo, IoTAutomationEventExt eoE, HashMap<String, IoTCmdExt> cmdEo, RequestCallback<IoTAutomation> callback);

    /**
     * Takes the same arguments as createAutomation, plus the id of the automation to change.
     */
    void updateAutomation(String id, IoTAutomationEvent eo, IoTAutomationEventExt eoE, HashMap<String, IoTCmdExt> cmdEo, RequestCallback<IoTAutomation> callback);

    void resyncAutomationOnDevice(String id);
    
    /**
     * Links one switch element used for on with one used for off. The result comes back as a
     * Boolean through the callback.
     */
    void createStairSwitchAutomation(String onSwitchId, int onElement, String offSwitchId, int offElement, RequestCallback<Boolean> callback);

    Collection<IoTAutoEventType> getListAutomationSupport(Collection<IoTDevice> ioTDevices);

    Collection<IoTDevice> getListDeviceSupport(Collection<IoTDevice> ioTDevices, IoTAutoEventType ioTAutoEventType);

    /**
     * Both the parameter and the results are IoTAutoEventValueType, whatever the parameter name
     * says.
     */
    Collection<IoTAutoEventValueType> getListEventExtSupport(IoTAutoEventValueType ioTAutoEventType);

    Collection<IoTAutoEventValueType> getListEventStateSupport(IoTDevice ioTDevice, IoTAutoEventType ioTAutoEventType);
}
