/*
 * A notification of type NOTIFY_STATE_MULTI_DEVICE carrying many IoTState values at once, keyed by
 * String, along with a fromId. The tId goes to the base notification, while fromId and the map are
 * held in this class.
 */
package rogo.iot.module.rogocore.attribute.message;

import java.util.HashMap;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;
import rogo.iot.module.rogocore.sdk.entity.IoTState;

public class NotifyStateMultiDevice extends BaseNotify {
    /**
     * Kept separately from the tId. The one-argument constructor leaves both this field and the
     * states map null until their setters are called.
     */
    private String fromId;
    private HashMap<String, IoTState> states;

    public NotifyStateMultiDevice(String tId) {
        super(TypeAttr.NOTIFY_STATE_MULTI_DEVICE, tId);
    }

    public NotifyStateMultiDevice(String tId, String fromId, HashMap<String, IoTState> states) {
        super(TypeAttr.NOTIFY_STATE_MULTI_DEVICE, tId);
        this.fromId = fromId;
        this.states = states;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public HashMap<String, IoTState> getStates() {
        return states;
    }

    public void setStates(HashMap<String, IoTState> states) {
        this.states = states;
    }
}
