/*
 * Manages scenarios against the cloud and keeps AppDao.scenarioDb and the kind-4 sync info in step
 * with it. Each method gets tokens with getAccessToken, sends a request whose URL carries the
 * notify path built from fromAppId, endpoint and partnerId, and writes local data only after a
 * success code. Add and sync store the object parsed from the server reply, together with its
 * server updatedAt. The three update methods instead change the local row and stamp it with
 * getCurrentTimeUTC. updateScenario falls back to syncScenario when no local row exists, so the
 * two are linked.
 */
package rogo.iot.module.rogocore.cloud.clouddb;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoScenario;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.utils.LogR;

public abstract class CloudDbScenario extends CloudDbState {
    private final String TAG = "CloudDbScenario";

    public CloudDbScenario(Context mContext) {
        super(mContext);
    }

    /**
     * add rogoScenario to database
     * @param newRogoScenario  rogoScenario need to add
     * @param fromAppId
     * @param endpoint
     * @param partnerId
     * @param addScenarioCallback
     */
    public void addScenario(RogoScenario newRogoScenario, String fromAppId, String endpoint, String partnerId, final RequestHttpCallback<RogoScenario> addScenarioCallback ) {
        // Creates a scenario on the server and stores the server's version locally.
        getAccessToken((accessToken, authToken) -> {
            String url = CloudUrl.ROOTURL
                    + (String.format(CloudUrl.URL_ADD_SCENARIO, accessToken))
                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);

            postRequest(url, authToken, newRogoScenario, response -> {
                if (response.isSuccessCode()) {
                    // Logs the raw reply body before it is parsed.
                    LogR.D(TAG,"result add scenario::"+response.getResult());
                    RogoScenario rogoScenario = getJsonUtils().fromJson(response.getResult(), RogoScenario.class);
                    // Uuid and updatedAt come from the parsed reply, so the local row and its sync
                    // info match the server.
                    AppDao.updateSyncInfo(4, rogoScenario.getUuid(), rogoScenario.getUpdatedAt());
                    AppDao.scenarioDb().insert(rogoScenario);
                    addScenarioCallback.onSuccess(rogoScenario);

                } else {
                    notifyError(response, addScenarioCallback);
                }
            });
        });
    }

    /**
     * delete scenario by scenarioId
     * @param scenarioId scenarioID need to delete
     * @param fromAppId
     * @param endpoint
     * @param partnerId
     * @param deleteScenarioCallback
     */
    public void deleteScenario(String scenarioId, String fromAppId, String endpoint, String partnerId, final RequestHttpCallback<RogoScenario> deleteScenarioCallback) {
        // Requires a local row: it supplies the uuid for the request and is the object deleted and
        // passed to onSuccess. Without one, no request is made and the callback, if present, gets
        // onFailure(-1, ...).
        RogoScenario deletingRogoScenario = AppDao.scenarioDb().get(scenarioId);
        if (deletingRogoScenario != null) {
            getAccessToken((accessToken, authToken) -> {
                String url = CloudUrl.ROOTURL + (String.format(CloudUrl.URL_DELETE_SCENARIO, accessToken))
                        + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);

                // Unlike deleteIrData, no 400 tolerance applies here; every non-success code goes
                // to notifyError and the local row stays.
                deleteRequest(url, authToken, deletingRogoScenario.getUuid(), response -> {
                    if (response.isSuccessCode()) {
                        // The sync info is removed under the scenarioId argument, while the row
                        // removed is the one looked up by that id.
                        AppDao.removeSyncInfo(4, scenarioId);
                        AppDao.scenarioDb().delete(deletingRogoScenario);
                        if (deleteScenarioCallback != null) {
                            deleteScenarioCallback.onSuccess(deletingRogoScenario);
                        }
                    } else {
                        notifyError(response, deleteScenarioCallback);
                    }
                });
            });
        } else if (deleteScenarioCallback != null) {
            deleteScenarioCallback.onFailure(-1, "not found scenario in database");
        }
    }

    /**
     * update scenario from rogoScenarioUpdate
     *
     * @param rogoScenarioUpdate
     * @param fromAppId
     * @param endpoint
     * @param partnerId
     * @param updateScenarioCallback
     */
    public void updateScenario(RogoScenario rogoScenarioUpdate, String fromAppId, String endpoint, String partnerId, final RequestHttpCallback<RogoScenario> updateScenarioCallback) {
        // A null update object fails at once with code -1, and no request is sent.
        if (rogoScenarioUpdate != null) {
            getAccessToken((accessToken, authToken) -> {
                String url = CloudUrl.ROOTURL
                        + (String.format(CloudUrl.URL_UPDATE_SCENARIO, accessToken))
                        + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);

                postRequest(url, authToken, rogoScenarioUpdate, response -> {
                    if (response.isSuccessCode()) {
                        // The response body is not parsed. Instead, label, desc and cmds from the
                        // update are copied onto the local row with the same uuid. If no local row
                        // exists for that uuid, the server copy is fetched and stored instead.
                        RogoScenario rogoScenario = AppDao.scenarioDb().get(rogoScenarioUpdate.getUuid());
                        if (rogoScenario == null) {
                            // Returning here is what keeps the lines below from dereferencing a
                            // null row. The same callback is handed to syncScenario, so the caller
                            // receives the fetched server copy.
                            syncScenario(rogoScenarioUpdate.getUuid(), updateScenarioCallback);
                            return;
                        }
                        rogoScenario.setLabel(rogoScenarioUpdate.getLabel());
                        rogoScenario.setDesc(rogoScenarioUpdate.getDesc());
                        rogoScenario.setCmds(rogoScenarioUpdate.getCmds());
                        // The timestamp comes from the local clock, not the server. The sync info
                        // then records that local value.
                        rogoScenario.setUpdatedAt(getCurrentTimeUTC());
                        AppDao.updateSyncInfo(4, rogoScenario.getUuid(), rogoScenario.getUpdatedAt());
                        // Writes the modified row back after only label, desc, cmds and updatedAt
                        // were changed, so any other local fields are kept.
                        AppDao.scenarioDb().insert(rogoScenario);
                        updateScenarioCallback.onSuccess(rogoScenario);
                    } else {
                        notifyError(response, updateScenarioCallback);
                    }
                });
            });
        } else {
            updateScenarioCallback.onFailure(-1, "not found scenario in database");
        }
    }

    /**
     * update scenario information from scenarioId , label
     * @param scenarioId scenarioId need to update
     * @param label  label to update
     * @param fromAppId
     * @param endpoint
     * @param partnerId
     * @param updateScenarioCallback
     */
    public void updateScenarioInfo(String scenarioId, String label, String fromAppId, String endpoint, String partnerId, final RequestHttpCallback<RogoScenario> updateScenarioCallback) {
        // Only the label changes; the local row must exist first, or the callback gets
        // onFailure(-1, ...) with no request sent.
        RogoScenario rogoScenario = AppDao.scenarioDb().get(scenarioId);
        if (rogoScenario != null) {
            getAccessToken((accessToken, authToken) -> {
                // The request object carries just the uuid and the new label.
                RogoScenario requestScenario = new RogoScenario();
                requestScenario.setUuid(scenarioId);
                requestScenario.setLabel(label);
                String url = CloudUrl.ROOTURL
                        + (String.format(CloudUrl.URL_UPDATE_SCENARIO, accessToken))
                        + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);

                postRequest(url, authToken, requestScenario, response -> {
                    if (response.isSuccessCode()) {
                        // The captured local row is changed only after a success code, so a failed
                        // request leaves it as it was.
                        rogoScenario.setLabel(label);
                        rogoScenario.setUpdatedAt(getCurrentTimeUTC());
                        AppDao.scenarioDb().insert(rogoScenario);
                        AppDao.updateSyncInfo(4, rogoScenario.getUuid(), rogoScenario.getUpdatedAt());
                        updateScenarioCallback.onSuccess(rogoScenario);
                    } else {
                        notifyError(response, updateScenarioCallback);
                    }
                });

            });
        } else {
            updateScenarioCallback.onFailure(-1, "not found scenario in database");
        }
    }

    /**
     * update scenario commands
     * @param scenarioId  scenarioId need to update
     * @param cmds  cmds need to  be updated
     * @param fromAppId
     * @param endpoint
     * @param partnerId
     * @param updateScenarioCallback
     */
    public void updateScenarioCmd(String scenarioId, HashMap<String, IoTCmdExt> cmds, String fromAppId, String endpoint, String partnerId, final RequestHttpCallback<RogoScenario> updateScenarioCallback) {
        // Same pattern as updateScenarioInfo, but for the command map. The request carries the
        // uuid and cmds, and the local row takes the same cmds only on success.
        RogoScenario rogoScenario = AppDao.scenarioDb().get(scenarioId);
        if (rogoScenario != null) {
            getAccessToken((accessToken, authToken) -> {
                LogR.D(TAG, "updateScenarioCmd");
                RogoScenario requestScenario = new RogoScenario();
                requestScenario.setUuid(scenarioId);
                requestScenario.setCmds(cmds);
                String url = CloudUrl.ROOTURL
                        + (String.format(CloudUrl.URL_UPDATE_SCENARIO, accessToken))
                        + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);

                postRequest(url, authToken, requestScenario, response -> {
                    if (response.isSuccessCode()) {
                        // The same cmds map that was sent is set on the local row, and updatedAt
                        // is stamped from the local clock.
                        rogoScenario.setCmds(cmds);
                        rogoScenario.setUpdatedAt(getCurrentTimeUTC());
                        AppDao.scenarioDb().insert(rogoScenario);
                        AppDao.updateSyncInfo(4, rogoScenario.getUuid(), rogoScenario.getUpdatedAt());
                        updateScenarioCallback.onSuccess(rogoScenario);
                    } else {
                        notifyError(response, updateScenarioCallback);
                    }
                });
            });
        } else {
            updateScenarioCallback.onFailure(-1, "not found scenario in database");
        }
    }

    /**
     * get all scenarios from Server to local database
     * @param syncDataCallback
     */
    public void syncScenarios(final SuccessStatusCallback syncDataCallback) {
        // Replaces the whole local scenario table with the server's list; there is no special case
        // for 404, so any failure goes to notifyError.
        getAccessToken((accessToken, authToken) -> {
            String url = CloudUrl.ROOTURL + (String.format(CloudUrl.URL_GET_SCENARIOS, accessToken));
            getRequest(url, authToken, response -> {
                if (response.isSuccessCode()) {
                    ArrayList<RogoScenario> allRogoScenario = getJsonUtils().fromJson(response.getResult(), new TypeToken<ArrayList<RogoScenario>>() {
                    }.getType());
                    // Clearing before insertAll removes every local scenario that the server no
                    // longer returns.
                    AppDao.scenarioDb().clear();
                    AppDao.scenarioDb().insertAll(allRogoScenario);
                    syncDataCallback.onSuccess();
                } else {
                    notifyError(response, syncDataCallback);
                }

            });
        });

    }

    /**
     * sync rogoScenario by scenarioId
     * @param scenarioId
     * @param syncScenarioCallback
     */
    public void syncScenario(String scenarioId, final RequestHttpCallback<RogoScenario> syncScenarioCallback) {
        // Fetches one scenario and stores it with its server updatedAt. updateScenario also calls
        // this when the row is missing locally.
        getAccessToken((accessToken, authToken) -> {
            String url = CloudUrl.ROOTURL + (String.format(CloudUrl.URL_GET_SCENARIO, scenarioId, accessToken));
            getRequest(url, authToken, response -> {
                if (response.isSuccessCode()) {
                    RogoScenario rogoScenario = getJsonUtils().fromJson(response.getResult(), RogoScenario.class);
                    // Sync info and row are written before the callback, which may be null and is
                    // then skipped.
                    AppDao.updateSyncInfo(4, rogoScenario.getUuid(), rogoScenario.getUpdatedAt());
                    AppDao.scenarioDb().insert(rogoScenario);
                    if (syncScenarioCallback != null)
                        syncScenarioCallback.onSuccess(rogoScenario);
                } else {
                    notifyError(response, syncScenarioCallback);
                }
            });
        });
    }
}
