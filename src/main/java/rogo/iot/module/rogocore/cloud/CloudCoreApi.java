/*
 * Keeps the app's local store in step with the cloud for devices, groups, locations, scenarios,
 * schedules, automations, IR data and user extra data. It also issues a few one-off cloud requests
 * for login tokens, cloud config codes and cloud messages. Incoming change notifications are
 * routed by event code to a per-entity handler. Deletes are applied locally from the stored copy,
 * and creates or updates refetch the single item from the cloud. The CloudCoreListener supplies
 * the user id and access token for each request and receives every resulting entity event.
 * Incremental checks compare cloud SyncInfo records with the local sync-info map, keyed by entity
 * id plus entity code, then refetch changed items one at a time; full syncs walk a fixed list of
 * entity codes in order.
 */
package rogo.iot.module.rogocore.cloud;

import android.content.Context;
import android.util.ArrayMap;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONObject;

import rogo.iot.module.rogocore.attribute.message.EventCloudNotify;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;
import rogo.iot.module.rogocore.cloud.api.callback.GenerateCloudConfigIdCallback;
import rogo.iot.module.rogocore.cloud.api.callback.GetLoginTokenCallback;
import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.cloud.clouddb.CloudDbSchedules;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.EventChangeType;
import rogo.iot.module.rogocore.define.entity.CloudMessage;
import rogo.iot.module.rogocore.define.entity.RogoAutomation;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.define.entity.RogoIrData;
import rogo.iot.module.rogocore.define.entity.RogoLocation;
import rogo.iot.module.rogocore.define.entity.RogoScenario;
import rogo.iot.module.rogocore.define.entity.RogoSchedule;
import rogo.iot.module.rogocore.define.entity.SyncInfo;
import rogo.iot.module.rogocore.define.entity.UserExtra;
import rogo.iot.module.rogocore.define.entity.cloudconfig.CloudConfigBase;
import rogo.iot.module.rogocore.sdk.callback.GetTokenCallback;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimeUtil;

/**
 * @description: Api for cloud manager
 *
 * Entity codes: 1 device, 2 group, 3 location, 4 scenario, 5 schedule,
 * 6 automation, 8 ir data, 10 user extra, 255 product.
 */
public class CloudCoreApi extends CloudDbSchedules {

    /**
     * Log tag passed to LogR by every logging call in this class.
     */
    private final String TAG = "CloudCoreApi";

    /**
     * @description: listener for the events of cloud manager
     */
    public interface CloudCoreListener {
        /**
         * Supplies credentials for every authenticated request here; the lambdas show the callback
         * receives the user id, used to fill the URL format, and the access token sent with the
         * request.
         */
        public void getAccessToken(GetTokenCallback getTokenCallback);
        /**
         * Receives the superclass hook forwarded by onOldDeviceDeletedByReplace below.
         */
        public void onOldDeviceDeletedByReplace(RogoDevice old);

        /**
         * Each entity callback gets the entity, the event code that caused it and the fromid taken
         * from the cloud notification; for delete codes the entity is the local copy read just
         * before it was removed.
         */
        public void onDeviceEvent(RogoDevice device, EventChangeType type, String fromId);
        public void onGroupEvent(RogoGroup group, EventChangeType type, String fromId);
        public void onLocationEvent(RogoLocation rogoLocation, EventChangeType type, String fromId);
        public void onScenarioEvent(RogoScenario scenario, EventChangeType type, String fromId);
        public void onAutomationEvent(RogoAutomation automation, EventChangeType type, String fromId);
        public void onScheduleEvent(RogoSchedule schedule, EventChangeType type, String fromId);
        public void onIrDataEvent(RogoIrData irData, EventChangeType type, String fromId);
        public void onUserExtraEvent(UserExtra userExtra, EventChangeType type, String fromid);
        public void onSyncedAllData(int cloudVersion);

    }

    /**
     * Token source and event sink for the whole class; it is dereferenced without a null check in
     * almost every method, so it must be non-null from construction on.
     */
    private CloudCoreListener cloudCoreListener;

    /**
     * The context goes to the CloudDbSchedules superclass, and the listener is kept for the
     * object's lifetime.
     */
    public CloudCoreApi(Context context, CloudCoreListener listener) {
        super(context);
        this.cloudCoreListener = listener;
    }

    /**
     * Forwards the superclass notification about a device replaced by a new one straight to the
     * listener.
     */
    @Override
    protected void onOldDeviceDeletedByReplace(RogoDevice old) {
        cloudCoreListener.onOldDeviceDeletedByReplace(old);
    }

    /**
     * handle the events of cloud manager
     * @param eventCloudNotify
     */
    public void handleEventMessage(EventCloudNotify eventCloudNotify) {
        // The notification id is the uuid of the changed entity and is used as the lookup key by
        // each handler below.
        String eventMessageId = eventCloudNotify.getId();
        final EventChangeType eventChangeType = eventCloudNotify.getEvent();
        // Event codes are grouped by entity, so the delete, create and update codes of one kind
        // share a handler that tells them apart itself; a code with no case here is ignored.
        switch (eventChangeType) {
            case EDD:
            case EDU:
            case EDC:
                handleDeviceEventMessage(eventMessageId, eventChangeType, eventCloudNotify.getFromid());
                break;
            case EGD:
            case EGC:
            case EGU:
                handlerGroupEventMessage(eventMessageId, eventChangeType, eventCloudNotify.getFromid());
                break;
            case ELC:
            case ELU:
            case ELD:
                handlerLocationEventMessage(eventMessageId, eventChangeType, eventCloudNotify.getFromid());
                break;
            case ESC:
            case ESD:
            case ESU:
                handlerScenarioEventMessage(eventMessageId, eventChangeType, eventCloudNotify.getFromid());
                break;
            case EAD:
            case EAC:
            case EAU:
                handlerAutomationEventMessage(eventMessageId, eventChangeType, eventCloudNotify.getFromid());
                break;
            case ESCD:
            case ESCC:
            case ESCU:
                handlerScheduleEventMessage(eventMessageId, eventChangeType, eventCloudNotify.getFromid());
                break;
            case EIRD:
            case EIRC:
            case EIRU:
                handlerIrDataEvent(eventMessageId, eventChangeType, eventCloudNotify.getFromid());
                break;
            case EUXU:
                // User extra has only an update code; it is resynced in full and the listener then
                // gets the freshly stored value from getUserExtra(), not a value from the
                // notification.
                syncUserExtraData(new SuccessStatusCallback() {
                    @Override
                    public void onSuccess() {
                        LogR.D(TAG, "syncUserExtraData success");
                        cloudCoreListener.onUserExtraEvent(getUserExtra(), eventChangeType, eventCloudNotify.getFromid());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        LogR.D(TAG, "syncUserExtraData failure", code, message);
                    }
                });
                break;
        }
    }

    /**
     * handle the events of changing device
     * @param eventMessageId
     * @param eventChangeType
     * @param fromid
     */
    private void handleDeviceEventMessage(String eventMessageId, final EventChangeType eventChangeType, final String fromid) {
        // EDD is the delete code; EDU and EDC both take the refetch branch below.
        if (eventChangeType == EventChangeType.EDD) {
            // The device is read before anything is deleted so the listener can still receive its
            // last known state; if it is not stored locally, nothing is removed and no event is
            // sent.
            final RogoDevice deleteDeviceCloudDb = AppDao.deviceDb().getByUuid(eventMessageId);
            if (deleteDeviceCloudDb != null) {
                // Automations tied to this device are removed first, then the device row, its
                // cached state and its sync record (entity code 1), so no stored automation still
                // points at a missing device.
                AppDao.automationDb().deleteByDeviceId(eventMessageId);
                AppDao.deviceDb().deleteId(eventMessageId);
                AppDao.removeState(deleteDeviceCloudDb);
                AppDao.removeSyncInfo(1, eventMessageId);
                // IR remote device or IR hub: also drop its IR data
                if (deleteDeviceCloudDb.getCdev() == 11 || deleteDeviceCloudDb.getProtocolCtl() == 241) {
                    // IR data is looked up by the device uuid, but its sync record is removed
                    // under the IR data's own uuid with entity code 8.
                    RogoIrData irData = AppDao.irDb().get(eventMessageId);
                    if (irData != null) {
                        AppDao.irDb().delete(irData);
                        AppDao.removeSyncInfo(8, irData.getUuid());

                    }
                }
                // Notified only after all local removals, so listeners reading the database see
                // the device already gone.
                cloudCoreListener.onDeviceEvent(deleteDeviceCloudDb, eventChangeType, fromid);
            }
        } else {
            // Create and update both refetch the device from the cloud; the second argument 0 is
            // passed as is, and the listener is notified only on success.
            syncDevice(eventMessageId, 0, new RequestHttpCallback<RogoDevice>() {
                @Override
                public void onSuccess(RogoDevice resultModel) {
                    LogR.E(TAG, "handleEventMessage:syncDevice", getJsonUtils().toJson(resultModel));
                    cloudCoreListener.onDeviceEvent(resultModel, eventChangeType, fromid);
                }

                @Override
                public void onFailure(int status, String error) {
                    LogR.E(TAG, status + ":checkSyncDevice:error:" + error);
                }
            });
        }
    }

    /**
     * handle the events of changing group
     * @param eventMessageId
     * @param eventChangeType
     * @param fromid
     */
    private void handlerGroupEventMessage(String eventMessageId, final EventChangeType eventChangeType, final String fromid) {
        // Same pattern as devices: read, delete row, drop cached state by id and the sync record
        // with entity code 2, then notify; an unknown id does nothing.
        if (eventChangeType == EventChangeType.EGD) {
            final RogoGroup rogoGroup = AppDao.groupDb().get(eventMessageId);
            if (rogoGroup != null) {
                AppDao.groupDb().deleteId(eventMessageId);
                AppDao.removeStateId(eventMessageId);
                AppDao.removeSyncInfo(2, eventMessageId);
                cloudCoreListener.onGroupEvent(rogoGroup, eventChangeType, fromid);
            }
        } else {
            // A failed group refetch is dropped without a listener event or log entry.
            syncGroup(eventMessageId, new RequestHttpCallback<RogoGroup>() {
                @Override
                public void onSuccess(RogoGroup resultModel) {
                    cloudCoreListener.onGroupEvent(resultModel, eventChangeType, fromid);
                }

                @Override
                public void onFailure(int status, String error) {
                }
            });
        }
    }

    /**
     * handle the events of changing location
     * @param eventMessageId
     * @param eventChangeType
     * @param fromid
     */
    private void handlerLocationEventMessage(String eventMessageId, final EventChangeType eventChangeType, final String fromid) {
        // Location delete clears the row, the cached state by id and the sync record with entity
        // code 3 before notifying.
        if (eventChangeType == EventChangeType.ELD) {
            final RogoLocation rogoLocation = AppDao.locationDb().get(eventMessageId);
            if (rogoLocation != null) {
                AppDao.locationDb().deleteId(eventMessageId);
                AppDao.removeStateId(eventMessageId);
                AppDao.removeSyncInfo(3, eventMessageId);
                cloudCoreListener.onLocationEvent(rogoLocation, eventChangeType, fromid);
            }
        } else {
            // As with groups, the listener hears about a create or update only when the cloud
            // fetch succeeds.
            syncLocation(eventMessageId, new RequestHttpCallback<RogoLocation>() {
                @Override
                public void onSuccess(RogoLocation resultModel) {
                    cloudCoreListener.onLocationEvent(resultModel, eventChangeType, fromid);
                }

                @Override
                public void onFailure(int status, String error) {
                }
            });
        }
    }

    /**
     * handle the events of changing scenario
     * @param eventMessageId
     * @param eventChangeType
     * @param fromid
     */
    protected void handlerScenarioEventMessage(String eventMessageId, final EventChangeType eventChangeType, final String fromid) {
        // Scenario deletes remove the row and the sync record with entity code 4, but unlike
        // groups and locations no cached state entry is removed.
        if (eventChangeType == EventChangeType.ESD) {
            final RogoScenario rogoScenario = AppDao.scenarioDb().get(eventMessageId);
            if (rogoScenario != null) {
                AppDao.scenarioDb().deleteId(eventMessageId);
                AppDao.removeSyncInfo(4, eventMessageId);
                cloudCoreListener.onScenarioEvent(rogoScenario, eventChangeType, fromid);
            }
        } else {
            // Refetches the scenario; failures produce no event.
            syncScenario(eventMessageId, new RequestHttpCallback<RogoScenario>() {
                @Override
                public void onSuccess(RogoScenario resultModel) {
                    cloudCoreListener.onScenarioEvent(resultModel, eventChangeType, fromid);
                }

                @Override
                public void onFailure(int status, String error) {
                }
            });
        }
    }

    /**
     * handle the events of changing automation
     * @param eventMessageId
     * @param eventChangeType
     * @param fromid
     */
    protected void handlerAutomationEventMessage(String eventMessageId, final EventChangeType eventChangeType, final String fromid) {
        // Automation delete removes the row and the sync record with entity code 6; if the
        // automation is already missing, for example because a device delete removed it, only a
        // log line is written.
        if (eventChangeType == EventChangeType.EAD) {
            final RogoAutomation rogoAutomation = AppDao.automationDb().get(eventMessageId);
            if (rogoAutomation != null) {
                AppDao.automationDb().deleteId(eventMessageId);
                AppDao.removeSyncInfo(6, eventMessageId);
                cloudCoreListener.onAutomationEvent(rogoAutomation, eventChangeType, fromid);
            } else {
                LogR.E("already removed");
            }
        } else {
            // Success and failure are both logged; only success reaches the listener.
            syncAutomation(eventMessageId, new RequestHttpCallback<RogoAutomation>() {
                @Override
                public void onSuccess(RogoAutomation resultModel) {
                    LogR.E(TAG, "syncAutomation:onSuccess");
                    cloudCoreListener.onAutomationEvent(resultModel, eventChangeType, fromid);
                }

                @Override
                public void onFailure(int status, String error) {
                    LogR.E(TAG, "syncAutomation:onFailure", status, error);
                }
            });
        }
    }

    /**
     * handle the events of changing schedule
     * @param eventMessageId
     * @param eventChangeType
     * @param fromid
     */
    protected void handlerScheduleEventMessage(String eventMessageId, final EventChangeType eventChangeType, final String fromid) {
        // Schedule delete removes the row and the sync record with entity code 5, then notifies
        // with the stored copy.
        if (eventChangeType == EventChangeType.ESCD) {
            final RogoSchedule rogoSchedule = AppDao.scheduleDb().get(eventMessageId);
            if (rogoSchedule != null) {
                AppDao.scheduleDb().deleteId(eventMessageId);
                AppDao.removeSyncInfo(5, eventMessageId);
                cloudCoreListener.onScheduleEvent(rogoSchedule, eventChangeType, fromid);
            }
        } else {
            // A failed schedule refetch is silently dropped.
            syncSchedule(eventMessageId, new RequestHttpCallback<RogoSchedule>() {
                @Override
                public void onSuccess(RogoSchedule resultModel) {
                    cloudCoreListener.onScheduleEvent(resultModel, eventChangeType, fromid);
                }

                @Override
                public void onFailure(int status, String error) {
                }
            });
        }
    }

    /**
     * handle the events of changing irData
     * @param eventMessageId
     * @param eventChangeType
     * @param fromid
     */
    protected void handlerIrDataEvent(String eventMessageId, final EventChangeType eventChangeType, final String fromid) {
        // IR data delete removes the row and its sync record with entity code 8; the IR data's own
        // uuid is the notification id here, unlike the device-delete path.
        if (eventChangeType == EventChangeType.EIRD) {
            final RogoIrData irData = AppDao.irDb().get(eventMessageId);
            if (irData != null) {
                AppDao.irDb().deleteId(eventMessageId);
                AppDao.removeSyncInfo(8, eventMessageId);
                cloudCoreListener.onIrDataEvent(irData, eventChangeType, fromid);
            }
        } else {
            // Create or update of IR data refetches it and forwards the stored result.
            syncIrData(eventMessageId, new RequestHttpCallback<RogoIrData>() {
                @Override
                public void onSuccess(RogoIrData resultModel) {
                    cloudCoreListener.onIrDataEvent(resultModel, eventChangeType, fromid);
                }

                @Override
                public void onFailure(int status, String error) {
                }
            });
        }


    }


    /**
     * get AccessToken for Cloud Manager
     * @param getTokenCallback
     */
    @Override
    protected void getAccessToken(final GetTokenCallback getTokenCallback) {
        // The superclass obtains tokens through this override, so its own requests and the public
        // requests in this class all share the listener as their single credential source.
        cloudCoreListener.getAccessToken(getTokenCallback);
    }

    /**
     * get LoginToken from Cloud Manager
     * @param getLoginTokenCallback
     */
    public void getLoginToken(final GetLoginTokenCallback getLoginTokenCallback) {
        // The token is fetched first and the POST is issued inside its callback, with the user id
        // filled into the URL; the body is an empty JSON object.
        cloudCoreListener.getAccessToken((userid, accessToken) ->
                postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_CUSTOM_TOKEN, userid),
                        accessToken,
                        "{}",
                        response -> {
                            // A success code is still not enough: the result must parse as JSON
                            // with a "token" string, and a parse failure or missing key is
                            // reported through notifyError like an HTTP error.
                            if (response.isSuccessCode()) {
                                try {
                                    JSONObject object = new JSONObject(response.getResult());
                                    getLoginTokenCallback.onResult(object.getString("token"));
                                } catch (Exception ignore) {
                                    notifyError(response, getLoginTokenCallback);
                                }
                            } else {
                                notifyError(response, getLoginTokenCallback);
                            }
                        }));
    }

    /**
     * generate a cloud config code on cloud manager
     * @param cloudConfigBase
     * @param generateCloudConfigIdCallback
     */
    public void generateCloudConfigId(final CloudConfigBase cloudConfigBase, final GenerateCloudConfigIdCallback generateCloudConfigIdCallback) {
        // The config is logged as JSON before sending; the POST body is the config object itself.
        LogR.E(TAG, "generateCloudConfigId", getJsonUtils().toJson(cloudConfigBase));
        cloudCoreListener.getAccessToken((userid, accessToken) ->
                postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GENERATE_CLOUD_CONFIG_ID, userid),
                        accessToken,
                        cloudConfigBase,
                        response -> {
                            // On success the generated value is read from the "code" key of the
                            // result JSON; any parse problem goes to notifyError.
                            if (response.isSuccessCode()) {
                                try {
                                    JSONObject object = new JSONObject(response.getResult());
                                    generateCloudConfigIdCallback.onResult(object.getString("code"));
                                } catch (Exception ignore) {
                                    notifyError(response, generateCloudConfigIdCallback);
                                }
                            } else {
                                notifyError(response, generateCloudConfigIdCallback);
                            }
                        }));
    }

    /**
     * get cloud config from cloud manager
     * @param code
     * @param verifyId
     * @param getCloudConfigCallback
     */
    public void getCloudConfig(String code, String verifyId, final RequestHttpCallback<String> getCloudConfigCallback) {
        // Reading a config needs no login: code and verifyId are wrapped in a CloudConfigBase and
        // sent with a null access token to a URL that takes no user id.
        CloudConfigBase cloudConfigBase = new CloudConfigBase();
        cloudConfigBase.setCode(code);
        cloudConfigBase.setVerifyId(verifyId);

        postRequest(CloudUrl.ROOTURL + CloudUrl.URL_GET_CLOUD_CONFIG,
                null,
                cloudConfigBase,
                response -> {
                    if (response.isSuccessCode()) {
                        // The raw result string is handed back unparsed, so the caller decodes the
                        // config.
                        getCloudConfigCallback.onSuccess(response.getResult());
                    } else {
                        notifyError(response, getCloudConfigCallback);
                    }
                });
    }


    /**
     * remove cloud config code which id should be removed
     * @param id
     * @param successStatusCallback
     */
    public void removeCloudConfigId(String id, final SuccessStatusCallback successStatusCallback) {
        // The id to remove travels in the code field of the request body.
        CloudConfigBase cloudConfigBase = new CloudConfigBase();
        cloudConfigBase.setCode(id);
        cloudCoreListener.getAccessToken((userid, accessToken) ->
                postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_REMOVE_CLOUD_CONFIG, userid),
                        accessToken,
                        cloudConfigBase,
                        response -> {
                            if (response.isSuccessCode()) {
                                // A null callback is tolerated on success; an exception thrown by
                                // the callback's own onSuccess is caught and reported to the same
                                // callback as an error.
                                if (successStatusCallback != null) {
                                    try {
                                        successStatusCallback.onSuccess();
                                    } catch (Exception ignore) {
                                        notifyError(response, successStatusCallback);
                                    }
                                }
                            } else {
                                notifyError(response, successStatusCallback);
                            }
                        }));
    }

    /**
     * send cloudMessage to cloud manager
     * @param cloudMessage
     * @param successStatusCallback
     */
    public void sendCloudMessage(final CloudMessage cloudMessage, final SuccessStatusCallback successStatusCallback) {
        // Posts the message object as the body under the current user's URL; as in
        // removeCloudConfigId, success is skipped for a null callback, while an error response
        // always goes through notifyError.
        cloudCoreListener.getAccessToken((userid, accessToken) ->
                postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_SEND_CLOUD_MESSAGE, userid),
                        accessToken,
                        cloudMessage,
                        response -> {
                            if (response.isSuccessCode()) {
                                if (successStatusCallback != null) {
                                    successStatusCallback.onSuccess();
                                }
                            } else {
                                notifyError(response, successStatusCallback);
                            }
                        }));
    }

    /**
     * Replaces the local sync-info map with the cloud's current list and turns on the version 2
     * flag, without fetching any entity data; the callback must be non-null because it is invoked
     * directly.
     */
    public void reloadSyncInfo(final SuccessStatusCallback successStatusCallback) {
        cloudCoreListener.getAccessToken((userid, accessToken) ->
                getRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_SYNC_INFO, userid),
                        accessToken,
                        response -> {
                            try {
                                if (response.isSuccessCode()) {
                                    // The result is parsed as a JSON array of SyncInfo; a parse
                                    // error lands in the catch below as onFailure(-1, message).
                                    ArrayList<SyncInfo> syncInfos = getJsonUtils().fromJson(response.getResult(),
                                            new TypeToken<ArrayList<SyncInfo>>() {
                                            }.getType());
                                    ArrayMap<String, SyncInfo> syncInfoMap = new ArrayMap<>();
                                    for (SyncInfo syncInfo : syncInfos) {
                                        // The map key is the entity id string followed by the
                                        // numeric entity code, for example id "a1" with code 2
                                        // gives "a12".
                                        syncInfoMap.put(syncInfo.getEntityId() + syncInfo.getEntity(), syncInfo);

                                    }
                                    // The version 2 flag is set before the map is stored and
                                    // before the caller is told of success.
                                    AppDao.setEnableCloudVersion2(true);
                                    AppDao.updateLocalSyncInfo(syncInfoMap);
                                    successStatusCallback.onSuccess();
                                } else {
                                    successStatusCallback.onFailure(response.getCodeResponse(), response.getResult());
                                }
                            } catch (Exception e) {
                                // Any exception, including one thrown from the callback's
                                // onSuccess, is reported as code -1 with the exception message.
                                successStatusCallback.onFailure(-1, e.getMessage());
                            }
                        }));

    }

    /**
     * Incremental sync: skips work if run less than 60 seconds after the last check, checks
     * products, fetches the cloud's sync records, deletes local items the cloud no longer lists,
     * and refetches new or changed items one after another, ending in exactly one listener
     * outcome.
     */
    public void checkSync(final CheckSyncListener checkSyncListener) {
        // With no locations stored, locations and then devices are synced in full and the whole
        // check starts over; if the cloud has no location either, the check completes at once. A
        // failure in either step ends the check through onFailure.
        if (AppDao.locationDb().getAll().size() == 0) {
            syncLocations(new SuccessStatusCallback() {
                @Override
                public void onSuccess() {
                    syncDevices(new SuccessStatusCallback() {
                        @Override
                        public void onSuccess() {
                            // After the full pass, still having no location means nothing exists
                            // to check, so the check completes here; otherwise the method
                            // re-enters and takes the incremental path.
                            if (AppDao.locationDb().getAll().size() == 0) {
                                if (checkSyncListener != null) {
                                    checkSyncListener.onCheckSyncCompleted();
                                }
                                return;
                            }
                            checkSync(checkSyncListener);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            if (checkSyncListener != null) {
                                checkSyncListener.onFailure(code, message);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int code, String message) {
                    if (checkSyncListener != null) {
                        checkSyncListener.onFailure(code, message);
                    }
                }
            });
            return;
        }

        // The stamp is in epoch milliseconds from new Date().getTime(); -1 means no check has run
        // yet.
        long lastUserExtraSync = AppPref.instance().getLong("userextra_lastsync", -1);
        // When TimeUtil.getSecondsFromTime reports under 60 for the stored stamp, the check ends
        // as completed without any network call.
        if (lastUserExtraSync != -1 && TimeUtil.getSecondsFromTime(lastUserExtraSync) < 60) {
            if (checkSyncListener != null) {
                checkSyncListener.onCheckSyncCompleted();
            }
            LogR.D(TAG, "UserExtra already sync from 60 ago, no need to sync");
            return;
        }
        // The stamp is written before the requests start, so a check that later fails still blocks
        // another check for 60 seconds.
        AppPref.instance().setLong("userextra_lastsync", new Date().getTime());
        // Product checking comes first, and its failure is not fatal: onFailure below simply runs
        // onSuccess, so the sync-info step always follows.
        checkSyncProduct(new SuccessStatusCallback() {
            @Override
            public void onSuccess() {
                // A fresh token is requested for the sync-info GET after the product step has
                // finished.
                cloudCoreListener.getAccessToken((userid, accessToken) ->
                        getRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_SYNC_INFO, userid),
                                accessToken,
                                response -> {
                                    try {
                                        // A non-success answer is taken to mean the cloud does not
                                        // offer version 2 sync info, which the listener gets as
                                        // its own outcome.
                                        if (response.isSuccessCode()) {
                                            ArrayList<SyncInfo> syncInfos = getJsonUtils().fromJson(response.getResult(),
                                                    new TypeToken<ArrayList<SyncInfo>>() {
                                                    }.getType());
                                            //check version sync
                                            ArrayMap<String, SyncInfo> localSyncInfo = AppDao.getLocalSyncInfo();
                                            // syncInfoMap collects the cloud's full list under the
                                            // entity-id-plus-code key and replaces the local map
                                            // at the end; listToSync holds only the entries that
                                            // must be refetched.
                                            ArrayMap<String, SyncInfo> syncInfoMap = new ArrayMap<>();
                                            LinkedList<SyncInfo> listToSync = new LinkedList<>();
                                            // With no local sync records nothing can be compared,
                                            // so the tables for codes 3, 2, 1, 4, 5, 6 and 8 are
                                            // cleared and every cloud entry is queued for refetch.
                                            if (localSyncInfo.size() == 0) {
                                                AppDao.clearDataBase(new int[]{3, 2, 1, 4, 5, 6, 8});

                                                for (SyncInfo syncInfo : syncInfos) {
                                                    // Products (255) are not in the cleared list, and
                                                    // user extra (10) only arrives through its sync
                                                    // entry.
                                                    syncInfoMap.put(syncInfo.getEntityId() + syncInfo.getEntity(), syncInfo);
                                                    listToSync.add(syncInfo);
                                                }
                                            } else {
                                                for (SyncInfo syncInfo : syncInfos) {
                                                    // An entry is queued when it is missing locally or
                                                    // when isDiff reports a difference from the local
                                                    // record; entries that compare equal are skipped.
                                                    String key = syncInfo.getEntityId() + syncInfo.getEntity();
                                                    syncInfoMap.put(key, syncInfo);
                                                    if (localSyncInfo.containsKey(key)) {
                                                        SyncInfo syncInfoLocal = localSyncInfo.get(key);

                                                        if (syncInfoLocal.isDiff(syncInfo)) {
                                                            listToSync.add(syncInfo);
                                                        }
                                                    } else {
                                                        listToSync.add(syncInfo);
                                                    }
                                                }
                                                // Local records with no cloud counterpart are items
                                                // deleted remotely while this client was not
                                                // listening, so their rows are removed.
                                                for (SyncInfo syncInfo : localSyncInfo.values()) {
                                                    String key = syncInfo.getEntityId() + syncInfo.getEntity();
                                                    if (!syncInfoMap.containsKey(key)) {//delete
                                                        // removeEntityItem only deletes the table row; sync
                                                        // records need no removal because the whole map is
                                                        // replaced just after.
                                                        removeEntityItem(syncInfo.getEntity(), syncInfo.getEntityId());
                                                    }
                                                }
                                            }

                                            // The new map is stored before any refetch runs, so it
                                            // already holds the cloud versions while the queued
                                            // items are still being fetched.
                                            AppDao.updateLocalSyncInfo(syncInfoMap);
                                            // Starts the one-at-a-time refetch; the listener's
                                            // completion is signalled from resyncList once the
                                            // queue empties.
                                            resyncList(listToSync, checkSyncListener);

                                        } else {
                                            LogR.E(TAG, "cloud is not update to v2");

                                            if (checkSyncListener != null) {
                                                checkSyncListener.onCloudIsNotYetUpdatedToV2();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Parsing or processing errors end the check with code -1
                                        // and the exception message.
                                        if (checkSyncListener != null) {
                                            checkSyncListener.onFailure(-1, e.getMessage());
                                        }
                                    }
                                }));
            }

            @Override
            public void onFailure(int code, String message) {
                // Falls through to the success path so a product check failure does not stop the
                // sync-info check.
                onSuccess();
            }
        });

    }

    /**
     * Deletes one row by id for entity codes 1 to 6 and 8; other codes, such as 10 or 255, match
     * no case and change nothing.
     */
    private void removeEntityItem(int entityType, String entityId) {
        switch (entityType) {
            case 1: {
                AppDao.deviceDb().deleteId(entityId);
                break;
            }
            case 2: {
                AppDao.groupDb().deleteId(entityId);
                break;
            }
            case 3: {
                AppDao.locationDb().deleteId(entityId);
                break;
            }
            case 6: {
                AppDao.automationDb().deleteId(entityId);
                break;
            }
            case 4: {
                AppDao.scenarioDb().deleteId(entityId);
                break;
            }
            case 8: {
                AppDao.irDb().deleteId(entityId);
                break;
            }
            case 5: {
                AppDao.scheduleDb().deleteId(entityId);
                break;
            }
        }
    }

    /**
     * Drains the queue recursively: each step removes the head, starts its fetch, and the next
     * step runs from that fetch's callback, so at most one request is in flight at a time.
     */
    private void resyncList(final LinkedList<SyncInfo> listToSync, final CheckSyncListener checkSyncListener) {

        if (listToSync.size() > 0) {
            // removeFirst mutates the shared list, which is how the recursion advances; for a
            // queue [device d, group g], step one fetches d and step two, from d's callback,
            // fetches g.
            SyncInfo syncInfo = listToSync.removeFirst();

            // Both outcomes continue with the next entry, so one failed item is skipped and never
            // aborts the rest of the queue.
            RequestHttpCallback requestHttpCallback = new RequestHttpCallback() {
                @Override
                public void onSuccess(Object resultModel) {
                    resyncList(listToSync, checkSyncListener);
                }

                @Override
                public void onFailure(int status, String error) {
                    resyncList(listToSync, checkSyncListener);
                }
            };
            // Entity codes are dispatched to the single-item fetch for that kind; user extra has
            // no id and is resynced as a whole.
            switch (syncInfo.getEntity()) {
                case 1: {
                    syncDevice(syncInfo.getEntityId(), 0, requestHttpCallback);

                    break;
                }
                case 2: {
                    syncGroup(syncInfo.getEntityId(), requestHttpCallback);
                    break;
                }
                case 3: {
                    syncLocation(syncInfo.getEntityId(), requestHttpCallback);
                    break;
                }
                case 6: {
                    syncAutomation(syncInfo.getEntityId(), requestHttpCallback);
                    break;
                }
                case 4: {
                    syncScenario(syncInfo.getEntityId(), requestHttpCallback);
                    break;
                }
                case 8: {
                    syncIrData(syncInfo.getEntityId(), requestHttpCallback);
                    break;
                }
                case 5: {
                    syncSchedule(syncInfo.getEntityId(), requestHttpCallback);
                    break;
                }
                case 10: {
                    syncUserExtraData(requestHttpCallback);
                    break;
                }
                // Codes with no single-item fetch, such as 255, are skipped at once so the queue
                // keeps moving.
                default: {
                    resyncList(listToSync, checkSyncListener);
                    break;
                }

            }
        } else {
            // An empty queue is the only completion point, reached immediately when nothing was
            // queued.
            if (checkSyncListener != null) {
                checkSyncListener.onCheckSyncCompleted();
            }
        }
    }

    /**
     * sync all data, including products when the product database is empty
     *
     * @param syncDataCallback
     */
    public void syncAllWithCheckDbSizeZero(final SuccessStatusCallback syncDataCallback) {
        // Builds the ordered list of entity codes for a full sync, adding products first only when
        // the product table is empty.
        ArrayList<Integer> entities = new ArrayList<>();
        if (AppDao.productDb().getAll().size() == 0) {
            entities.add(255);
        }

        entities.add(3);
        entities.add(2);
        entities.add(1);
        entities.add(4);
        entities.add(6);
        entities.add(5);
        entities.add(8);
        if (entities.size() > 0) {

            // The array is one longer than the list because user extra (10) is always placed
            // first; with an empty product table it becomes {10, 255, 3, 2, 1, 4, 6, 5, 8}.
            int[] ent = new int[entities.size() + 1];
            int i = 0;
            ent[i] = 10;
            i++;
            for (int entity : entities) {
                ent[i] = entity;
                i++;
            }
            // Runs the codes in array order through the chained private syncEntities, starting at
            // index 0.
            syncEntities(ent, 0, syncDataCallback);
        } else {
            syncDataCallback.onSuccess();
        }
    }

    /**
     * Public entry that syncs the given codes in order from the first; a null array is reported as
     * a failure by the private overload.
     */
    public void syncEntities(final int entities[],
                             final SuccessStatusCallback syncDataCallback) {
        syncEntities(entities, 0, syncDataCallback);

    }

    /**
     * sync all data
     *
     * @param syncDataCallback
     */
    public void syncAll(final SuccessStatusCallback syncDataCallback, final int cloudVersion) {
        // Full sync: makes sure products exist, refreshes or resets the local sync-info map
        // depending on the cloud version, then syncs every entity kind in a fixed order.
        LogR.E(TAG, "syncAll with cloud version = ", cloudVersion);
        // An empty product table triggers a product sync first, and on success the method
        // re-enters; the table is then non-empty and this branch is skipped.
        if (AppDao.productDb().getAll().size() == 0) {
            syncAllProduct(new SuccessStatusCallback() {
                @Override
                public void onSuccess() {
                    syncAll(syncDataCallback, cloudVersion);
                }

                @Override
                public void onFailure(int code, String message) {
                    syncDataCallback.onFailure(code, message);
                }
            });
            return;
        }
        cloudCoreListener.getAccessToken((userid, token) -> {
            // Only version 2 stores cloud sync records; any other version clears the local map so
            // a later checkSync starts from an empty comparison.
            if (cloudVersion == 2) {
                getRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_SYNC_INFO, userid),
                        token,
                        response -> {
                            try {
                                if (response.isSuccessCode()) {
                                    // Parse errors and non-success responses are swallowed,
                                    // leaving the local map unchanged, and the entity sync below
                                    // runs in every case.
                                    ArrayList<SyncInfo> syncInfos = getJsonUtils().fromJson(response.getResult(),
                                            new TypeToken<ArrayList<SyncInfo>>() {
                                            }.getType());

                                    ArrayMap<String, SyncInfo> syncInfoMap = new ArrayMap<>();
                                    for (SyncInfo syncInfo : syncInfos) {
                                        syncInfoMap.put(syncInfo.getEntityId() + syncInfo.getEntity(), syncInfo);

                                    }
                                    AppDao.updateLocalSyncInfo(syncInfoMap);
                                }

                            } catch (Exception e) {

                            }
                            // The order is user extra, locations, groups, devices, scenarios,
                            // schedules, automations, IR data; the first failure ends the chain
                            // through the caller's onFailure.
                            syncEntities(new int[]{10, 3, 2, 1, 4, 5, 6, 8}, 0, syncDataCallback);
                        });

            } else {
                AppDao.updateLocalSyncInfo(new ArrayMap<String, SyncInfo>());
                syncEntities(new int[]{10, 3, 2, 1, 4, 5, 6, 8}, 0, syncDataCallback);
            }
        });

    }

    /**
     * Chains asynchronous syncs by index: each success starts the next code and the final success
     * reports overall success.
     */
    private void syncEntities(final int entities[],
                              final int index,

                              final SuccessStatusCallback successStatusCallback) {
        // A fresh callback per step captures the index, so for {10, 3} the step at index 0 syncs
        // 10, its success runs index 1 for 3, and index 2 equals the length and ends the chain.
        SuccessStatusCallback callback = new SuccessStatusCallback() {
            @Override
            public void onSuccess() {
                syncEntities(entities, index + 1, successStatusCallback);
            }

            @Override
            public void onFailure(int code, String message) {
                successStatusCallback.onFailure(code, message);
            }
        };
        // A null array fails with code -1 before any request is made.
        if (entities != null) {
            if (index < entities.length) {
                syncEntity(entities[index], callback);
            } else {
                successStatusCallback.onSuccess();
            }
        } else {
            // The first failing entity stops the chain, and its code and message are passed on
            // unchanged.
            successStatusCallback.onFailure(-1, "entities null");
        }
    }

    /**
     * Maps one entity code to the bulk sync for that kind, passing the callback through so the
     * caller's chain continues when it completes.
     */
    private void syncEntity(int entity,
                            SuccessStatusCallback successStatusCallback) {

        switch (entity) {
            case 255: {
                syncAllProduct(successStatusCallback);
                break;
            }
            case 3: {
                syncLocations(successStatusCallback);
                break;
            }
            case 2: {
                syncGroups(successStatusCallback);
                break;
            }
            case 1: {
                syncDevices(successStatusCallback);
                break;
            }
            case 10: {
                syncUserExtraData(successStatusCallback);
                break;
            }
            case 4: {
                syncScenarios(successStatusCallback);
                break;
            }
            case 5: {
                syncSchedules(successStatusCallback);
                break;
            }
            case 6: {
                syncAutomations(successStatusCallback);
                break;
            }
            case 8: {
                syncIrDatas(successStatusCallback);
                break;
            }
        }
    }

    public void handleNotifyStateMessage(int deviceId, BaseNotify notifyValue) {
    }

    /**
     * The three outcomes of checkSync; in each path exactly one of them is called, if the listener
     * is non-null.
     */
    public interface CheckSyncListener {
        public void onCheckSyncCompleted();

        /**
         * Called when the sync-info endpoint returns a non-success code, rather than onFailure.
         */
        public void onCloudIsNotYetUpdatedToV2();

        public void onFailure(int code, String message);
    }

}
