package rogo.iot.module.rogocore.utils.json;

import org.json.JSONObject;

import rogo.iot.module.rogocore.attribute.IAttr;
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
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.LogUsage;

/**
 * Json -> IAttr
 */
public class AttributeJsonReader {
    /**
     * Shared by every call. The reader keeps no other state, so concurrent parsing depends on this
     * one instance.
     */
    private static final JsonAttributeUtils jsonUtils = new JsonAttributeUtils();

    /**
     * Reads the attribute type from the json string and parses the attribute
     *
     * @param json
     * @return
     */
    public static IAttr getAttributeFromJsonString(String json) {

        // Any failure returns null without logging. This covers a null or malformed string and a
        // missing or non-numeric "type".
        try {
            JSONObject jo = new JSONObject(json);
            int id = jo.getInt("type");
            // The whole string, including its own "type" field, is parsed again by the attribute
            // class. The id is only used to pick that class.
            return getAttribute(id, json);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * The id comes from the caller and is never compared with any "type" inside jo. A null jo
     * throws NullPointerException here, outside any catch.
     */
    public static IAttr getAttributeFromJsonObject(int id, JSONObject jo) {
        return getAttribute(id, jo.toString());
    }

    /**
     * The id is used as given, and json is not read for a type of its own. A payload whose fields
     * do not fit the chosen class is logged and yields null.
     */
    public static IAttr getAttributeFromMessage(int id, String json) {
        return getAttribute(id, json);
    }

    /**
     * Maps a numeric type id to its attribute class and parses json into that class. Returns null
     * for an unknown id and for a payload that fails to parse; only the parse failure is logged,
     * so callers cannot tell the two apart. For example, id 28 with a valid payload gives a
     * ValBrightness, while id 999 gives null.
     */
    private static IAttr getAttribute(int id, String json) {
        switch (id) {
            // Every case has the same shape: parse, and on an exception log it and reach the
            // break. The break keeps a failed parse from falling into the next case and being
            // retried as an unrelated class, so a new case needs one too.
            case 310: {
                try {
                    // Each parse names a concrete class rather than IAttr. An adapter registered
                    // only for the exact IAttr type, as in JsonAttributeKeepFieldUtils, is
                    // therefore not re-entered for the outer object.
                    return jsonUtils.fromJson(json, ValOnOffSwitching.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            // Reached only when parsing threw. The method then returns null at the end, the same
            // result as an unknown id.
            break;
            case 1: {
                try {
                    return jsonUtils.fromJson(json, ValOnOff.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 28: {
                try {
                    return jsonUtils.fromJson(json, ValBrightness.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 29: {
                try {
                    return jsonUtils.fromJson(json, ValKelvin.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 2: {
                try {
                    return jsonUtils.fromJson(json, ValOpenCloseStopMoving.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 30: {
                try {
                    return jsonUtils.fromJson(json, ValBrightnessKelvin.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 31: {
                try {
                    return jsonUtils.fromJson(json, ValHSV.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 9: {
                try {
                    return jsonUtils.fromJson(json, ValBattery.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 50: {
                try {
                    return jsonUtils.fromJson(json, ValEventTempHumid.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 51: {
                try {
                    return jsonUtils.fromJson(json, ValEventDoor.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 52: {
                try {
                    return jsonUtils.fromJson(json, ValEventMotionLux.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 60: {
                try {
                    return jsonUtils.fromJson(json, ValEventButton.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 55: {
                try {
                    return jsonUtils.fromJson(json, ValEventSmoke.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 3: {
                try {
                    return jsonUtils.fromJson(json, ValLockUnlock.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 311: {
                try {
                    return jsonUtils.fromJson(json, ValSyncOnOff.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 320: {
                try {
                    return jsonUtils.fromJson(json, ValBrightnessUp.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 321: {
                try {
                    return jsonUtils.fromJson(json, ValBrightnessDown.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 322: {
                try {
                    return jsonUtils.fromJson(json, ValKelvinUp.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 323: {
                try {
                    return jsonUtils.fromJson(json, ValKelvinDown.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 330: {
                try {
                    return jsonUtils.fromJson(json, ValNotification.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // Two ids share IoTState. The returned object does not show which id selected it, so a
            // caller that needs the distinction must keep the id it passed in.
            case 250:
            case 810: {
                try {
                    return jsonUtils.fromJson(json, IoTState.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 397: {
                try {
                    return jsonUtils.fromJson(json, CmdImOnline.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 332: {
                try {
                    return jsonUtils.fromJson(json, ValSimulateRemoteDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 401: {
                try {
                    return jsonUtils.fromJson(json, CmdAddAndroidGateway.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 402: {
                try {
                    return jsonUtils.fromJson(json, CmdAddSubDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 403: {
                try {
                    return jsonUtils.fromJson(json, CmdDeleteDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 404: {
                try {
                    return jsonUtils.fromJson(json, CmdAddAutomation.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 405: {
                try {
                    return jsonUtils.fromJson(json, CmdDeleteAutomation.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 406: {
                try {
                    return jsonUtils.fromJson(json, CmdUpdateAutomation.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // Two ids share RogoDataLog. As with 250 and 810, a caller must keep the id itself if
            // the difference matters.
            case 261:
            case 811: {
                try {
                    return jsonUtils.fromJson(json, RogoDataLog.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 400:{
                try {
                    return jsonUtils.fromJson(json, CmdRequestControl.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 399:{
                try {
                    return jsonUtils.fromJson(json, CmdControlIrRaw.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;


            case 512: {
                try {
                    return jsonUtils.fromJson(json, NotifyStateEventValue.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 507: {
                try {
                    return jsonUtils.fromJson(json, NotifyZigbeeDQDevicesPaired.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 550: {
                try {
                    return jsonUtils.fromJson(json, NotifyLogSensorDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 560: {
                try {
                    return jsonUtils.fromJson(json, NotifyFwInformation.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case 464: {
                try {
                    return jsonUtils.fromJson(json, CmdUpdateMeshDeviceKey.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 501: {
                try {
                    return jsonUtils.fromJson(json, NotifyStatusRequest.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 504: {
                try {
                    return jsonUtils.fromJson(json, NotifyStatusMeshNetwork.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 505: {
                try {
                    return jsonUtils.fromJson(json, NotifyStatusZigbeeNetwork.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case 502: {
                try {
                    return jsonUtils.fromJson(json, NotifyProcess.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 448: {
                try {
                    return jsonUtils.fromJson(json, CmdGetLogSensorDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 449: {
                try {
                    return jsonUtils.fromJson(json, CmdGetStateAndLogDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 450: {
                try {
                    return jsonUtils.fromJson(json, CmdGetStateMultiDevices.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 509: {
                try {
                    return jsonUtils.fromJson(json, NotifyStateAndLogDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 510: {
                try {
                    return jsonUtils.fromJson(json, NotifyStateMultiDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case 451: {
                try {
                    return jsonUtils.fromJson(json, CmdGetStatusMeshNetwork.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case 452: {
                try {
                    return jsonUtils.fromJson(json, CmdGetStatusZigbeeNetwork.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            // The 10000 range holds the debug log ids, apart from the ids below 1000. A new id in
            // either range must not repeat an existing label, which the compiler also rejects.
            case 10000: {
                try {
                    return jsonUtils.fromJson(json, CmdEnableDebugLog.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case 10002: {
                try {
                    return jsonUtils.fromJson(json, NotifyDebugLogDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case 10004: {
                try {
                    return jsonUtils.fromJson(json, NotifyDebugLogDevice2.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case 10001: {
                try {
                    return jsonUtils.fromJson(json, CmdGetDebugLogDevice2.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 10003: {
                try {
                    return jsonUtils.fromJson(json, CmdGetDebugLogDevice.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;

            case 600: {
                try {
                    return jsonUtils.fromJson(json, EventCloudNotify.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            case 460:{
                try {
                    return jsonUtils.fromJson(json, CmdGetFwInfor.class);
                } catch (Exception e) {
                    LogR.E(LogUsage.DEBU, "getAttribute", e);
                }
            }
            break;
            // Unknown ids return null silently, with no log entry, unlike a failed parse.
            default:
                return null;
        }
        // Only reached after a case's parse threw and its break ran.
        return null;
    }
}
