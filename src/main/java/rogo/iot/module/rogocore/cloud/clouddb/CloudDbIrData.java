/*
 * Talks to the cloud about IR data and data logs, and keeps the local IR table (AppDao.irDb) in
 * step with it. Every request first gets an access token and an auth token through getAccessToken.
 * It then builds a URL from CloudUrl.ROOTURL plus a formatted path and sends it with the base
 * class's postRequest, getRequest or deleteRequest. Local rows and sync info are written only
 * inside the response handler, after the server reply arrives. Errors go back through notifyError
 * or the callback's onFailure.
 */
package rogo.iot.module.rogocore.cloud.clouddb;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDataLog;
import rogo.iot.module.rogocore.define.entity.RogoIrData;
import rogo.iot.module.rogocore.utils.LogR;

public abstract class CloudDbIrData extends CloudDbBase {
    private final String TAG = "CloudDbIrData";

    public CloudDbIrData(Context mContext) {
        super(mContext);
    }

    public void addIrData() {
    }

    public void updateIrData() {
    }

    /**
     * Posts newLog to the sensor-log endpoint and reports only success or failure; nothing is
     * written locally.
     */
    public void updateDataLog(RogoDataLog newLog, final SuccessStatusCallback successStatusCallback) {
        getAccessToken((accessToken, authToken) -> {
            String url = CloudUrl.ROOTURL + (String.format(CloudUrl.URL_UPDATE_SENSORLOG, accessToken));
            postRequest(url, authToken, newLog, response -> {
                if (response.isSuccessCode()) {
                    successStatusCallback.onSuccess();
                } else {
                    successStatusCallback.onFailure(response.getCodeResponse(), response.getResult());
                }
            });
        });
    }

    /**
     * Fetches the logs for uuidDevice, but the reply body is only written to the debug log and is
     * not parsed or stored before onSuccess is called.
     */
    public void syncDataLogs(String uuidDevice, final SuccessStatusCallback successStatusCallback) {
        getAccessToken((accessToken, authToken) -> {
            String url = CloudUrl.ROOTURL + (String.format(CloudUrl.URL_GET_SENSORLOG, uuidDevice, accessToken));
            getRequest(url, authToken, response -> {
                if (response.isSuccessCode()) {
                    LogR.D(TAG, "syncDataLogs", response.getResult());
                    successStatusCallback.onSuccess();
                } else {
                    successStatusCallback.onFailure(response.getCodeResponse(), response.getResult());
                }
            });
        });

    }


    /**
     * delete an IR data
     *
     * @param uuidIrData
     */
    public void deleteIrData(String uuidIrData, String fromAppId, String endpoint, String partnerId, final RequestHttpCallback<RogoIrData> deleteIrDataCallback) {
        // The local row is read before any request because the same object is later deleted
        // locally and handed to onSuccess. If no row exists, no request is sent and the callback
        // gets onFailure(-1, "null").
        RogoIrData deletingIrData = AppDao.irDb().get(uuidIrData);
        if (deletingIrData != null) {
            getAccessToken((accessToken, authToken) -> {
                String url = CloudUrl.ROOTURL + (String.format(CloudUrl.URL_DELETE_IRDATA, accessToken))
                        + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);

                // The IR data uuid is sent as the body of the delete request, and notify
                // parameters are appended to the URL.
                deleteRequest(url, authToken, uuidIrData, response -> {
                    // a 400 response is treated as already deleted on the server
                    if (response.isSuccessCode() || response.getCodeResponse() == 400) {
                        // Local cleanup runs in this order: the kind-8 sync info entry (the one
                        // syncIrData records), the row itself, then the assistant-sync check, and
                        // only then the callback.
                        AppDao.removeSyncInfo(8, uuidIrData);
                        AppDao.irDb().delete(deletingIrData);
                        checkNeedRequestSyncGoogleAsssitant();
                        if (deleteIrDataCallback != null) {
                            deleteIrDataCallback.onSuccess(deletingIrData);
                        }
                    } else {
                        notifyError(response, deleteIrDataCallback);
                    }
                });
            });

        } else {
            if (deleteIrDataCallback != null)
                deleteIrDataCallback.onFailure(-1, "null");
        }
    }

    /**
     * syncIrDatas irdatas on Server to Local
     */
    public void syncIrDatas(final SuccessStatusCallback syncDataCallback) {
        // Replaces the whole local IR table with the server's list.
        getAccessToken((accessToken, authToken) -> {
            String url = CloudUrl.ROOTURL + (String.format(CloudUrl.URL_GET_IRDATAS, accessToken));
            getRequest(url, authToken, response -> {
                if (response.isSuccessCode()) {

                    ArrayList<RogoIrData> allIrDataSync = getJsonUtils().fromJson(response.getResult(), new TypeToken<ArrayList<RogoIrData>>() {
                    }.getType());

                    // Clearing before insertAll makes the local table an exact copy of the reply,
                    // so rows the server no longer returns are dropped.
                    AppDao.irDb().clear();
                    AppDao.irDb().insertAll(allIrDataSync);
                    syncDataCallback.onSuccess();
                } else if (response.getCodeResponse() == 404) {
                    // A 404 counts as success but skips the clear and insert, so existing local
                    // rows are kept.
                    syncDataCallback.onSuccess();
                } else {
                    notifyError(response, syncDataCallback);
                }

            });
        });

    }

    /**
     * Fetches one IR data item, records its server updatedAt as kind-8 sync info, stores the row,
     * and passes the parsed object to the callback if one was given.
     */
    public void syncIrData(String uuidIrData, final RequestHttpCallback<RogoIrData> syncDeviceCallback) {
        getAccessToken((accessToken, authToken) -> {
            LogR.D(TAG, "syncIrData", uuidIrData);
            String url = CloudUrl.ROOTURL + (String.format(CloudUrl.URL_GET_IRDATA, uuidIrData, accessToken));
            getRequest(url, authToken, response -> {
                if (response.isSuccessCode()) {
                    LogR.D(TAG, "syncIrData:Success", uuidIrData);
                    RogoIrData irData = getJsonUtils().fromJson(response.getResult(), RogoIrData.class);
                    AppDao.updateSyncInfo(8, uuidIrData, irData.getUpdatedAt());
                    AppDao.irDb().insert(irData);
                    if (syncDeviceCallback != null) {
                        syncDeviceCallback.onSuccess(irData);
                    }
                } else {
                    LogR.D(TAG, "syncIrData:Failure", response.getResult());
                    notifyError(response, syncDeviceCallback);
                }
            });
        });
    }
}
