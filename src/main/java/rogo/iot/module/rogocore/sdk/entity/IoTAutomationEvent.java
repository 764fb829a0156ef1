/*
 * Holds one automation event as plain int fields (element, event code, three values) plus a device
 * id. It resolves the event code and val1 into enum types through lookups in the define package.
 * getStateTypeFromEvent picks a state type number: first by the event type resolved from event,
 * then, for Notification events only, by the value type resolved from val1.
 */
package rogo.iot.module.rogocore.sdk.entity;

import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.LogUsage;

public class IoTAutomationEvent {
    private int element;
    private int event;
    private int val1;
    private int val2;
    private int val3;
    private String deviceId;

    public IoTAutoEventValueType getEventValueType() {
        return IoTAutoEventValueType.getEventType(val1);
    }

    public IoTAutoEventType getIoTEventAutoType() {
        // Logs the event code and val1 on every call, so each call to getStateTypeFromEvent also
        // writes this debug line.
        LogR.E(LogUsage.DEBU, event + ":event::" + val1);
        return IoTAutoEventType.getEventType(event);
    }

    // Maps the automation event to the state type it reports, or -1 if none
    public int getStateTypeFromEvent() {
        // Example: an event that resolves to TempEvent gives 49. A Notification whose val1
        // resolves to Motion gives 53, the same number MotionEvent gives. Door and fire or smoke
        // cases likewise share 51 and 55.
        switch (getIoTEventAutoType()) {

            case Notification:
                // Only Notification looks at val1. Every other branch ignores val1, val2 and val3.
                switch (getEventValueType()) {
                    case DoorEventOpenClose:
                        return 51;
                    case Motion:
                        return 53;
                    case FireAlarm:
                        return 55;
                    default:
                        return -1;
                }

            // StateChange and StairSwitch both map to 1.
            case StateChange:
                return 1;

            case TempEvent:
                return 49;

            case HumidEvent:
                return 48;

            case SmokeEvent:
                return 55;

            case StairSwitch:
                return 1;

            case LuxEvent:
                return 54;

            case DoorState:
                return 51;

            case MotionEvent:
                return 53;

            case SwitchScene:
                return 60;

            default:
                return -1;
        }

    }

    public IoTAutomationEvent() {

    }

    public IoTAutomationEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getElement() {
        return element;
    }

    public void setElement(int element) {
        this.element = element;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getVal1() {
        return val1;
    }

    public void setVal1(int val1) {
        this.val1 = val1;
    }

    public int getVal2() {
        return val2;
    }

    public void setVal2(int val2) {
        this.val2 = val2;
    }

    public int getVal3() {
        return val3;
    }

    public void setVal3(int val3) {
        this.val3 = val3;
    }
}
