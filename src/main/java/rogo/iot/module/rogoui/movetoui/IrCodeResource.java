/*
 * Looks up display resources for numeric IR remote key codes. getResInfo returns a new two-element
 * array whose second slot is a string resource id naming the key and whose first slot is 0 for
 * every listed code. Codes outside the table return null instead of an array. The listed codes
 * form four runs: 0 to 10 for digits and power, 40 to 48 for fan speed and swing, 60 to 67 for
 * menu and playback keys, and 69 to 77 for navigation, volume, mute and channel.
 */
package rogo.iot.module.rogoui.movetoui;

import rogo.iot.module.rogoui.R;

public class IrCodeResource {
    // code is the numeric IR remote key code
    public static int[] getResInfo(int code){
        // Stays null for every unlisted code, such as 11, 39, 49, 68 or any negative value, so
        // callers must null-check before reading an index.
        int[] result = null;
        switch (code){
            case 0:
                // Digit keys map one to one: code n from 0 to 9 yields {0,
                // R.string.ir_code_num_n}, e.g. 7 gives {0, R.string.ir_code_num_7}.
                result = new int[] {0, R.string.ir_code_num_0};
                break;
            case 1:
                result = new int[] {0, R.string.ir_code_num_1};
                break;
            case 2:
                result = new int[] {0, R.string.ir_code_num_2};
                break;
            case 3:
                result = new int[] {0, R.string.ir_code_num_3};
                break;
            case 4:
                result = new int[] {0, R.string.ir_code_num_4};
                break;
            case 5:
                result = new int[] {0, R.string.ir_code_num_5};
                break;
            case 6:
                result = new int[] {0, R.string.ir_code_num_6};
                break;
            case 7:
                result = new int[] {0, R.string.ir_code_num_7};
                break;
            case 8:
                result = new int[] {0, R.string.ir_code_num_8};
                break;
            case 9:
                result = new int[] {0, R.string.ir_code_num_9};
                break;
            case 10:
                result = new int[] {0, R.string.ir_code_power};
                break;



            // 40 and 41 pick fan speed modes, 42 to 46 select levels 1 to 5 (level is code minus
            // 41, so 44 is level 3), and 47 and 48 pick swing modes.
            case 40:
                result = new int[] {0, R.string.ir_code_mode_switching_fan_speed};
                break;
            case 41:
                result = new int[] {0, R.string.ir_code_mode_auto_fan_speed};
                break;
            case 42:
                result = new int[] {0, R.string.ir_code_fan_lv_1};
                break;
            case 43:
                result = new int[] {0, R.string.ir_code_fan_lv_2};
                break;
            case 44:
                result = new int[] {0, R.string.ir_code_fan_lv_3};
                break;
            case 45:
                result = new int[] {0, R.string.ir_code_fan_lv_4};
                break;
            case 46:
                result = new int[] {0, R.string.ir_code_fan_lv_5};
                break;
            case 47:
                result = new int[] {0, R.string.ir_code_mode_switching_swing};
                break;
            case 48:
                result = new int[] {0, R.string.ir_code_mode_auto_swing};
                break;



            case 60:
                result = new int[] {0, R.string.ir_code_menu};
                break;
            case 61:
                result = new int[] {0, R.string.ir_code_mode};
                break;
            case 62:
                result = new int[] {0, R.string.ir_code_back};
                break;
            case 63:
                result = new int[] {0, R.string.ir_code_ok};
                break;
            case 64:
                result = new int[] {0, R.string.ir_code_home};
                break;
            case 65:
                result = new int[] {0, R.string.ir_code_application};
                break;
            case 66:
                result = new int[] {0, R.string.ir_code_media};
                break;
            case 67:
                result = new int[] {0, R.string.ir_code_play_pause};
                break;
            // No case exists for 68, between play/pause and nav up, so getResInfo(68) returns
            // null.
            case 69:
                result = new int[] {0, R.string.ir_code_nav_up};
                break;
            case 70:
                result = new int[] {0, R.string.ir_code_nav_down};
                break;
            case 71:
                result = new int[] {0, R.string.ir_code_nav_left};
                break;
            case 72:
                result = new int[] {0, R.string.ir_code_nav_right};
                break;
            case 73:
                result = new int[] {0, R.string.ir_code_vol_up};
                break;
            case 74:
                result = new int[] {0, R.string.ir_code_vol_down};
                break;
            case 75:
                result = new int[] {0, R.string.ir_code_mute};
                break;
            case 76:
                result = new int[] {0, R.string.ir_code_channel_up};
                break;
            case 77:
                result = new int[] {0, R.string.ir_code_channel_down};
                break;
        }
        return result;
    }
}
