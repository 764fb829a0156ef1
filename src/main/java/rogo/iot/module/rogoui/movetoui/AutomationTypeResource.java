/*
 * Maps automation trigger types and event value types from the core SDK to Android resource ids
 * for display. getLabelDesc bundles a label string, a description string and a drawable into one
 * array per IoTAutoEventType. getDesc gives the description string for an IoTAutoEventValueType,
 * and getIcon has a slot for a per-type icon but currently resolves nothing. All three are
 * stateless static lookups that may be called in any order. An unlisted constant yields a marker
 * value, -1 or null, that callers must check before handing it to resource APIs.
 */
package rogo.iot.module.rogoui.movetoui;

import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogoui.R;

public class AutomationTypeResource {
    // No automation type has its own icon yet; a null type still throws.
    public static int getIcon(IoTAutoEventType type){
        // -1 is the no-icon result, and with the switch below empty every non-null type returns
        // it; index 2 of getLabelDesc holds a drawable for the types listed there.
        int iconId = -1;
        switch (type){
        }
        return iconId;
    }

    /**
     * label, description, icon
     */
    public static int[] getLabelDesc(IoTAutoEventType type){
        // Each listed type gets a fresh three-element array, so a caller may change it without
        // affecting later calls; for example, getLabelDesc(MotionEvent)[2] is
        // R.drawable.auto_motion_event and [0] is R.string.auto_type_motion_event.
        switch (type){
            case StateChange: return new int[]{R.string.auto_type_state_event,          R.string.auto_type_state_event_desc,        R.drawable.auto_state_event};
            case StairSwitch: return new int[]{R.string.auto_type_stair_switch,         R.string.auto_type_stair_switch_desc,       R.drawable.auto_stair_switch_event};
            case SwitchScene: return new int[]{R.string.auto_type_switch_scene,         R.string.auto_type_switch_scene_desc,       R.drawable.auto_switch_scene};
            case DoorState:   return new int[]{R.string.auto_type_door_state,           R.string.auto_type_door_state_desc,         R.drawable.auto_door_state};
            case MotionEvent: return new int[]{R.string.auto_type_motion_event,         R.string.auto_type_motion_event_desc,       R.drawable.auto_motion_event};
            case LuxEvent:    return new int[]{R.string.auto_type_lux_event,            R.string.auto_type_lux_event_desc,          R.drawable.auto_lux_event};
            case SmokeEvent:  return new int[]{R.string.auto_type_smoke_event,          R.string.auto_type_smoke_event_desc,        R.drawable.auto_smoke_event};
            case TempEvent:   return new int[]{R.string.auto_type_temp_event,           R.string.auto_type_temp_event_desc,         R.drawable.auto_temp_event};
            case HumidEvent:  return new int[]{R.string.auto_type_humid_event,          R.string.auto_type_humid_event_desc,        R.drawable.auto_humid_event};
            case Notification:return new int[]{R.string.auto_type_notification,         R.string.auto_type_notification_desc,       R.drawable.ic_notification};
        }
        // Any IoTAutoEventType without a case above ends up here, so callers must null-check
        // before indexing the result.
        return null;
    }

    /**
     * Resolves the description string for an event value; BatteryLE and BatteryGE share one text,
     * and a null argument throws NullPointerException when the switch reads it.
     */
    public static int getDesc(IoTAutoEventValueType type) {
        switch (type){
            case OnOff:             return R.string.event_device_onoff_desc;
            case On:                return R.string.event_device_on_desc;
            case Off:               return R.string.event_device_off_desc;
            case DoorEventOpenClose:return R.string.event_door_openclose_desc;
            case DoorEventOpen:     return R.string.event_door_open_desc;
            case DoorEventClose:    return R.string.event_door_close_desc;
            case BatteryLE:         return R.string.event_battery_desc;
            case BatteryGE:         return R.string.event_battery_desc;
            case SinglePress:       return R.string.event_btn_single_press_desc;
            case DoublePress:       return R.string.event_btn_double_press_desc;
            case LongPress:         return R.string.event_btn_long_press_desc;
            case FireAlarm:         return R.string.event_fire_alarm_desc;
            case Motion:            return R.string.event_motion_detected_desc;
            case LightCondLE:       return R.string.event_light_le_desc;
            case LightCondGE:       return R.string.event_light_ge_desc;
            case TempIN:            return R.string.event_temp_in_desc;
            case TempLE:            return R.string.event_temp_le_desc;
            case TempGE:            return R.string.event_temp_ge_desc;
            case HumidIN:           return R.string.event_humid_in_desc;
            case HumidLE:           return R.string.event_humid_le_desc;
            case HumidGE:           return R.string.event_humid_ge_desc;
            case NoMotion:          return R.string.event_no_motion_detected_desc;
        }
        // Any value not listed above, such as NoMotionFromMotion, falls through to -1, meaning no
        // description.
        return -1;
    }
}
