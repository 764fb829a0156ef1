/*
 * Translates numeric device type codes into Android drawable and string resource ids for device
 * lists. getIcon and getLabel read the same codes but cover different sets. getLabel has a default
 * and so always returns a string id, while getIcon returns -1 for codes it lacks, such as 16, 17,
 * 18, 100 and 1001, which getLabel still names. getIconDeviceTypeSub picks a light-specific icon
 * from a separate sub type code and never returns -1.
 */
package rogo.iot.module.rogoui.movetoui;

import rogo.iot.module.rogoui.R;

public class DeviceTypeResource {
    // deviceType is the numeric device type code
    public static int getIcon(int deviceType){
        int iconId = -1;
        // Codes 20 and 21 share the scene switch icon, and 33 to 35 share the motion sensor icon;
        // for example getIcon(34) returns R.drawable.ic_device_motion_sensor, while getIcon(16)
        // stays -1.
        switch (deviceType){
            case 2:     iconId = R.drawable.ic_device_light_bulb; break;
            case 3:     iconId = R.drawable.ic_device_switch_bm; break;
            case 4:     iconId = R.drawable.ic_device_plug; break;
            case 5:     iconId = R.drawable.ic_device_curtain; break;
            case 6:     iconId = R.drawable.ic_device_doorlock; break;
            case 10:    iconId = R.drawable.ic_device_series_playbox; break;
            case 11:    iconId = R.drawable.ic_device_usb_dongle; break;
            case 20:
            case 21:    iconId = R.drawable.ic_device_switch_scene; break;
            case 30:    iconId = R.drawable.ic_sensor_temp; break;
            case 31:    iconId = R.drawable.ic_device_door_sensor; break;
            case 32:    iconId = R.drawable.ic_device_smoke_sensor; break;
            case 33:
            case 34:
            case 35:    iconId = R.drawable.ic_device_motion_sensor; break;
        }
        return iconId;
    }

    // type is the numeric light sub type code
    public static int getIconDeviceTypeSub(int type) {
        // Starts at the bulb icon so an unknown sub type, e.g. 9, still gets a picture; case 2
        // returns the same value as this default.
        int res = R.drawable.ic_device_light_bulb;
        switch (type){
            case 2: res = R.drawable.ic_device_light_bulb;break;
            case 3: res = R.drawable.ic_device_light_tracklight;break;
            case 4: res = R.drawable.ic_device_light_tripled;break;
            case 5: res = R.drawable.ic_device_light_downlight;break;
            case 6: res = R.drawable.ic_device_light_panel;break;
            case 7: res = R.drawable.ic_device_light_ceilling;break;
            case 8: res = R.drawable.ic_device_light_chandelier;break;
        }
        return res;
    }

    /**
     * Uses the same grouping as getIcon (20 and 21 give one label, 33 to 35 give another) and adds
     * labels for codes getIcon lacks.
     */
    public static int getLabel(int deviceType){
        int labelId;
        switch (deviceType){
            case 2:     labelId = R.string.light_device;        break;
            case 3:     labelId = R.string.switch_device;       break;
            case 4:     labelId = R.string.plug_device;         break;
            case 5:     labelId = R.string.curtains_device;     break;
            case 6:     labelId = R.string.doorlock_device;     break;
            case 10:    labelId = R.string.playbox_device;      break;
            case 11:    labelId = R.string.device_dongle;       break;
            case 16:    labelId = R.string.ac_device;           break;
            case 17:    labelId = R.string.tv_device;           break;
            case 18:    labelId = R.string.fan_device;          break;
            case 20:
            case 21:    labelId = R.string.switch_scene_device; break;
            case 30:    labelId = R.string.temp_device;         break;
            case 31:    labelId = R.string.doorsensor_device;   break;
            case 32:    labelId = R.string.smokesensor_device;  break;
            case 33:
            case 34:
            case 35:    labelId = R.string.motion_device;       break;
            case 100:   labelId = R.string.gate_device;         break;
            case 1001:  labelId = R.string.sensor_device;       break;
            // Catches every other code, e.g. 99 gives R.string.device_other, so labelId is always
            // assigned before the return.
            default:    labelId = R.string.device_other;        break;
        }
        return labelId;
    }
}
