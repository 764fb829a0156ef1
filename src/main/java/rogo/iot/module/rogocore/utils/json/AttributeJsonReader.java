/*
 * Turns JSON text into IAttr objects by mapping a numeric type id to one concrete class and
 * handing the text to the shared jsonUtils converter. Callers either let the id be read from the
 * text's "type" field, or pass the id themselves with a string or an org.json object. The switch
 * mixes feature ids from IoTFeature with message ids from TypeAttr. An id the switch lacks yields
 * null, and so does text the converter rejects, which is also logged. JsonAttributeAdapter uses
 * the string entry point, so Gson instances that register that adapter decode IAttr fields through
 * here.
 */
package rogo.iot.module.rogocore.utils.json;

import org.json.JSONObject;

import rogo.iot.module.rogocore.attribute.IAttr;
import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.CmdAddAndroidGateway;
import rogo.iot.module.rogocore.attribute.message.CmdAddAutomation;
import rogo.iot.module.rogocore.attribute.message.CmdAddSubDevice;
import rogo.iot.module.rogocore.attribute.message.CmdControlIrRaw;
import rogo.iot.module.rogocore.attribute.message.CmdDeleteAutomation;
import rogo.iot.module.rogocore.attribute.message.CmdDeleteDevice;
import rogo.iot.module.rogocore.attribute.message.CmdEnableDebugLog;
import rogo.iot.module.rogocore.attribute.message.CmdGetDebugLogDevice;
import rogo.iot.module.rogocore.attribute.message.CmdGetDebugLogDevice2;
import rogo.iot.module.rogocore.attribute.message.CmdGetFwInfor;
import rogo.iot.module.rogocore.attribute.message.CmdGetLogSensorDevice;
import rogo.iot.module.rogocore.attribute.message.CmdGetStateAndLogDevice;
import rogo.iot.module.rogocore.attribute.message.CmdGetStateMultiDevices;
import rogo.iot.module.rogocore.attribute.message.CmdGetStatusMeshNetwork;
import rogo.iot.module.rogocore.attribute.message.CmdGetStatusZigbeeNetwork;
import rogo.iot.module.rogocore.attribute.message.CmdImOnline;
import rogo.iot.module.rogocore.attribute.message.CmdRequestControl;
import rogo.iot.module.rogocore.attribute.message.CmdUpdateAutomation;
import rogo.iot.module.rogocore.attribute.message.CmdUpdateMeshDeviceKey;
import rogo.iot.module.rogocore.attribute.message.EventCloudNotify;
import rogo.iot.module.rogocore.attribute.message.NotifyDebugLogDevice;
import rogo.iot.module.rogocore.attribute.message.NotifyDebugLogDevice2;
import rogo.iot.module.rogocore.attribute.message.NotifyFwInformation;
import rogo.iot.module.rogocore.attribute.message.NotifyLogSensorDevice;
import rogo.iot.module.rogocore.attribute.message.NotifyProcess;
import rogo.iot.module.rogocore.attribute.message.NotifyStateAndLogDevice;
import rogo.iot.module.rogocore.attribute.message.NotifyStateEventValue;
import rogo.iot.module.rogocore.attribute.message.NotifyStateMultiDevice;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusMeshNetwork;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusRequest;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusZigbeeNetwork;
import rogo.iot.module.rogocore.attribute.message.NotifyZigbeeDQDevicesPaired;
import rogo.iot.module.rogocore.attribute.other.ValNotification;
import rogo.iot.module.rogocore.attribute.other.ValOnOffSwitching;
import rogo.iot.module.rogocore.attribute.other.ValSimulateRemoteDevice;
import rogo.iot.module.rogocore.attribute.other.ValSyncOnOff;
import rogo.iot.module.rogocore.attribute.value.ValBattery;
import rogo.iot.module.rogocore.attribute.value.ValBrightness;
import rogo.iot.module.rogocore.attribute.value.ValBrightnessDown;
import rogo.iot.module.rogocore.attribute.value.ValBrightnessKelvin;
import rogo.iot.module.rogocore.attribute.value.ValBrightnessUp;
import rogo.iot.module.rogocore.attribute.value.ValEventButton;
import rogo.iot.module.rogocore.attribute.value.ValEventDoor;
import rogo.iot.module.rogocore.attribute.value.ValEventMotionLux;
import rogo.iot.module.rogocore.attribute.value.ValEventSmoke;
import rogo.iot.module.rogocore.attribute.value.ValEventTempHumid;
import rogo.iot.module.rogocore.attribute.value.ValHSV;
import rogo.iot.module.rogocore.attribute.value.ValKelvin;
import rogo.iot.module.rogocore.attribute.value.ValKelvinDown;
import rogo.iot.module.rogocore.attribute.value.ValKelvinUp;
import rogo.iot.module.rogocore.attribute.value.ValLockUnlock;
import rogo.iot.module.rogocore.attribute.value.ValOnOff;
import rogo.iot.module.rogocore.attribute.value.ValOpenCloseStopMoving;
import rogo.iot.module.rogocore.define.entity.RogoDataLog;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.LogUsage;

/**
 * Json -> IAttr
 */
public class AttributeJsonReader {
    /**
     * One converter instance, created when the class loads and used by every parse call; the
     * reader keeps no other state.
     */
    private static final JsonAttributeUtils jsonUtils = new JsonAttributeUtils();

    /**
     * Reads the attribute type from the json string and parses the attribute
     *
     * @param json
     * @return
     */
    public static IAttr getAttributeFromJsonString(String json) {

        // The text is parsed twice: once here by org.json only to read "type", and again by the
        // converter for the whole object, which still contains the "type" field. Malformed JSON,
        // or a missing "type" or one that cannot be read as an int, throws and yields null without
        // logging, so a null result does not tell a bad payload from an unknown id.
        try {
            JSONObject jo = new JSONObject(json);
            // For {"type":N, ...} with N an IoTFeature or TypeAttr id, N picks the class and the
            // converter then reads the whole string, "type" included.
            int id = jo.getInt("type");
            return getAttribute(id, json);
        } catch (Exception e) {
            // Also catches anything thrown outside getAttribute's own per-case handlers, so no
            // Exception escapes this method.
            return null;
        }

    }

    /**
     * The id comes from the caller, not from the object's own "type" field, and the object is
     * turned back into text because the converter works on strings; a null jo throws
     * NullPointerException here instead of returning null.
     */
    public static IAttr getAttributeFromJsonObject(int id, JSONObject jo) {
        return getAttribute(id, jo.toString());
    }

    /**
     * The id is taken as given: if it disagrees with a "type" field in the text, the id decides
     * the class.
     */
    public static IAttr getAttributeFromMessage(int id, String json) {
        return getAttribute(id, json);
    }

    /**
     * Every case has one shape: return the converted object, or log the exception and break to the
     * trailing return null. So null comes back both for an unknown id (default) and for text the
     * converter rejects, and a null produced by the converter itself is passed through unchanged.
     */
    private static IAttr getAttribute(int id, String json) {
        // Case labels must be distinct compile-time constants, so an IoTFeature id equal to a
        // TypeAttr id would not compile; the order of cases has no effect on which one matches.
        switch (id) {
            // The result's class is ValOnOffSwitching, not ValOnOff, so code that tests the
            // returned type must check for that class.
            case IoTFeature.REVERSE_ONOFF: {
                try {
                    return jsonUtils.fromJson(json, ValOnOffSwitching.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            // Each break after a case's block matters: without it a failed parse would fall into
            // the next case and retry the text as that case's class, here ValOnOff.
            break;
            case IoTFeature.ONOFF: {
                try {
                    return jsonUtils.fromJson(json, ValOnOff.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // BRIGHTNESS, KELVIN and BRIGHTNESS_KELVIN are three separate ids with three separate
            // classes; the id alone decides which one is built, whatever fields the text holds.
            case IoTFeature.BRIGHTNESS: {
                try {
                    return jsonUtils.fromJson(json, ValBrightness.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.KELVIN: {
                try {
                    return jsonUtils.fromJson(json, ValKelvin.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.OPEN_CLOSE_STOP_MOVING: {
                try {
                    return jsonUtils.fromJson(json, ValOpenCloseStopMoving.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.BRIGHTNESS_KELVIN: {
                try {
                    return jsonUtils.fromJson(json, ValBrightnessKelvin.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // The class name drops the COLOR prefix, so search for ValHSV when tracing where these
            // results are used.
            case IoTFeature.COLOR_HSV: {
                try {
                    return jsonUtils.fromJson(json, ValHSV.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.BATTERY: {
                try {
                    return jsonUtils.fromJson(json, ValBattery.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // The five *_EVT feature ids from here down to SMOKE_EVT each build a ValEvent class
            // whose name puts Event first, e.g. TEMP_HUMID_EVT to ValEventTempHumid and
            // BUTTON_PRESS_EVT to ValEventButton.
            case IoTFeature.TEMP_HUMID_EVT: {
                try {
                    return jsonUtils.fromJson(json, ValEventTempHumid.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.DOOR_EVT: {
                try {
                    return jsonUtils.fromJson(json, ValEventDoor.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.MOTION_LUX_EVT: {
                try {
                    return jsonUtils.fromJson(json, ValEventMotionLux.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.BUTTON_PRESS_EVT: {
                try {
                    return jsonUtils.fromJson(json, ValEventButton.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.SMOKE_EVT: {
                try {
                    return jsonUtils.fromJson(json, ValEventSmoke.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.LOCK_UNLOCK: {
                try {
                    return jsonUtils.fromJson(json, ValLockUnlock.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // ValSyncOnOff comes from the attribute.other package, like ValOnOffSwitching,
            // ValNotification and ValSimulateRemoteDevice, while the other Val classes handled
            // here come from attribute.value.
            case IoTFeature.SYNC_ONOFF: {
                try {
                    return jsonUtils.fromJson(json, ValSyncOnOff.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // The four step ids BRIGHTNESS_UP, BRIGHTNESS_DOWN, KELVIN_WARM_UP and
            // KELVIN_WARM_DOWN map to four separate classes, so the class of the result alone
            // shows which of the four ids was sent.
            case IoTFeature.BRIGHTNESS_UP: {
                try {
                    return jsonUtils.fromJson(json, ValBrightnessUp.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.BRIGHTNESS_DOWN: {
                try {
                    return jsonUtils.fromJson(json, ValBrightnessDown.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.KELVIN_WARM_UP: {
                try {
                    return jsonUtils.fromJson(json, ValKelvinUp.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case IoTFeature.KELVIN_WARM_DOWN: {
                try {
                    return jsonUtils.fromJson(json, ValKelvinDown.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // This is the last IoTFeature id before the TypeAttr ids begin, although
            // SIMULATOR_REMOTE_SMART_TV_OLD further down is also an IoTFeature id.
            case IoTFeature.PUSH_NOTIFICATION: {
                try {
                    return jsonUtils.fromJson(json, ValNotification.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // Both state ids fall through to one IoTState parse, so the result does not record
            // which of the two ids was used; a caller that needs to know must keep the id itself.
            case TypeAttr.IOT_STATE_OLD:
            case TypeAttr.IOT_STATE_NEW: {
                try {
                    return jsonUtils.fromJson(json, IoTState.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.CMD_IM_ONLINE: {
                try {
                    return jsonUtils.fromJson(json, CmdImOnline.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // An IoTFeature id placed among the TypeAttr cases; its position has no effect because
            // switch labels match by value.
            case IoTFeature.SIMULATOR_REMOTE_SMART_TV_OLD: {
                try {
                    return jsonUtils.fromJson(json, ValSimulateRemoteDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.CMD_ADD_ANDROID_GATEWAY: {
                try {
                    return jsonUtils.fromJson(json, CmdAddAndroidGateway.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // The CMD_SYNC_* ids map to Cmd classes named for the action instead: NEW_DEVICE to
            // CmdAddSubDevice, DEVICE_REMOVED to CmdDeleteDevice, and the automation ids below to
            // CmdAddAutomation, CmdDeleteAutomation and CmdUpdateAutomation.
            case TypeAttr.CMD_SYNC_NEW_DEVICE: {
                try {
                    return jsonUtils.fromJson(json, CmdAddSubDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.CMD_SYNC_DEVICE_REMOVED: {
                try {
                    return jsonUtils.fromJson(json, CmdDeleteDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.CMD_SYNC_NEW_AUTOMATION: {
                try {
                    return jsonUtils.fromJson(json, CmdAddAutomation.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.CMD_SYNC_AUTOMATION_REMOVED: {
                try {
                    return jsonUtils.fromJson(json, CmdDeleteAutomation.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.CMD_SYNC_AUTOTOMATION_UPDATED: {
                try {
                    return jsonUtils.fromJson(json, CmdUpdateAutomation.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // As with the state ids, both log ids share one RogoDataLog parse; RogoDataLog comes
            // from define.entity rather than the attribute packages.
            case TypeAttr.IOT_LOG_ATTR_OLD:
            case TypeAttr.IOT_LOG_ATTR_NEW: {
                try {
                    return jsonUtils.fromJson(json, RogoDataLog.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // CMD_CONTROL builds CmdRequestControl; the raw IR id below builds its own class, so
            // the two are never mixed up whatever their text holds.
            case TypeAttr.CMD_CONTROL:{
                try {
                    return jsonUtils.fromJson(json, CmdRequestControl.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.CMD_CONTROL_IR_RAW:{
                try {
                    return jsonUtils.fromJson(json, CmdControlIrRaw.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;


            // The NOTIFY_* cases below each build the Notify class of matching name, except
            // NOTIFY_PROCESS_STATUS, which builds NotifyProcess.
            case TypeAttr.NOTIFY_STATE_EVENT_VALUE: {
                try {
                    return jsonUtils.fromJson(json, NotifyStateEventValue.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.NOTIFY_ZIGBEE_DQ_DEVICES_PAIRED: {
                try {
                    return jsonUtils.fromJson(json, NotifyZigbeeDQDevicesPaired.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // NOTIFY_LOG_SENSOR_DEVICE and CMD_GET_LOG_SENSOR_DEVICE further down are separate ids
            // with separate classes; the same holds for the other CMD_GET_* and NOTIFY_* ids with
            // like names, so each new request and notify kind needs two cases, each with its own
            // break.
            case TypeAttr.NOTIFY_LOG_SENSOR_DEVICE: {
                try {
                    return jsonUtils.fromJson(json, NotifyLogSensorDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.NOTIFY_FW_INFORMATION: {
                try {
                    return jsonUtils.fromJson(json, NotifyFwInformation.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case TypeAttr.CMD_UPDATE_MESH_DEVICE_KEY: {
                try {
                    return jsonUtils.fromJson(json, CmdUpdateMeshDeviceKey.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.NOTIFY_STATUS_REQUEST: {
                try {
                    return jsonUtils.fromJson(json, NotifyStatusRequest.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.NOTIFY_STATUS_MESH_NETWORK: {
                try {
                    return jsonUtils.fromJson(json, NotifyStatusMeshNetwork.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.NOTIFY_STATUS_ZIGBEE_NETWORK: {
                try {
                    return jsonUtils.fromJson(json, NotifyStatusZigbeeNetwork.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case TypeAttr.NOTIFY_PROCESS_STATUS: {
                try {
                    return jsonUtils.fromJson(json, NotifyProcess.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.CMD_GET_LOG_SENSOR_DEVICE: {
                try {
                    return jsonUtils.fromJson(json, CmdGetLogSensorDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.CMD_GET_STATE_AND_LOG_DEVICE: {
                try {
                    return jsonUtils.fromJson(json, CmdGetStateAndLogDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.CMD_GET_STATE_MULTI_DEVICES: {
                try {
                    return jsonUtils.fromJson(json, CmdGetStateMultiDevices.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.NOTIFY_STATE_AND_LOG_DEVICE: {
                try {
                    return jsonUtils.fromJson(json, NotifyStateAndLogDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.NOTIFY_STATE_MULTI_DEVICE: {
                try {
                    return jsonUtils.fromJson(json, NotifyStateMultiDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case TypeAttr.CMD_GET_STATUS_MESH_NETWORK: {
                try {
                    return jsonUtils.fromJson(json, CmdGetStatusMeshNetwork.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case TypeAttr.CMD_GET_STATUS_ZIGBEE_NETWORK: {
                try {
                    return jsonUtils.fromJson(json, CmdGetStatusZigbeeNetwork.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            // CMD_ENABLE_DEBUGLOG and the four debug-log ids after it each have their own class;
            // the ids ending in 2 build the classes ending in 2, so the two variants are never
            // parsed into each other's class.
            case TypeAttr.CMD_ENABLE_DEBUGLOG: {
                try {
                    return jsonUtils.fromJson(json, CmdEnableDebugLog.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case TypeAttr.NOTIFY_DEBUGLOG_DEVICE: {
                try {
                    return jsonUtils.fromJson(json, NotifyDebugLogDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case TypeAttr.NOTIFY_DEBUGLOG_DEVICE_2: {
                try {
                    return jsonUtils.fromJson(json, NotifyDebugLogDevice2.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case TypeAttr.CMD_GET_DEBUGLOG_DEVICE2: {
                try {
                    return jsonUtils.fromJson(json, CmdGetDebugLogDevice2.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case TypeAttr.CMD_GET_DEBUGLOG_DEVICE: {
                try {
                    return jsonUtils.fromJson(json, CmdGetDebugLogDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            // EVENT_CLOUD_CHANGE builds EventCloudNotify, whose name does not follow the NOTIFY_*
            // pattern, so look for it under the EVENT_ constant.
            case TypeAttr.EVENT_CLOUD_CHANGE: {
                try {
                    return jsonUtils.fromJson(json, EventCloudNotify.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // As the final labelled case, a failed parse here would reach default and return null
            // even without its break, but the break keeps every case the same shape for later
            // additions.
            case TypeAttr.CMD_GET_FW_INFORMATION:{
                try {
                    return jsonUtils.fromJson(json, CmdGetFwInfor.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // Unknown ids return null here without logging, unlike rejected text, which is logged
            // in its case before reaching the null at the end.
            default:
                return null;
        }
        // Reached only through a case's break, after the converter threw and the error was logged.
        return null;
    }
}
