/*
 * Maps product identifiers to Android resource ids for a device's display name, list icon and
 * product image, and maps numeric device type and subtype codes to fallback labels and icons. Each
 * enum constant carries three resource ids fixed in its declaration. The static getters find a
 * constant by the exact name of an IoTProductId, while find does the same lookup from a raw string
 * and gives null instead of throwing. For a product with no constant, getLabelDeviceType gives a
 * category label from the type code, and getResInfo tries the subtype first and then the type to
 * choose a label and icon.
 */
package rogo.iot.module.rogoui.movetoui;

import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogoui.R;

/**
 * Constant names are the lookup keys: getResLabel, getResIcon and getResImage pass
 * IoTProductId.name() to valueOf. Each constant must therefore be spelled exactly like its
 * IoTProductId counterpart, and renaming or removing one makes those lookups throw
 * IllegalArgumentException for that product. Arguments are given in the order label, list icon,
 * product image.
 */
public enum ProductResource {
    /**
     * Many products share the same three resources, for example this entry and RDSWBM0302010001
     * below, so editing one of these drawables changes every product that names it.
     */
    RGWL0302010001(R.string.switch_device_2, R.drawable.ic_device_switch_h_2, R.drawable.model_switch_2_rd_v1),
    RGWL0205010001(R.string.light_downlight, R.drawable.ic_device_light_downlight, R.drawable.model_rdltbm0205010001),
    RGWL0202010001(R.string.light_bulb, R.drawable.ic_device_light_bulb, R.drawable.model_rdltbm0202010001),

    PLHUANTV01201901(R.string.playbox_fpt, R.drawable.ic_device_playbox_tv, R.drawable.model_playbox_2019),
    PLHUANTV01202001(R.string.playbox_fpt_plus, R.drawable.ic_device_playbox_tv, R.drawable.model_playbox_2020),
    /**
     * This entry and the next carry identical resources, so both ids show the same name and
     * pictures.
     */
    PLHUANTVS01202101(R.string.playbox_fpt_s, R.drawable.ic_device_playbox_tv_s, R.drawable.model_playbox_s_2021),
    PLHUANTVS01202201(R.string.playbox_fpt_s, R.drawable.ic_device_playbox_tv_s, R.drawable.model_playbox_s_2021),
    PLRGUBZB010101(R.string.usb_dongle_zigbee_device, R.drawable.ic_device_usb_dongle, R.drawable.model_usb_general),
    PLRGUBBM010101(R.string.usb_dongle_device, R.drawable.ic_device_usb_dongle, R.drawable.model_usb_general),

    //aqara
    AQSSZB010101(R.string.switch_scene_device_1, R.drawable.ic_switchwall_1_1, R.drawable.model_switchscene_1_aqara),
    AQSSZB010201(R.string.switch_scene_device_2, R.drawable.ic_switchwall_2_2, R.drawable.model_switchscene_2_aqara),
    AQSSZB010301(R.string.switch_scene_device_3, R.drawable.ic_switchwall_3_3, R.drawable.model_switchscene_3_aqara),
    AQSSZB010102(R.string.switch_scene_device_1, R.drawable.ic_switchwall_1_1, R.drawable.model_switchscene_1_aqara),
    AQSSZB010202(R.string.switch_scene_device_2, R.drawable.ic_switchwall_2_2, R.drawable.model_switchscene_2_aqara),
    //switch
    AQSWZB010101(R.string.switch_device_1, R.drawable.ic_switchwall_1_1, R.drawable.model_switchscene_1_aqara),
    AQSWZB010201(R.string.switch_device_2, R.drawable.ic_switchwall_2_2, R.drawable.model_switchscene_2_aqara),
    AQSWZB010301(R.string.switch_device_3, R.drawable.ic_switchwall_3_3, R.drawable.model_switchscene_3_aqara),
    AQSWZB020101(R.string.switch_device_1, R.drawable.ic_switchwall_1_1, R.drawable.model_switchscene_1_aqara),
    AQSWZB020201(R.string.switch_device_2, R.drawable.ic_switchwall_2_2, R.drawable.model_switchscene_2_aqara),
    AQSWZB020301(R.string.switch_device_3, R.drawable.ic_switchwall_3_3, R.drawable.model_switchscene_3_aqara),
    //aqara sensor
    AQDSZB010101(R.string.doorsensor_device, R.drawable.ic_device_door_sensor, R.drawable.model_door_general),

    AQMLZB010201(R.string.motion_device, R.drawable.ic_device_motion_sensor, R.drawable.model_motion_aquara),

    // rogo switch
    RGRDSWBM040001WH(R.string.switch_device_4, R.drawable.ic_device_switch_h_4, R.drawable.model_switch_4_rd_v1),
    RGRDSWBM030001WH(R.string.switch_device_3, R.drawable.ic_device_switch_h_3, R.drawable.model_switch_3_rd_v1),
    RGRDSWBM020001WH(R.string.switch_device_2, R.drawable.ic_device_switch_h_2, R.drawable.model_switch_2_rd_v1),
    RGRDSWBM010001WH(R.string.switch_device_1, R.drawable.ic_device_switch_h_1, R.drawable.model_switch_1_rd_v1),
    RDSWBM0304010001(R.string.switch_device_4, R.drawable.ic_device_switch_h_4, R.drawable.model_switch_4_rd_v1),
    RDSWBM0303010001(R.string.switch_device_3, R.drawable.ic_device_switch_h_3, R.drawable.model_switch_3_rd_v1),
    RDSWBM0302010001(R.string.switch_device_2, R.drawable.ic_device_switch_h_2, R.drawable.model_switch_2_rd_v1),
    RDSWBM0301010001(R.string.switch_device_1, R.drawable.ic_device_switch_h_1, R.drawable.model_switch_1_rd_v1),

    RDSWBM0301010002(R.string.switch_device_1, R.drawable.ic_device_switch_h_1, R.drawable.model_switch_1_rd_v1),
    // rogo switch scene
    RDSSBM1506010001(R.string.switch_scene_device_6, R.drawable.ic_switchwall_2_2, R.drawable.model_switch_scene_6_rd), //switch 6


    RDSSBM1506010002(R.string.switch_scene_device_6, R.drawable.ic_switchwall_2_2, R.drawable.model_switch_scene_6_ac_rd), //switch 6

    // motion sensor
    RDMLBM2101010001(R.string.motion_device, R.drawable.ic_device_motion_sensor, R.drawable.model_motion_general),
    RDMLBM2102010001(R.string.motion_device, R.drawable.ic_device_motion_sensor, R.drawable.model_motion_general),
    RDMLBM2102010002(R.string.motion_device, R.drawable.ic_device_motion_sensor, R.drawable.model_motion_general),

    // door sensor
    RDDSBM1F01010001(R.string.doorsensor_device, R.drawable.ic_device_door_sensor, R.drawable.model_door_general),

    // smoke sensor
    RDSMBM2001010001(R.string.smokesensor_device, R.drawable.ic_device_smoke_sensor, R.drawable.model_dqsmzb01000101),

    // temperature and humidity sensor
    RDDUBM2401010001(R.string.temp_device, R.drawable.ic_sensor_temp, R.drawable.model_temp_general),

    // repeater
    RDRPBM0C01010001(R.string.repeater_device, R.drawable.ic_device_usb_dongle, R.drawable.model_usb_general),
    /**
     * Both repeater entries use the USB dongle icon, the same one getResInfo chooses for type 12.
     */
    RGGW0C02010001(R.string.repeater_device, R.drawable.ic_device_usb_dongle, R.drawable.model_usb_general),

    // plug
    RDPLBM0401010001(R.string.plug_device, R.drawable.ic_device_plug, R.drawable.model_dqskzb01000101),
    RDPLBM0401010002(R.string.plug_device, R.drawable.ic_device_plug, R.drawable.model_dqskzb01000101),

    // motor control
    RDMTBM1301010001(R.string.motor_control_device, R.drawable.ic_switch_3_h, R.drawable.model_switch_3_rd_v1),

    // lights
    RDLTBM0205010001(R.string.light_downlight, R.drawable.ic_device_light_downlight, R.drawable.model_rdltbm0205010001),
    RDLTBM0205010002(R.string.light_downlight, R.drawable.ic_device_light_downlight, R.drawable.model_rdltbm0205010002),
    RDLTBM0205010003(R.string.light_downlight, R.drawable.ic_device_light_downlight, R.drawable.model_rdltbm0205010003),
    RDLTBM0205010004(R.string.light_downlight, R.drawable.ic_device_light_downlight, R.drawable.model_rdltbm0205010004),
    RDLTBM0205010005(R.string.light_downlight, R.drawable.ic_device_light_downlight, R.drawable.model_rdltbm0205010005),
    RDLTBM0205010006(R.string.light_downlight, R.drawable.ic_device_light_downlight, R.drawable.model_rdltbm0205010006),
    RDLTBM0205010007(R.string.light_downlight, R.drawable.ic_device_light_downlight, R.drawable.model_rdltbm0205010007),
    /**
     * Unlike 0205010002 to 0205010007, this entry and the next point at the 0205010001 product
     * image rather than one of their own.
     */
    RDLTBM0205010008(R.string.light_downlight, R.drawable.ic_device_light_downlight, R.drawable.model_rdltbm0205010001), // dung tam model
    RDLTBM0205010009(R.string.light_downlight, R.drawable.ic_device_light_downlight, R.drawable.model_rdltbm0205010001), // dung tam model


    RDLTBM0206010001(R.string.light_panel, R.drawable.ic_device_light_panel, R.drawable.model_rdltbm0206010001),
    RDLTBM0206010002(R.string.light_panel, R.drawable.ic_device_light_panel, R.drawable.model_rdltbm0206010002),

    RDLTBM0207010001(R.string.light_ceilling, R.drawable.ic_device_light_ceilling, R.drawable.model_rdltbm0207010001),
    RDLTBM0207010002(R.string.light_ceilling, R.drawable.ic_device_light_ceilling, R.drawable.model_rdltbm0207010002),

    RDLTBM0203010001(R.string.light_tracklight, R.drawable.ic_device_light_tracklight, R.drawable.model_rdltbm0203010001),
    RDLTBM0208010001(R.string.light_chanderlie, R.drawable.ic_device_light_chandelier, R.drawable.model_rdltbm0208010001),


    RDLTBM0204010001(R.string.light_tripled, R.drawable.ic_device_light_tripled, R.drawable.model_rdltbm0204010001),
    RDLTBM0204010002(R.string.light_tripled, R.drawable.ic_device_light_tripled, R.drawable.model_rdltbm0204010001),
    RDLTBM0204010003(R.string.light_tripled, R.drawable.ic_device_light_tripled, R.drawable.model_rdltbm0204010001),

    RDLTBM0202010001(R.string.light_bulb, R.drawable.ic_device_light_bulb, R.drawable.model_rdltbm0202010001),


    // new lights

    DQLTBMDL01070101(R.string.light_downlight, R.drawable.ic_device_light_downlight, R.drawable.model_dqltbmdl01070101),  //downlight

    DQLTBMBU01050101(R.string.light_a60_apollo, R.drawable.ic_device_light_bulb, R.drawable.model_light_bulb),  //bulb

    DQLTBMTL01040101(R.string.light_tripled, R.drawable.ic_device_light_tripled, R.drawable.model_rdltbm0204010001),// dung model backup

    DQSWZB06000101(R.string.switch_device_6, R.drawable.ic_device_switch_v_6, R.drawable.model_switch_6_dq_2020),
    DQSWZB04000101(R.string.switch_device_4, R.drawable.ic_device_switch_v_4, R.drawable.model_switch_4_dq_2020),
    DQSWZB03000101(R.string.switch_device_3, R.drawable.ic_device_switch_v_3, R.drawable.model_switch_3_dq_2020),
    DQSWZB02000101(R.string.switch_device_2, R.drawable.ic_device_switch_v_2, R.drawable.model_switch_2_dq_2020),

    // zigbee gateway
    DQASUB01000101(R.string.usb_dongle_zigbee_device, R.drawable.ic_device_usb_dongle, R.drawable.model_usb_general),

    TSPLZB01000101(R.string.plug_device, R.drawable.ic_device_plug, R.drawable.model_dqskzb01000101),
    DQCTZB01000101(R.string.curtains_device, R.drawable.ic_device_curtain, R.drawable.model_dqctzb01000101),
    DQMTZB01000101(R.string.motor_control_device, R.drawable.ic_motor_controller_general, R.drawable.model_dqmtzb01000101),
    DQSKZB01000101(R.string.socket_device, R.drawable.ic_device_plug, R.drawable.model_dqskzb01000101),

    // door lock
    DQDLZB01000101(R.string.doorlock_device, R.drawable.ic_device_doorlock, R.drawable.model_dqdlzb01000101),
    YLDLZB01000101(R.string.doorlock_device, R.drawable.ic_device_doorlock, R.drawable.model_dqdlzb01000101),

    // switch scene aqara 2
    DQSSZB01000101(R.string.switch_scene_device_1, R.drawable.ic_switchwall_1_1, R.drawable.model_switchscene_1_aqara),
    DQSSZB02000101(R.string.switch_scene_device_2, R.drawable.ic_switchwall_2_2, R.drawable.model_switchscene_2_aqara),

    // door sensor
    DQDSZB01000101(R.string.doorsensor_device, R.drawable.ic_device_door_sensor, R.drawable.model_door_general),

    // motion sensor aqara 2
    DQMLZB02000101(R.string.motion_device, R.drawable.ic_device_motion_sensor, R.drawable.model_motion_aquara),

    // smoke sensor
    DQSMZB01000101(R.string.smokesensor_device, R.drawable.ic_device_smoke_sensor, R.drawable.model_dqsmzb01000101),

    TYGRZB02000101(R.string.gang_relay_2, R.drawable.ic_gang_smart_general, R.drawable.model_tygrzb02000101),

    /**
     * The three RGIR entries share the generic AC label, icon and image, so they display
     * identically.
     */
    RGIR00100001(R.string.ac_device, R.drawable.ic_ac_general, R.drawable.model_ac_general),
    RGIR00110001(R.string.ac_device, R.drawable.ic_ac_general, R.drawable.model_ac_general),
    RGIR00120001(R.string.ac_device, R.drawable.ic_ac_general, R.drawable.model_ac_general)
    ;


    /**
     * Resource ids held per constant, declared in a different order from the constructor
     * parameters.
     */
    int label;
    int imageRes;

    int icon;

    /**
     * Parameters come in label, icon, image order while the fields are declared label, image,
     * icon. Each is assigned by name, so swapping the two drawable arguments in an entry swaps
     * that product's list icon and product image.
     */
    ProductResource(int label, int icon, int imageRes) {
        this.label = label;
        this.imageRes = imageRes;
        this.icon = icon;
    }

    public int getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }

    public int getImageRes() {
        return imageRes;
    }

    //get label when detail device
    public static int getResLabel(IoTProductId id) {
        // No null is returned here, unlike find: valueOf throws IllegalArgumentException when no
        // constant has this name, and id.name() throws NullPointerException for a null id. For
        // example, an IoTProductId named RDSWBM0302010001 resolves to R.string.switch_device_2.
        return valueOf(id.name()).getLabel();
    }

    public static int getResIcon(IoTProductId id) {
        // Fails in the same way as getResLabel when the id has no matching constant; the result is
        // the small list icon, the second constructor argument.
        return valueOf(id.name()).getIcon();
    }

    public static int getResImage(IoTProductId id) {
        // Fails in the same way as getResLabel; the result is the product picture, the third
        // constructor argument.
        return valueOf(id.name()).getImageRes();
    }

    /**
     * The entry named productId, or null for an unknown or null id (valueOf throws for both).
     */
    public static ProductResource find(String productId) {
        try {
            // Matching is exact and case-sensitive, so "rdswbm0302010001" gives null while
            // "RDSWBM0302010001" gives that entry.
            return valueOf(productId);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    public static int[] getRes(IoTProductId id) {
        switch (id) {
        }
        return null;
    }

    /**
     * Maps a device type code to a category label. Every code without a case, including 0 and
     * negative values, falls to the generic sensor label, so a resource id is always returned. For
     * example, 33 gives motion_device, while 12, which getResInfo treats as a repeater, gives
     * sensor_device here.
     */
    public static int getLabelDeviceType(int type) {
        switch (type) {
            case 2:
                return R.string.light_device;
            case 3:
                return R.string.switch_device;
            case 4:
                return R.string.plug_device;
            case 5:
                return R.string.curtains_device;
            case 10:
                return R.string.hub_device;
            case 11:
                return R.string.usb_dongle_device;
            case 19:
                return R.string.motor_control_device;
            case 1002:
                return R.string.other_control_device;
            case 1003:
                return R.string.device_ir;
            case 31:
                return R.string.doorsensor_device;
            case 32:
                return R.string.smokesensor_device;
            case 33:
                return R.string.motion_device;
            default:
                return R.string.sensor_device;
        }
    }

    /**
     * Returns a three-slot array whose slots hold the label and then the icon. The third slot is
     * never written and stays 0. Subtype is checked before type, so a subtype match wins whatever
     * the type is: type 4 with subtype 202 yields the two-gang switch label and icon, not the
     * plug.
     */
    public static int[] getResInfo(int type, int subtype) {
        int[] res = new int[3];

        // Each matching case fills its slots and returns at once, so the type switch below is
        // reached only when the subtype matches none of these codes.
        switch (subtype) {
            case 2:
                res[0] = R.string.light_bulb;
                res[1] = R.drawable.ic_device_light_bulb;
                return res;
            case 3:
                res[0] = R.string.light_tracklight;
                res[1] = R.drawable.ic_device_light_tracklight;
                return res;
            case 4:
                res[0] = R.string.light_tripled;
                res[1] = R.drawable.ic_device_light_tripled;
                return res;
            case 5:
                res[0] = R.string.light_downlight;
                res[1] = R.drawable.ic_device_light_downlight;
                return res;
            case 6:
                res[0] = R.string.light_panel;
                res[1] = R.drawable.ic_device_light_panel;
                return res;
            case 7:
                res[0] = R.string.light_ceilling;
                res[1] = R.drawable.ic_device_light_ceilling;
                return res;
            case 8:
                res[0] = R.string.light_chanderlie;
                res[1] = R.drawable.ic_device_light_chandelier;
                return res;
            case 110:
                res[0] = R.string.switch_scene_device;
                res[1] = R.drawable.ic_switchwall_2_2;
                return res;
            case 111:
                res[0] = R.string.switch_scene_device_1;
                res[1] = R.drawable.ic_switch_scene_aqara_1;
                return res;
            case 112:
                res[0] = R.string.switch_scene_device_2;
                res[1] = R.drawable.ic_switch_scene_aqara_2;
                return res;
            case 113:
                res[0] = R.string.switch_scene_device_3;
                res[1] = R.drawable.ic_switch_scene_aqara_3;
                return res;
            case 116:
                res[0] = R.string.switch_scene_device_6;
                res[1] = R.drawable.ic_switch_scene_rd;
                return res;
            // Relay subtypes 121 and 122 set only the label, so res[1] stays 0. Android never
            // assigns 0 as a resource id, so a caller needs to check it before loading an icon.
            case 121:
                res[0] = R.string.gang_relay_1;
                return res;
            case 122:
                res[0] = R.string.gang_relay_2;
                return res;
            case 50:
                res[0] = R.string.playbox_device;
                res[1] = R.drawable.ic_device_playbox_series;
                return res;
            // Subtype 255 gets the IR device label but the playbox TV icon.
            case 255:
                res[0] = R.string.device_ir;
                res[1] = R.drawable.ic_device_playbox_tv;
                return res;
            case 206:
                res[0] = R.string.switch_device_6;
                res[1] = R.drawable.ic_device_switch_h_6;
                return res;
            case 200:
                res[0] = R.string.switch_device;
                res[1] = R.drawable.ic_switch_general;
                return res;
            case 201:
                res[0] = R.string.switch_device_1;
                res[1] = R.drawable.ic_switch_1_h;
                res[1] = R.drawable.ic_switch_general;
                return res;
            case 202:
                res[0] = R.string.switch_device_2;
                res[1] = R.drawable.ic_switch_2_h;
                return res;
            case 203:
                res[0] = R.string.switch_device_3;
                res[1] = R.drawable.ic_switch_3_h;
                return res;
            case 204:
                res[0] = R.string.switch_device_4;
                res[1] = R.drawable.ic_switch_4_h;
                return res;
        }
        // no subtype match: fall back to the device type
        switch (type) {
            case 4:
                res[0] = R.string.plug_device;
                res[1] = R.drawable.ic_plug_general;
                return res;
            case 5:
                res[0] = R.string.curtains_device;
                res[1] = R.drawable.ic_curtain_general;
                return res;
            case 11:
                res[0] = R.string.usb_dongle_device;
                res[1] = R.drawable.ic_device_usb_dongle;
                return res;
            case 12:
                res[0] = R.string.repeater_device;
                res[1] = R.drawable.ic_device_usb_dongle;
                return res;
            case 19:
                res[0] = R.string.motor_control_device;
                res[1] = R.drawable.ic_motor_controller_general;
                return res;

            case 31:
                res[0] = R.string.doorsensor_device;
                // Door sensors here get the auto_door_state drawable, not the
                // ic_device_door_sensor icon used by the enum's door sensor entries.
                res[1] = R.drawable.auto_door_state;
                return res;

            case 32:
                res[0] = R.string.smokesensor_device;
                res[1] = R.drawable.ic_device_smoke_sensor;
                return res;

            case 33:
                res[0] = R.string.motion_device;
                res[1] = R.drawable.ic_device_motion_sensor;
                return res;
        }
        // Null, not an empty array, means neither code matched, so callers must null-check before
        // indexing the result.
        return null;
    }
}
