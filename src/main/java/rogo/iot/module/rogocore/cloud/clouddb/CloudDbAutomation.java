/*
 * Keeps the local automation table in step with the cloud. Each public method first calls
 * getAccessToken, whose callback supplies ownerId and token. Inside it, a URL is built by
 * formatting a CloudUrl template with ownerId, plus a notify path for writes. The request goes out
 * through the inherited getRequest, postRequest or deleteRequest. The response handler checks
 * isSuccessCode before touching AppDao. Local writes happen only after the server answers, and the
 * caller's callback runs after them, so it sees the updated table. Server failures reach the
 * caller through notifyError with the HTTP code and body.
 */
package rogo.iot.module.rogocore.cloud.clouddb;

import android.content.Context;
import android.util.ArrayMap;

import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SyncDataCallback;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoAutomation;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEvent;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEventExt;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.utils.LogR;

public abstract class CloudDbAutomation extends CloudDbScenario {
    private final String TAG = "CloudDbAutomation";

    public CloudDbAutomation(Context context) {
        super(context);
    }

    private ArrayMap<String, Collection<RequestHttpCallback<RogoAutomation>>> syncAutomationsCallbacks = new ArrayMap<>();

    public void addAutomation(final RogoAutomation newRogoAutomation, String fromAppId, String endpoint, String partnerId,
                              final RequestHttpCallback<RogoAutomation> callback) {
        getAccessToken((ownerId, token) -> {
            // The location id is set before the object is serialized by postRequest, so it is part
            // of the body sent.
            newRogoAutomation.setLocationId(getAppLocationId());
            postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_ADD_AUTOMATION, ownerId) + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId), token, newRogoAutomation, httpResponse -> {
                if (httpResponse.isSuccessCode()) {
                    // The server's reply, not the object passed in, is decoded and stored, so the
                    // uuid and updatedAt given to updateSyncInfo come from the server. Every
                    // updateSyncInfo and removeSyncInfo call in this class passes the same first
                    // argument 6.
                    RogoAutomation rogoAutomation = getJsonUtils().fromJson(httpResponse.getResult(), RogoAutomation.class);
                    AppDao.updateSyncInfo(6, rogoAutomation.getUuid(), rogoAutomation.getUpdatedAt());
                    AppDao.automationDb().insert(rogoAutomation);
                    callback.onSuccess(rogoAutomation);
                } else {
                    notifyError(httpResponse, callback);
                }
            });
        });
    }

    public void deleteAutomation(RogoAutomation rogoAutomation, String fromAppId, String endpoint, String partnerId,
                                 final RequestHttpCallback<RogoAutomation> callback) {
        getAccessToken((ownerId, token) -> {
            // deleteRequest puts only the automation's uuid in the body; callback may be null, and
            // both success branches and notifyError tolerate that.
            deleteRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_DELETE_AUTOMATION, ownerId) + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId),
                    token, rogoAutomation.getUuid(), httpResponse -> {
                        // Three outcomes: success removes the sync info and the local row; HTTP
                        // 404 means the server has no such automation, so the local row is still
                        // deleted and the caller gets onSuccess; any other code goes to
                        // notifyError and leaves the table unchanged.
                        if (httpResponse.isSuccessCode()) {
                            AppDao.removeSyncInfo(6, rogoAutomation.getUuid());
                            AppDao.automationDb().delete(rogoAutomation);
                            if (callback != null) {
                                callback.onSuccess(rogoAutomation);
                            }
                        } else if (httpResponse.getCodeResponse() == HttpURLConnection.HTTP_NOT_FOUND) {
                            //delete local db
                            AppDao.automationDb().delete(rogoAutomation);
                            if (callback != null) {
                                callback.onSuccess(rogoAutomation);
                            }
                        } else {
                            notifyError(httpResponse, callback);
                        }
                    });
        });
    }

    /**
     * Only an automation already in the local table is updated. For an unknown id, nothing is sent
     * and the callback gets onFailure(-1, "null").
     */
    public void updateAutomation(String automationId, IoTAutomationEvent iotAutomationEvent, IoTAutomationEventExt iotAutomationEventExt, HashMap<String, IoTCmdExt> iotCmds, String fromAppId, String endpoint, String partnerId, final RequestHttpCallback<RogoAutomation> callback) {
        // The try covers the local lookup and the getAccessToken call; an exception thrown while
        // this method runs is logged and reported as onFailure(-1, message).
        try {
            RogoAutomation automation = AppDao.automationDb().get(automationId);
            if (automation != null) {
                getAccessToken((ownerId, token) -> {
                    // The request body is a sparse RogoAutomation holding the uuid plus only the
                    // parts passed non-null. For example, with only iotCmds given, the body sets
                    // uuid and cmds and leaves event, element, val1, val2 and eventExt unset.
                    RogoAutomation newRogoAutomation = new RogoAutomation();
                    newRogoAutomation.setUuid(automationId);
                    if (iotAutomationEvent != null) {
                        newRogoAutomation.setEvent(iotAutomationEvent.getEvent());
                        newRogoAutomation.setElement(iotAutomationEvent.getElement());
                        newRogoAutomation.setVal1(iotAutomationEvent.getVal1());
                        newRogoAutomation.setVal2(iotAutomationEvent.getVal2());
                    }
                    if (iotAutomationEventExt != null) {
                        newRogoAutomation.setEventExt(iotAutomationEventExt);
                    }
                    if (iotCmds != null) {
                        newRogoAutomation.setCmds(iotCmds);
                    }
                    postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_AUTOMATION, ownerId) + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId),
                            token, newRogoAutomation, httpResponse -> {
                                if (httpResponse.isSuccessCode()) {
                                    // The same non-null parts are copied onto the stored
                                    // automation, so the local row matches what was sent. Parts
                                    // passed as null keep their old local values.
                                    if (iotAutomationEvent != null) {
                                        automation.setEvent(iotAutomationEvent.getEvent());
                                        automation.setElement(iotAutomationEvent.getElement());
                                        automation.setVal1(iotAutomationEvent.getVal1());
                                        automation.setVal2(iotAutomationEvent.getVal2());
                                    }
                                    if (iotAutomationEventExt != null) {
                                        automation.setEventExt(iotAutomationEventExt);
                                    }
                                    if (iotCmds != null) {
                                        automation.setCmds(iotCmds);
                                    }

                                    // updatedAt comes from the local clock through
                                    // getCurrentTimeUTC, not from the server reply, and that same
                                    // value is what updateSyncInfo records.
                                    automation.setUpdatedAt(getCurrentTimeUTC());
                                    //save last sync time
                                    AppDao.updateSyncInfo(6, automation.getUuid(), automation.getUpdatedAt());
                                    AppDao.automationDb().insert(automation);
                                    callback.onSuccess(automation);
                                } else {
                                    notifyError(httpResponse, callback);
                                }
                            });
                });
            } else
                callback.onFailure(-1, "null");
        } catch (Exception e) {
            LogR.D(TAG, "updateAutomation", e);
            callback.onFailure(-1,e.getMessage());
        }
    }

    /**
     * Request body for the device-scoped sync; serialized through getJsonUtils(), its devices
     * field carries the device uuids.
     */
    private class RequestSyncDeviceAutomations {
        private String[] devices;

        public RequestSyncDeviceAutomations(String[] deviceUuids) {
            devices = deviceUuids;
        }

        public String[] getDevices() {
            return devices;
        }

        public void setDevices(String[] devices) {
            this.devices = devices;
        }
    }

    /**
     * Asks the server for the automations tied to the given devices and reconciles only the local
     * rows that getByListDeviceIds returns for those devices.
     */
    public void syncAutomations(String[] deviceUuids, SyncDataCallback syncDataCallback) {
        getAccessToken((ownerId, token) -> {
            //getDeviceAutomation
            postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_DEVICE_AUTOMATION, ownerId), token, new RequestSyncDeviceAutomations(deviceUuids), httpResponse -> {
                if (httpResponse.isSuccessCode()) {
                    // The server list is indexed by uuid so each local row is matched in one
                    // lookup. Example: the server returns A and B and the local table has A and C.
                    // A is overwritten with the server copy, C is deleted, and B is not inserted
                    // because only local rows are walked.
                    ArrayMap<String, RogoAutomation> mapOnlineAutomations = new ArrayMap<>();
                    ArrayList<RogoAutomation> listOnlineAutomations = getJsonUtils().fromJson(httpResponse.getResult(), new TypeToken<ArrayList<RogoAutomation>>() {
                    }.getType());
                    for (RogoAutomation automation : listOnlineAutomations) {
                        mapOnlineAutomations.put(automation.getUuid(), automation);
                    }

                    // delete automation which has been removed online
                    List<RogoAutomation> offlineAutomations = AppDao.automationDb().getByListDeviceIds(deviceUuids);
                    for (RogoAutomation automation : offlineAutomations) {
                        if (mapOnlineAutomations.containsKey(automation.getUuid())) {
                            AppDao.automationDb().insert(mapOnlineAutomations.get(automation.getUuid()));// it's update automation
                        } else {
                            AppDao.automationDb().delete(automation); // this automation already deleted
                            LogR.E(TAG, "this automation already deleted");
                        }
                    }
                    syncDataCallback.onSuccess();
                } else {
                    notifyError(httpResponse, syncDataCallback);
                }
            });

        });
    }

    /**
     * Full resync: clear runs before insertAll, so the table ends up holding exactly the server's
     * list, and automations removed on the server disappear locally.
     */
    public void syncAutomations(SuccessStatusCallback syncDataCallback) {
        getAccessToken((ownerId, token) -> getRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_ALL_AUTOMATION, ownerId), token, httpResponse -> {
            if (httpResponse.isSuccessCode()) {
                ArrayList<RogoAutomation> rogoAutomations = getJsonUtils().fromJson(httpResponse.getResult(), new TypeToken<ArrayList<RogoAutomation>>() {
                }.getType());
                AppDao.automationDb().clear();
                AppDao.automationDb().insertAll(rogoAutomations);
                syncDataCallback.onSuccess();
            } else {
                notifyError(httpResponse, syncDataCallback);
            }
        }));
    }

    /**
     * Fetches one automation. URL_GET_AUTOMATION is formatted with automationId first and ownerId
     * second, so the argument order must match its placeholders. The reply is inserted locally,
     * over any row with the same uuid, and its updatedAt is recorded. requestHttpCallback may be
     * null; then neither success nor failure is reported.
     */
    public void syncAutomation(String automationId, RequestHttpCallback<RogoAutomation> requestHttpCallback) {
        getAccessToken((ownerId, token) ->
                getRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_AUTOMATION, automationId, ownerId), token, httpResponse -> {
                    if (httpResponse.isSuccessCode()) {
                        RogoAutomation rogoAutomation = getJsonUtils().fromJson(httpResponse.getResult(), RogoAutomation.class);
                        AppDao.automationDb().insert(rogoAutomation);
                        AppDao.updateSyncInfo(6, rogoAutomation.getUuid(), rogoAutomation.getUpdatedAt());
                        if (requestHttpCallback != null) {
                            requestHttpCallback.onSuccess(rogoAutomation);
                        }
                    } else if (requestHttpCallback != null) {
                        notifyError(httpResponse, requestHttpCallback);
                    }
                }));
    }

}
