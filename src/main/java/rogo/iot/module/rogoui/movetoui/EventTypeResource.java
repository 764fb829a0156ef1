/*
 * Resolves each automation event value type from the core SDK into three Android resource ids: an
 * icon drawable, a short label string and a longer description string. getIcon, getLabel and
 * getDesc switch over the same constants in the same order, so a value added to
 * IoTAutoEventValueType needs a case in all three to show fully. Each method starts from -1 and
 * returns it for any constant none of its cases name. A null argument throws NullPointerException
 * when the switch reads it. NoMotion and NoMotionFromMotion fall through to one shared entry in
 * every method, so both display alike. getDesc here gives the same ids as
 * AutomationTypeResource.getDesc for the values both list, and also covers NoMotionFromMotion.
 */
package rogo.iot.module.rogoui.movetoui;

import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogoui.R;

public class EventTypeResource {
    public static int getIcon(IoTAutoEventValueType eventType){
        // Stays -1 when no case matches, so callers check for it before loading a drawable.
        int iconId = -1;
        switch (eventType){
            case OnOff:             iconId = R.drawable.ic_event_onoff; break;
            case On:                iconId = R.drawable.ic_event_on; break;
            case Off:               iconId = R.drawable.ic_event_off; break;
            case DoorEventOpenClose:iconId = R.drawable.ic_event_door_openclose; break;
            case DoorEventOpen:     iconId = R.drawable.ic_event_door_open; break;
            case DoorEventClose:    iconId = R.drawable.ic_event_door_close; break;
            // The two battery thresholds share one icon, the two light thresholds share
            // ic_event_lux, and all six temperature and humidity conditions share ic_event_temp,
            // so the icon alone does not tell these comparisons apart.
            case BatteryLE:         iconId = R.drawable.ic_event_battery; break;
            case BatteryGE:         iconId = R.drawable.ic_event_battery; break;
            case SinglePress:       iconId = R.drawable.ic_event_btn_single_press; break;
            case DoublePress:       iconId = R.drawable.ic_event_btn_double_press; break;
            case LongPress:         iconId = R.drawable.ic_event_btn_long_press; break;
            case FireAlarm:         iconId = R.drawable.ic_event_fire_alarm; break;
            case Motion:            iconId = R.drawable.ic_event_motion_on; break;
            case LightCondLE:       iconId = R.drawable.ic_event_lux; break;
            case LightCondGE:       iconId = R.drawable.ic_event_lux; break;
            case TempIN:            iconId = R.drawable.ic_event_temp; break;
            case TempLE:            iconId = R.drawable.ic_event_temp; break;
            case TempGE:            iconId = R.drawable.ic_event_temp; break;
            case HumidIN:           iconId = R.drawable.ic_event_temp; break;
            case HumidLE:           iconId = R.drawable.ic_event_temp; break;
            case HumidGE:           iconId = R.drawable.ic_event_temp; break;
            // This empty case falls through to the next one, so NoMotion also gets
            // R.drawable.ic_event_motion_off.
            case NoMotion:
            case NoMotionFromMotion:iconId = R.drawable.ic_event_motion_off; break;
        }
        return iconId;
    }

    public static int getLabel(IoTAutoEventValueType eventType) {
        // Starts at -1 for unmatched values; for example getLabel(TempLE) returns
        // R.string.event_temp_le, while getLabel(BatteryLE) and getLabel(BatteryGE) both return
        // R.string.event_battery.
        int labelId = -1;
        switch (eventType){
            case OnOff:             labelId = R.string.event_device_onoff; break;
            case On:                labelId = R.string.event_device_on; break;
            case Off:               labelId = R.string.event_device_off; break;
            case DoorEventOpenClose:labelId = R.string.event_door_openclose; break;
            case DoorEventOpen:     labelId = R.string.event_door_open; break;
            case DoorEventClose:    labelId = R.string.event_door_close; break;
            case BatteryLE:         labelId = R.string.event_battery; break;
            case BatteryGE:         labelId = R.string.event_battery; break;
            case SinglePress:       labelId = R.string.event_btn_single_press; break;
            case DoublePress:       labelId = R.string.event_btn_double_press; break;
            case LongPress:         labelId = R.string.event_btn_long_press; break;
            case FireAlarm:         labelId = R.string.event_fire_alarm; break;
            case Motion:            labelId = R.string.event_motion_detected; break;
            case LightCondLE:       labelId = R.string.event_light_le; break;
            case LightCondGE:       labelId = R.string.event_light_ge; break;
            case TempIN:            labelId = R.string.event_temp_in; break;
            case TempLE:            labelId = R.string.event_temp_le; break;
            case TempGE:            labelId = R.string.event_temp_ge; break;
            case HumidIN:           labelId = R.string.event_humid_in; break;
            case HumidLE:           labelId = R.string.event_humid_le; break;
            case HumidGE:           labelId = R.string.event_humid_ge; break;
            case NoMotion:
            case NoMotionFromMotion:labelId = R.string.event_no_motion_detected; break;
        }
        return labelId;
    }

    public static int getDesc(IoTAutoEventValueType eventTypeValue) {
        // Although named labelId, this variable holds description string ids; -1 is returned when
        // no case matches.
        int labelId = -1;
        switch (eventTypeValue){
            case OnOff:             labelId = R.string.event_device_onoff_desc; break;
            case On:                labelId = R.string.event_device_on_desc; break;
            case Off:               labelId = R.string.event_device_off_desc; break;
            case DoorEventOpenClose:labelId = R.string.event_door_openclose_desc; break;
            case DoorEventOpen:     labelId = R.string.event_door_open_desc; break;
            case DoorEventClose:    labelId = R.string.event_door_close_desc; break;
            case BatteryLE:         labelId = R.string.event_battery_desc; break;
            case BatteryGE:         labelId = R.string.event_battery_desc; break;
            case SinglePress:       labelId = R.string.event_btn_single_press_desc; break;
            case DoublePress:       labelId = R.string.event_btn_double_press_desc; break;
            case LongPress:         labelId = R.string.event_btn_long_press_desc; break;
            case FireAlarm:         labelId = R.string.event_fire_alarm_desc; break;
            case Motion:            labelId = R.string.event_motion_detected_desc; break;
            case LightCondLE:       labelId = R.string.event_light_le_desc; break;
            case LightCondGE:       labelId = R.string.event_light_ge_desc; break;
            case TempIN:            labelId = R.string.event_temp_in_desc; break;
            case TempLE:            labelId = R.string.event_temp_le_desc; break;
            case TempGE:            labelId = R.string.event_temp_ge_desc; break;
            case HumidIN:           labelId = R.string.event_humid_in_desc; break;
            case HumidLE:           labelId = R.string.event_humid_le_desc; break;
            case HumidGE:           labelId = R.string.event_humid_ge_desc; break;
            // As in getIcon and getLabel, NoMotion falls through so both no-motion values share
            // one description.
            case NoMotion:
            case NoMotionFromMotion:labelId = R.string.event_no_motion_detected_desc; break;
        }
        return labelId;
    }
}
