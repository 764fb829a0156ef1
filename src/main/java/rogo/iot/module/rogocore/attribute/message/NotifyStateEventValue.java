/*
 * A notification of type NOTIFY_STATE_EVENT_VALUE carrying a map from String keys to lists of int
 * arrays. The one-argument constructor leaves the map null until setStates is called. The other
 * constructor stores the given map without copying it.
 */
package rogo.iot.module.rogocore.attribute.message;

import java.util.ArrayList;
import java.util.HashMap;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;

public class NotifyStateEventValue extends BaseNotify {
    private HashMap<String, ArrayList<int[]>> states;

    public NotifyStateEventValue(String tId) {
        super(TypeAttr.NOTIFY_STATE_EVENT_VALUE, tId);
    }

    public NotifyStateEventValue(String tId, HashMap<String, ArrayList<int[]>> states) {
        super(TypeAttr.NOTIFY_STATE_EVENT_VALUE, tId);
        this.states = states;
    }

    public HashMap<String, ArrayList<int[]>> getStates() {
        return states;
    }

    public void setStates(HashMap<String, ArrayList<int[]>> states) {
        this.states = states;
    }
}
