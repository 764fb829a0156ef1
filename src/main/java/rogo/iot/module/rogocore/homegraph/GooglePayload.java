package rogo.iot.module.rogocore.homegraph;

import java.util.Map;

/**
 * Report payload: {"devices": {"states": {deviceId: state}}}. The map is kept, not copied.
 */
public class GooglePayload {
    private Devices devices;

    public GooglePayload(Map<String, GoogleStateBase> states) {
        this.devices = new Devices(states);
    }

    private static class Devices {
        private Map<String, GoogleStateBase> states;

        Devices(Map<String, GoogleStateBase> states) {
            this.states = states;
        }
    }
}
