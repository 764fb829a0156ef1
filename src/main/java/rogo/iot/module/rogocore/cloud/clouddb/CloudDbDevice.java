/*
 * Keeps the local device database in step with the cloud device API. Most public methods fetch a
 * token with getAccessToken, send a request whose URL is built from CloudUrl, and on a success
 * code rewrite the matching AppDao data before calling the caller's callback. Failed responses go
 * to notifyError. Every parsed device is normalized the same way: a missing nwkAddr is derived
 * from srcAddr, and missing element infos are copied from the extra info. Devices with cdev 11 or
 * protocolCtl 241 also have IR data, which is stored, fetched through syncIrData or deleted
 * together with the device. Subclasses supply onOldDeviceDeletedByReplace, which syncDevice calls
 * when a fetched device takes the place of a stored one with the same MAC.
 */
package rogo.iot.module.rogocore.cloud.clouddb;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoIrData;
import rogo.iot.module.rogocore.define.extrainfo.DeviceExtraInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTElementInfo;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.PreferenceUtil;
import rogo.iot.module.rogocore.utils.json.JsonUtils;

/**
 * Adds device operations on top of CloudDbIrData and is extended in turn by the group layer. It
 * stays abstract because of the replace hook it declares.
 */
public abstract class CloudDbDevice extends CloudDbIrData {
    private final String TAG = "CloudDbDevice";

    /**
     * Preference store named "prefTimeActive". In the code shown, it is only cleared when the user
     * signs out.
     */
    private PreferenceUtil prefTimeActive;
    /**
     * Guard flag for syncDevices. It is set before the request is sent and reset at the end of the
     * response handler, so a second call made while a full sync is in flight returns at once.
     */
    private boolean isSyncAllDevice = false;
    public CloudDbDevice(Context context) {
        super(context);
        prefTimeActive = new PreferenceUtil(context, "prefTimeActive");
    }

    @Override
    public void signOut() {
        // Local preferences are cleared before the parent sign-out runs.
        prefTimeActive.clearPref();
        super.signOut();
    }

    /**
     * The endpoint is always overwritten with this instance's own getEnpoint value, and the same
     * value goes into the notify path. On success, the first device of the returned array is
     * stored locally and handed to the callback.
     */
    public void addDevice(boolean isCloudDevV2, RogoDevice newDevice, String fromAppId, String partnerId, final RequestHttpCallback<RogoDevice> addDeviceCallback) {
        newDevice.setEndpoint(getEnpoint());
        // In the V2 flow, any cdev other than 11 is replaced by 255. For example, cdev 3 becomes
        // 255, while an IR device with cdev 11 keeps 11.
        if(isCloudDevV2 && newDevice.getCdev()!=11) {
            newDevice.setCdev(255);
        }
        // the add-device endpoint expects a JSON array
        String deviceJson = "[" + getJsonUtils().toJson(newDevice) + "]";

        // The token is formatted into the add-device URL, then the notify path built from the app
        // id, endpoint and partner id is appended. The access token is passed separately.
        getAccessToken((token, accessToken) ->
                postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_ADD_DEVICE, token)
                                + CloudUrl.getPathNotify(fromAppId, getEnpoint(), partnerId), accessToken,
                        deviceJson, response -> {
                                if (response.isSuccessCode()) {
                                    LogR.E(TAG, "addDevice", response.getResult());

                                    // The reply is parsed as a list to match the array that was
                                    // sent, and only its first element is used.
                                    ArrayList<RogoDevice> devices = getJsonUtils().fromJson(response.getResult(), new TypeToken<ArrayList<RogoDevice>>(){}.getType());
                                    final RogoDevice device = devices.get(0);

                                    // Normalization shared by every device path here: a missing
                                    // nwkAddr becomes the short hex form of srcAddr, and missing
                                    // element infos are taken from the extra info.
                                    if (device.getNwkAddr() == null) {
                                        device.setNwkAddr(ByteUtils.getShortHex(device.getSrcAddr()));
                                    }
                                    if (device.getElementInfos() == null) {
                                        device.setElementInfos(device.getExtraInfo().getElementInfos());
                                    }

                                    // Sync-info kind 1 is the kind every device path in this class
                                    // uses. The server's updatedAt is recorded for the new uuid.
                                    AppDao.updateSyncInfo(1, device.getUuid(), device.getUpdatedAt());
                                    AppDao.deviceDb().insert(device);
                                    // The add path passes true for both flags; the sync paths pass
                                    // false for the last one.
                                    AppDao.loadDeviceState(device, true, true);

                                    // Removes any sensor-log rows already stored under this uuid,
                                    // so the newly added device starts with an empty log.
                                    AppDao.logSensorDb().delete(device.getUuid());

                                    addDeviceCallback.onSuccess(device);

                                    // The Google Assistant check runs only after the caller has
                                    // been told of success. Delete and label updates run it too,
                                    // but updateDeviceExtra and the sync paths do not.
                                    checkNeedRequestSyncGoogleAsssitant();
                                }
                                else {
                                    notifyError(response, addDeviceCallback);
                                }
                        }));
    }

    /**
     * Unlike addDevice, the endpoint comes from the caller. The body is an AddIrDevice that pairs
     * the device with its IR data, and the reply is a single device object rather than an array.
     */
    public void addDeviceIr(RogoDevice newDevice, final RogoIrData rogoIrData, String fromAppId, String endpoint, String partnerId, final RequestHttpCallback<RogoDevice> addDeviceCallback) {
        newDevice.setEndpoint(endpoint);

        getAccessToken((token, accessToken) ->
                postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_ADD_DEVICE_IR, token)
                        + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId), accessToken,
                        new AddIrDevice(newDevice, rogoIrData), response -> {
                                if (response.isSuccessCode()) {
                                    // Parsing and all database writes sit inside this try block.
                                    // Any exception is reported as onFailure with code -1 and the
                                    // exception message, so the callback always hears back on a
                                    // success response.
                                    try {
                                        RogoDevice device = getJsonUtils().fromJson(response.getResult(), RogoDevice.class);
                                        if (device.getNwkAddr() == null) {
                                            device.setNwkAddr(ByteUtils.getShortHex(device.getSrcAddr()));
                                        }
                                        if (device.getElementInfos() == null) {
                                            device.setElementInfos(device.getExtraInfo().getElementInfos());
                                        }

                                        AppDao.updateSyncInfo(1, device.getUuid(), device.getUpdatedAt());
                                        AppDao.deviceDb().insert(device);
                                        AppDao.loadDeviceState(device, true, true);

                                        // The IR record takes the server device's uuid, user id
                                        // and timestamps, so it is stored under the same uuid as
                                        // the device.
                                        rogoIrData.setUuid(device.getUuid());
                                        rogoIrData.setOwnerId(device.getUserId());
                                        rogoIrData.setCreatedAt(device.getCreatedAt());
                                        rogoIrData.setUpdatedAt(device.getUpdatedAt());
                                        // IR data is tracked under sync-info kind 8, using the
                                        // timestamp just copied from the device.
                                        AppDao.updateSyncInfo(8, device.getUuid(), rogoIrData.getUpdatedAt());
                                        AppDao.irDb().insert(rogoIrData);

                                        addDeviceCallback.onSuccess(device);
                                    }catch (Exception ex) {
                                        addDeviceCallback.onFailure(-1,ex.getMessage());
                                    }

                                } else
                                    notifyError(response, addDeviceCallback);
                        }));

    }

    /**
     * Only devices already in deviceDb can be deleted. An unknown uuid reports onFailure(-1,
     * "null") without sending a request. The callback may be null.
     */
    public void deleteDevice(final String uuidDevice, String fromAppId, String endpoint, String partnerId,
                             final RequestHttpCallback<RogoDevice> deleteDeviceCallback) {
        final RogoDevice rogoDevice = AppDao.deviceDb().getByUuid(uuidDevice);
        if (rogoDevice != null) {
            LogR.D(TAG, "deleteDevice", new JsonUtils().toJson(rogoDevice));
            // The body of the delete request is just the device uuid.
            getAccessToken((token, accessToken) ->
                    deleteRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_DELETE_DEVICE, token)
                                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId), accessToken,
                            rogoDevice.getUuid(), response -> {
                                    // a 400 response is also treated as removed
                                    if (response.isSuccessCode()
                                            ||(response.getCodeResponse()==400) ) {
                                        // Local cleanup removes, in order: the sync info, the
                                        // device row, stored state, sensor log, in-memory state,
                                        // and automations that refer to the device. IR data
                                        // follows below.
                                        AppDao.removeSyncInfo(1, rogoDevice.getUuid());
                                        AppDao.deviceDb().delete(rogoDevice);

                                        AppDao.stateDb().deleteStateId(rogoDevice.getUuid());
                                        AppDao.logSensorDb().delete(rogoDevice.getUuid());
                                        AppDao.removeState(rogoDevice);

                                        AppDao.automationDb().deleteByDeviceId(uuidDevice);

                                        checkNeedRequestSyncGoogleAsssitant();

                                        // IR devices (cdev 11 or protocolCtl 241) also lose their
                                        // IR row. Both branches then report the same success.
                                        if (rogoDevice.getCdev()==11|| rogoDevice.getProtocolCtl() == 241) {
                                            AppDao.irDb().deleteId(rogoDevice.getUuid());
                                            if (deleteDeviceCallback != null)
                                                deleteDeviceCallback.onSuccess(rogoDevice);
                                        } else {
                                            LogR.D(TAG, "rogoDevice.getCdev():2", rogoDevice.getCdev());
                                            if (deleteDeviceCallback != null)
                                                deleteDeviceCallback.onSuccess(rogoDevice);
                                        }
                                    } else
                                        notifyError(response, deleteDeviceCallback);
                            }));
        }
        else {
            if (deleteDeviceCallback != null)
                deleteDeviceCallback.onFailure(-1,"null");
        }
    }

    /**
     * Posts a trimmed copy carrying only the uuid, endpoint, nwkAddr and element infos, with no
     * notify path appended. Nothing local is written. On failure, the HTTP code and the raw result
     * are passed to the callback.
     */
    public void updateDeviceToCloudToInsertSyncInfo(final RogoDevice rogoDeviceV2, final SuccessStatusCallback successStatusCallback) {
        getAccessToken((token, accessToken) -> {
                RogoDevice rogoDevice = new RogoDevice();
                rogoDevice.setUuid(rogoDeviceV2.getUuid());
                rogoDevice.setEndpoint(rogoDeviceV2.getEndpoint());
                rogoDevice.setNwkAddr(rogoDeviceV2.getNwkAddr());
                rogoDevice.setElementInfos(rogoDeviceV2.getElementInfos());
                postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_DEVICE, token), accessToken,
                        rogoDevice, response -> {
                                if (response.isSuccessCode()) {
                                    successStatusCallback.onSuccess();
                                } else
                                    successStatusCallback.onFailure(response.getCodeResponse(),response.getResult());
                        });
        });
    }

    /**
     * At least one of label and elementLabels must be non-null, otherwise the call fails at once
     * with code -1. The device must already be in deviceDb. The label and the element labels are
     * sent together in one update request.
     */
    public void updateDeviceInfo(final String uuid, final String label, final HashMap<Integer, String> elementLabels, final String fromAppId,
                                 String endpoint, final String partnerId, final RequestHttpCallback<RogoDevice> updateDeviceCallback) {
        if (label == null && elementLabels == null) {
            updateDeviceCallback.onFailure(-1, "label & element label is null");
            return;
        }
        final RogoDevice rogoDevice = AppDao.deviceDb().getByUuid(uuid);
        if (rogoDevice != null) {
            getAccessToken((token, accessToken) -> {
                    final RogoDevice deviceBody = new RogoDevice();
                    deviceBody.setUuid(uuid);
                    if (label != null)
                        deviceBody.setLabel(label);

                    if (elementLabels != null) {
                        // The labels are written into the stored device's own extra-info object.
                        // That is why they are already on rogoDevice when the success handler
                        // copies element infos from it.
                        final DeviceExtraInfo deviceExtraInfo = rogoDevice.getExtraInfo();
                        if (deviceExtraInfo.getElementInfos() == null)
                            deviceExtraInfo.setElementInfos(new HashMap<Integer, IoTElementInfo>());

                        // Example: with elementLabels {1: "Lamp"} and no entry for key 1, a new
                        // IoTElementInfo is created and labeled "Lamp". An existing entry keeps
                        // its other fields and only has its label replaced.
                        for (Map.Entry<Integer, String> entry : elementLabels.entrySet()) {
                            if (!deviceExtraInfo.getElementInfos().containsKey(entry.getKey()))
                                deviceExtraInfo.getElementInfos().put(entry.getKey(), new IoTElementInfo());
                            deviceExtraInfo.getElementInfos().get(entry.getKey()).setLabel(entry.getValue());
                        }

                        // The body carries the whole merged extra info, not only the labels that
                        // changed.
                        deviceBody.setExtraInfo(deviceExtraInfo);

                    }

                    postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_DEVICE, token)
                                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId), accessToken,
                            deviceBody, response -> {
                                    if (response.isSuccessCode()) {
                                        if (label != null)
                                            rogoDevice.setLabel(label);
                                        if (rogoDevice.getNwkAddr() == null) {
                                            rogoDevice.setNwkAddr(ByteUtils.getShortHex(rogoDevice.getSrcAddr()));
                                        }
                                        // The element infos are refreshed from the extra info that
                                        // now holds the merged labels.
                                        rogoDevice.setElementInfos(rogoDevice.getExtraInfo().getElementInfos());
                                        // updatedAt is set from the local UTC clock, not from the
                                        // server reply, and that value is what goes into sync
                                        // info.
                                        rogoDevice.setUpdatedAt(getCurrentTimeUTC());
                                        AppDao.updateSyncInfo(1, rogoDevice.getUuid(), rogoDevice.getUpdatedAt());
                                        AppDao.deviceDb().insert(rogoDevice);
                                        updateDeviceCallback.onSuccess(rogoDevice);
                                        checkNeedRequestSyncGoogleAsssitant();
                                    } else
                                        notifyError(response, updateDeviceCallback);
                            });
            });
        } else {
            updateDeviceCallback.onFailure(-1, "null");
        }
    }

    /**
     * The label is always sent and always applied locally, even when it is null. desc picks the
     * constructor and is sent only when non-null, but it is never written to the local device.
     */
    public void updateDeviceInfo(final String uuid, final String label, final String desc, final String fromAppId,
                                 String endpoint, final String partnerId, final RequestHttpCallback<RogoDevice> updateDeviceCallback) {
        final RogoDevice rogoDevice = AppDao.deviceDb().getByUuid(uuid);
        if (rogoDevice != null) {
            getAccessToken((token, accessToken) -> {
                    RogoDevice devicebodyV2 = desc != null ? new RogoDevice(uuid, label, desc) : new RogoDevice(uuid, label);
                    postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_DEVICE, token)
                                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId), accessToken,
                            devicebodyV2, response -> {
                                    if (response.isSuccessCode()) {
                                        rogoDevice.setLabel(label);
                                        rogoDevice.setUpdatedAt(getCurrentTimeUTC());
                                        AppDao.updateSyncInfo(1, rogoDevice.getUuid(), rogoDevice.getUpdatedAt());
                                        AppDao.deviceDb().insert(rogoDevice);
                                        updateDeviceCallback.onSuccess(rogoDevice);
                                        checkNeedRequestSyncGoogleAsssitant();
                                    } else
                                        notifyError(response, updateDeviceCallback);
                            });
            });
        } else {
            updateDeviceCallback.onFailure(-1, "null");
        }
    }

    /**
     * Replaces the device's extra info as a whole with the given object. Element infos are then
     * re-derived from it. No Google Assistant check follows.
     */
    public void updateDeviceExtra(final String uuid, final DeviceExtraInfo deviceExtraInfo, final String fromAppId,
                                  String endpoint, final String partnerId, final RequestHttpCallback<RogoDevice> updateDeviceCallback) {
        final RogoDevice rogoDevice = AppDao.deviceDb().getByUuid(uuid);
        if (rogoDevice != null) {
            getAccessToken((token, accessToken) -> {
                    RogoDevice devicebodyV2 = new RogoDevice(uuid, deviceExtraInfo);
                    postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_DEVICE, token)
                                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId), accessToken,
                            devicebodyV2, response -> {
                                    if (response.isSuccessCode()) {
                                        rogoDevice.setExtraInfo(deviceExtraInfo);
                                        rogoDevice.setElementInfos(rogoDevice.getExtraInfo().getElementInfos());
                                        rogoDevice.setUpdatedAt(getCurrentTimeUTC());
                                        AppDao.updateSyncInfo(1, rogoDevice.getUuid(), rogoDevice.getUpdatedAt());
                                        AppDao.deviceDb().insert(rogoDevice);
                                        updateDeviceCallback.onSuccess(rogoDevice);
                                    } else
                                        notifyError(response, updateDeviceCallback);
                            });
            });
        } else {
            LogR.D(TAG, "updateDeviceExtra:error:device not exist in Db:"+uuid);
            updateDeviceCallback.onFailure(-1, "null");
        }
    }

    /**
     * A null id returns without calling the callback. The id, token and type are formatted into
     * the URL in that order.
     */
    public void syncDevice(final String id, final int type, final RequestHttpCallback<RogoDevice> syncDeviceCallback) {
        LogR.E(TAG, "syncDevice", id);
        if (id == null) {
            return;
        }
        getAccessToken((token, accessToken) ->
                getRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_ITEM_DEVICE, id, token, type), accessToken,
                        response -> {
                            if (response.isSuccessCode()) {
                                RogoDevice rogoDevice = getJsonUtils().fromJson(response.getResult(), RogoDevice.class);
                                if (rogoDevice.getNwkAddr() == null) {
                                    rogoDevice.setNwkAddr(ByteUtils.getShortHex(rogoDevice.getSrcAddr()));
                                }
                                if (rogoDevice.getElementInfos() == null) {
                                    rogoDevice.setElementInfos(rogoDevice.getExtraInfo().getElementInfos());
                                }

                                // a stored device with the same MAC but another uuid has been replaced
                                RogoDevice weDeviceByMac = AppDao.deviceDb().getByMac(rogoDevice.getMac());
                                // Example: the stored device has uuid A and the fetched one has
                                // uuid B, both with MAC M. A's sync info, stored state, sensor
                                // log, in-memory state and automations are removed, and the
                                // subclass is notified with A.
                                if (weDeviceByMac != null && !weDeviceByMac.getUuid().equals(rogoDevice.getUuid())) {
                                    AppDao.removeSyncInfo(1, weDeviceByMac.getUuid());
                                    AppDao.stateDb().deleteStateId(weDeviceByMac.getUuid());
                                    AppDao.logSensorDb().delete(weDeviceByMac.getUuid());
                                    AppDao.removeState(weDeviceByMac);
                                    AppDao.automationDb().deleteByDeviceId(weDeviceByMac.getUuid());
                                    onOldDeviceDeletedByReplace(weDeviceByMac);
                                }

                                // The fetched device is stored and its state loaded before any IR
                                // sync, so the device exists locally even if fetching its IR data
                                // fails.
                                AppDao.updateSyncInfo(1, rogoDevice.getUuid(), rogoDevice.getUpdatedAt());
                                AppDao.deviceDb().insert(rogoDevice);
                                AppDao.loadDeviceState(rogoDevice, true, false);

                                // For IR devices the caller's result follows syncIrData. A failure
                                // there is reported with its own code and message, even though the
                                // device itself was already saved.
                                if (rogoDevice.getCdev()==11|| rogoDevice.getProtocolCtl() == 241) {

                                    syncIrData(rogoDevice.getUuid(), new RequestHttpCallback<RogoIrData>() {
                                        @Override
                                        public void onSuccess(RogoIrData object) {
                                            if (syncDeviceCallback != null)
                                                syncDeviceCallback.onSuccess(rogoDevice);
                                        }

                                        @Override
                                        public void onFailure(int codeError, String msgError) {
                                            if (syncDeviceCallback != null)
                                                syncDeviceCallback.onFailure(codeError, msgError);
                                        }
                                    });


                                } else {
                                    if (syncDeviceCallback != null)
                                        syncDeviceCallback.onSuccess(rogoDevice);
                                }
                            } else {
                                notifyError(response, syncDeviceCallback);
                            }
                        }));
    }

    /**
     * Called after the local data of a device with the same MAC but a different uuid has been
     * cleared during syncDevice.
     */
    protected abstract void onOldDeviceDeletedByReplace(RogoDevice weDeviceByMac);

    /**
     * Full sync: the local device table is replaced by the server's list. While another full sync
     * is running, further calls return without calling back.
     */
    public void syncDevices(final SuccessStatusCallback syncDataCallback) {
        LogR.E(TAG, "syncDevices");
        if (isSyncAllDevice)
            return;
        isSyncAllDevice = true;
        getAccessToken((token, accessToken) ->
                getRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_ALL_USER_DEVICES, token), accessToken,
                        response -> {
                            if (response.isSuccessCode()) {
                                ArrayList<RogoDevice> devices = getJsonUtils().fromJson(response.getResult(), new TypeToken<ArrayList<RogoDevice>>() {
                                }.getType());
                                for (final RogoDevice rogoDevice : devices) {
                                    if (rogoDevice.getNwkAddr() == null) {
                                        rogoDevice.setNwkAddr(ByteUtils.getShortHex(rogoDevice.getSrcAddr()));
                                    }
                                    if (rogoDevice.getElementInfos() == null) {
                                        rogoDevice.setElementInfos(rogoDevice.getExtraInfo().getElementInfos());
                                    }
                                    // State is loaded for each fetched device before the table is
                                    // replaced.
                                    AppDao.loadDeviceState(rogoDevice, true, false);
                                }
                                // Clearing first removes devices the server no longer returns.
                                // Sync info, stored state and automations of those devices are not
                                // touched here.
                                AppDao.deviceDb().clear();
                                AppDao.deviceDb().insertAll(devices);

                                syncDataCallback.onSuccess();
                            } else {
                                notifyError(response, syncDataCallback);
                            }
                            // Reset on both the success and the error path, so a failed sync does
                            // not block later ones.
                            isSyncAllDevice = false;
                        }));
    }


    /**
     * Holds a device and its IR data together as the single body object of the add-IR request.
     */
    private class AddIrDevice{


        public AddIrDevice(RogoDevice device, RogoIrData irdata) {
            this.device = device;
            this.irdata = irdata;
        }

        private RogoDevice device;
        private RogoIrData irdata;

        public RogoDevice getDevice() {
            return device;
        }

        public void setDevice(RogoDevice device) {
            this.device = device;
        }

        public RogoIrData getIrdata() {
            return irdata;
        }

        public void setIrdata(RogoIrData irdata) {
            this.irdata = irdata;
        }


    }
}
