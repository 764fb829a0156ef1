/*
 * Maps automation event kinds to fixed integer codes: 1 through 10, plus 100 for Notification.
 * getEventType looks a kind up from its code by a linear scan over values().
 */
package rogo.iot.module.rogocore.sdk.define;

public enum IoTAutoEventType {
    StateChange(1),
    StairSwitch(2),
    SwitchScene(3),
    DoorState(4),
    MotionEvent(5),
    LuxEvent(6),
    TempEvent(7),
    HumidEvent(8),
    SmokeEvent(9),
    AutoLighting(10),
    Notification(100);

    private int type;
    private IoTAutoEventType(int type) {
        this.type = type;
    }

    public static IoTAutoEventType getEventType(int type) {

        for (IoTAutoEventType eventType : IoTAutoEventType.values()) {
            if (eventType.type == type) {
                return eventType;
            }
        }



        // An unknown code, such as 0 or 11, yields null rather than an exception, so callers must
        // null-check.
        return null;
    }

    public int getType() {
        return type;
    }
}
