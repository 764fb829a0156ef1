/*
 * Builds home graph state reports and moves device states between the app and the cloud.
 * addGoogleReportState fills the shared googleDeviceStates map one device at a time,
 * createGoogleVoiceState wraps that map in a report with a request id and agent id, and
 * clearReportGoogleVoiceState empties it for the next batch. getGoogleReportState instead builds a
 * report from a single control command in a fresh map keyed by device MAC. The cloud methods post
 * node states or request stored states, and syncDeviceStateFromCloud also writes the returned
 * states into local storage through AppDao.
 */
package rogo.iot.module.rogocore.cloud.clouddb;

import android.content.Context;
import android.util.ArrayMap;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.attribute.message.CmdRequestControl;
import rogo.iot.module.rogocore.attribute.value.ValHSV;
import rogo.iot.module.rogocore.cloud.api.callback.GetStatesCallback;
import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.DeviceType;
import rogo.iot.module.rogocore.define.entity.CloudStateItem;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.TargetInfo;
import rogo.iot.module.rogocore.homegraph.GoogleColor;
import rogo.iot.module.rogocore.homegraph.GooglePayload;
import rogo.iot.module.rogocore.homegraph.GoogleReportState;
import rogo.iot.module.rogocore.homegraph.GoogleSpectrumHsv;
import rogo.iot.module.rogocore.homegraph.GoogleStateBase;
import rogo.iot.module.rogocore.homegraph.GoogleStateBrightness;
import rogo.iot.module.rogocore.homegraph.GoogleStateHsv;
import rogo.iot.module.rogocore.homegraph.GoogleStateKelvin;
import rogo.iot.module.rogocore.homegraph.GoogleStateOnOff;
import rogo.iot.module.rogocore.homegraph.GoogleStateOpenClose;
import rogo.iot.module.rogocore.sdk.entity.IoTState;

/**
 * Token and request helpers come through CloudDbLocation, and state code shares them with the
 * other cloud database layers.
 */
public abstract class CloudDbState extends CloudDbLocation {
    private final String TAG = "CloudDbState";

    public CloudDbState(Context context) {
        super(context);
    }


    //region Google Voice
    ArrayMap<String, GoogleStateBase> googleDeviceStates = new ArrayMap<>();

    /**
     * Empties the map that addGoogleReportState fills, so the next createGoogleVoiceState only
     * carries states added after this call.
     */
    public void clearReportGoogleVoiceState() {
        googleDeviceStates.clear();
    }

    /**
     * The payload is built from the shared map as it stands, holding every state added since the
     * last clear.
     */
    public GoogleReportState createGoogleVoiceState(String requestId, String agentId) {
        GoogleReportState googleReportState = new GoogleReportState();
        googleReportState.setRequestId(requestId);
        googleReportState.setPayload(new GooglePayload(googleDeviceStates));
        googleReportState.setAgentUserId(agentId);
        return googleReportState;
    }

    /**
     * Calls with a null uuid or a device type of 0 or below add nothing. For type 1 on device type
     * 3 each element gets its own key: uuid "d", valueControl {1, 1}, elements {1, 2} puts
     * on-states under "d#1" and "d#2". Every other case uses the bare uuid, a later put under the
     * same key replaces the earlier state, and attribute types outside the listed cases are
     * ignored.
     */
    public void addGoogleReportState(String deviceUuid, int deviceType, int[] valueControl, int[] elements) {
        if (deviceUuid == null) {
            return;
        }
        if (deviceType <= 0) {
            return;
        }

        // valueControl[0] is the attribute type, the following entries are its values
        switch (valueControl[0]) {
            case 1:
                // A second entry of 1 means on; any other value means off.
                boolean isOn = valueControl[1] == 1;
                GoogleStateOnOff onOff = new GoogleStateOnOff(isOn);
                if (deviceType == 3) {
                    for (int element : elements) {
                        googleDeviceStates.put(deviceUuid + "#" + element, onOff);
                    }
                } else {
                    googleDeviceStates.put(deviceUuid, onOff);
                }
                break;
            case 28:
                // Integer division by 10 truncates, so a control value of 755 becomes brightness
                // 75.
                GoogleStateBrightness brightness = new GoogleStateBrightness(valueControl[1] / 10);
                googleDeviceStates.put(deviceUuid, brightness);
                break;
            case 2:
                // The open-close value is passed on unscaled.
                GoogleStateOpenClose openClose = new GoogleStateOpenClose(valueControl[1]);
                googleDeviceStates.put(deviceUuid, openClose);
                break;
            case 31:
                float[] hsv = new float[3];
                // The three entries are scaled by 10, 1000 and 1000, so {31, 1200, 500, 1000}
                // gives hue 120.0, saturation 0.5 and value 1.0.
                hsv[0] = valueControl[1] / 10f;
                hsv[1] = valueControl[2] / 1000f;
                hsv[2] = valueControl[3] / 1000f;
                GoogleStateHsv hsv1 = new GoogleStateHsv(new GoogleColor(new GoogleSpectrumHsv(hsv[0], hsv[1], hsv[2])));
                googleDeviceStates.put(deviceUuid, hsv1);
                break;
            case 29:
                // The colour temperature value is passed on unscaled.
                GoogleStateKelvin kelvin = new GoogleStateKelvin(valueControl[1]);
                googleDeviceStates.put(deviceUuid, kelvin);
                break;
        }
    }

    /**
     * Each target found in the local device table gets the command's single value under that
     * device's MAC; targets with no local device are skipped. The map is fresh per call and does
     * not touch googleDeviceStates.
     */
    public GoogleReportState getGoogleReportState(final String requestId, final CmdRequestControl cmd) {
        ArrayMap<String, GoogleStateBase> stateMap = new ArrayMap<>();
        for (TargetInfo targetInfo : cmd.getTargetInfos()) {
            RogoDevice device = AppDao.deviceDb().getByUuid(targetInfo.getId());
            if (device == null)
                continue;
            IValue val = cmd.getValue();
            switch (val.getType()) {
                case 1:
                    boolean isOn = val.getIntValue(0) == 1;
                    GoogleStateOnOff onOff = new GoogleStateOnOff(isOn);
                    // Per-element keys are chosen from the command's device type matching
                    // DeviceType.SWITCH, not from the stored device's own type.
                    if (cmd.getDeviceType() == DeviceType.SWITCH.getId()) {
                        for (int element : targetInfo.getElements()) {
                            stateMap.put(device.getMac() + "#" + element, onOff);
                        }
                    } else {
                        stateMap.put(device.getMac(), onOff);
                    }
                    break;
                case 28:
                    GoogleStateBrightness brightness = new GoogleStateBrightness(val.getIntValue(0) / 10);
                    stateMap.put(device.getMac(), brightness);
                    break;
                case 2:
                    // Open-close reads the value at index 1, while the other integer cases read
                    // index 0.
                    GoogleStateOpenClose openClose = new GoogleStateOpenClose(val.getIntValue(1));
                    stateMap.put(device.getMac(), openClose);
                    break;
                case 31:
                    // The float array is used as ValHSV returns it, with no scaling, unlike the
                    // integer path in addGoogleReportState.
                    float[] hsv = ((ValHSV) val).getHsv();
                    GoogleStateHsv hsv1 = new GoogleStateHsv(new GoogleColor(new GoogleSpectrumHsv(hsv[0], hsv[1], hsv[2])));
                    stateMap.put(device.getMac(), hsv1);
                    break;
                case 29:
                    GoogleStateKelvin kelvin = new GoogleStateKelvin(val.getIntValue(0));
                    stateMap.put(device.getMac(), kelvin);
                    break;
            }
        }
        GoogleReportState googleReportState = new GoogleReportState();
        googleReportState.setRequestId(requestId);
        googleReportState.setPayload(new GooglePayload(stateMap));
        // The agent user id here is the logged-in user, where createGoogleVoiceState takes it from
        // the caller.
        googleReportState.setAgentUserId(getUserId());
        return googleReportState;
    }
    //endregion

    //region Upload or Download states

    public void updateStateToCloud(boolean isSendReport, String locationId, String sourceId, ArrayMap<String, IoTState> states, final RequestHttpCallback<Boolean> updateItemCallback) {
        getAccessToken((userId, accessToken) -> {
            // The template is filled with location id, source id, user id, a fixed 0, and 1 or 0
            // for isSendReport, in that order.
            String url = String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_STATE,
                    locationId,
                    sourceId,
                    userId,
                    0,
                    isSendReport ? 1 : 0);
            // The whole node-to-state map is posted as the body, and the callback is optional:
            // with a null callback the result is dropped.
            postRequest(url, accessToken, states, response -> {
                if (updateItemCallback != null) {
                    if (response.isSuccessCode()) {
                        updateItemCallback.onSuccess(true);
                    } else {
                        notifyError(response, updateItemCallback);
                    }
                }
            });
        });
    }
    /**
     * Wraps one state in a map keyed by nodeId and posts it through the map overload. A null
     * nodeId or state sends nothing and reports onFailure(-1, "IotState null") when a callback is
     * given.
     */
    public void updateStateToCloud(boolean isSendReport, String locationId, String sourceId, String nodeId, IoTState iotState, final RequestHttpCallback<Boolean> updateItemCallback) {
        if (nodeId != null && iotState != null) {
            ArrayMap<String, IoTState> stateMap = new ArrayMap<>();
            stateMap.put(nodeId, iotState);
            updateStateToCloud(isSendReport, locationId, sourceId, stateMap, updateItemCallback);
        } else {
            if (updateItemCallback != null) {
                updateItemCallback.onFailure(-1, "IotState null");
            }
        }
    }

    public void syncDeviceStateFromCloud(RogoDevice rogoDevice, GetStatesCallback getStatesCallback) {
        // Posts an empty JSON object to the device state URL filled with the device's location id,
        // its MAC and the user id.
        getAccessToken((userId, accessToken) -> postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_STATE_DEVICE, rogoDevice.getLocationId(), rogoDevice.getMac(), userId),
                accessToken, "{}",
                response -> {
                    if (response.isSuccessCode()) {
                        ArrayList<CloudStateItem> states = getJsonUtils().fromJson(response.getResult(), new TypeToken<ArrayList<CloudStateItem>>() {
                        }.getType());
                        // Only items with non-null states are written locally, but the callback
                        // below receives the full list, including items without states.
                        for (CloudStateItem cloudState : states) {
                            if (cloudState.getStates() != null) {
                                AppDao.syncDeviceStateFromCloud(rogoDevice, cloudState.getStates());
                            }
                        }
                        if (getStatesCallback != null) {
                            getStatesCallback.onResult(states);
                        }
                    } else {
                        notifyError(response, getStatesCallback);
                    }
                }));
    }
    /**
     * Same request as syncDeviceStateFromCloud but with location and MAC given directly, and the
     * parsed states go only to the callback without being stored.
     */
    public void getDeviceStateFromCloud(String locationId,String mac, GetStatesCallback getStatesCallback) {
        getAccessToken((userId, accessToken) -> postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_STATE_DEVICE, locationId,mac, userId),
                accessToken, "{}",
                response -> {
                    if (response.isSuccessCode()) {
                        ArrayList<CloudStateItem> states = getJsonUtils().fromJson(response.getResult(), new TypeToken<ArrayList<CloudStateItem>>() {
                        }.getType());
                        if (getStatesCallback != null) {
                            getStatesCallback.onResult(states);
                        }
                    } else {
                        notifyError(response, getStatesCallback);
                    }
                }));
    }

    public void syncAllDeviceStateFromCloud(GetStatesCallback getStatesCallback) {
        getAccessToken((userId, accessToken) -> {
            // The list URL is filled with the app's location id and the user id, and the body is
            // an empty JSON object.
            postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_LIST_STATE_DEVICE, getAppLocationId(), userId),
                    accessToken,
                    "{}",
                    response -> {
                        ArrayList<CloudStateItem> states = getJsonUtils().fromJson(response.getResult(), new TypeToken<ArrayList<CloudStateItem>>() {
                        }.getType());
                    });
        });
    }
    //endregion

}
