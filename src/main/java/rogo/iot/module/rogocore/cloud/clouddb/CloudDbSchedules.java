/*
 * Sends schedule create, delete, update and fetch requests to the cloud for the current user and
 * mirrors successful results into the local schedule table through AppDao. Each method first waits
 * on getAccessToken for the user id and token, builds its URL from a CloudUrl template (write
 * calls add a notify path from fromAppId, endpoint and partnerId), then handles the response in a
 * callback. On a success code the local table is written before onSuccess is called; otherwise the
 * response goes to notifyError. Single-schedule writes also record a sync entry of kind 5 with the
 * schedule's uuid and updatedAt, and parsed server copies take their label from extraInfo when it
 * is present.
 */
package rogo.iot.module.rogocore.cloud.clouddb;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoSchedule;
import rogo.iot.module.rogocore.utils.LogR;

/**
 * Token, request, JSON and error helpers such as getAccessToken, postRequest, getJsonUtils and
 * notifyError are inherited through CloudDbAutomation, so this class only adds the schedule
 * endpoints.
 */
public abstract class CloudDbSchedules extends CloudDbAutomation {

    /**
     * Tag passed to LogR by syncSchedule.
     */
    private final String TAG = "CloudDbSchedules";

    public CloudDbSchedules(Context context) {
        super(context);
    }

    /**
     * Add a new schedule
     */
    public void addSchedule(RogoSchedule rogoSchedule, String fromAppId,
                            String endpoint,
                            String partnerId, RequestHttpCallback<RogoSchedule> addScheduleCallback) {
        // Everything below runs inside the token callback, so nothing is sent or stored until a
        // user id and access token are available.
        getAccessToken((userId, accessToken) -> {
            // The body's endpoint and location are overwritten from the app's own values; the
            // endpoint parameter only feeds the notify path appended to the URL.
            rogoSchedule.setEndpoint(getEnpoint());
            rogoSchedule.setLocationId(getAppLocationId());
            // The template's single placeholder takes the user id, and the notify query built from
            // fromAppId, endpoint and partnerId is appended after formatting.
            String url = String.format(CloudUrl.ROOTURL + CloudUrl.URL_ADD_SCHEDULE, userId)
                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);
            postRequest(url, accessToken, rogoSchedule, response -> {
                if (response.isSuccessCode()) {
                    // The row stored and the uuid and updatedAt recorded in the sync info come
                    // from the parsed response, not from the argument.
                    RogoSchedule schedule = getJsonUtils().fromJson(response.getResult(), RogoSchedule.class);
                    // Without extraInfo the label stays as parsed from the response.
                    if(schedule.getExtraInfo()!=null){
                        schedule.setLabel(schedule.getExtraInfo().getLabel());
                    }
                    AppDao.scheduleDb().insert(schedule);
                    // Kind 5 is the same sync kind every single-schedule path here uses, keyed by
                    // uuid with the server's updatedAt.
                    AppDao.updateSyncInfo(5, schedule.getUuid(), schedule.getUpdatedAt());
                    addScheduleCallback.onSuccess(schedule);
                } else {
                    // A failed response leaves the local table and sync info untouched.
                    notifyError(response, addScheduleCallback);
                }
            });
        });
    }

    /**
     * Delete a schedule
     */
    public void deleteSchedule(RogoSchedule rogoSchedule, String fromAppId,
                               String endpoint,
                               String partnerId,
                               RequestHttpCallback<RogoSchedule> deleteScheduleCallback) {
        getAccessToken((userId, accessToken) -> {
            // Delete URL is built the same way as the add URL: user id into the template, then the
            // notify path.
            String endUrl = String.format(CloudUrl.ROOTURL + CloudUrl.URL_DELETE_SCHEDULE, userId)
                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);
            // Only the schedule's uuid is sent as the request payload.
            deleteRequest(endUrl, accessToken, rogoSchedule.getUuid(),
                    response -> {
                        if (response.isSuccessCode()) {
                            // The local row and its sync entry are removed only after the server
                            // confirms, and the callback receives the argument itself.
                            AppDao.scheduleDb().delete(rogoSchedule);
                            AppDao.removeSyncInfo(5, rogoSchedule.getUuid());
                            deleteScheduleCallback.onSuccess(rogoSchedule);
                        } else {
                            notifyError(response, deleteScheduleCallback);
                        }
                    });
        });
    }

    /**
     * update a schedule
     */
    public void updateSchedule(RogoSchedule rogoSchedule, String fromAppId,
                               String endpoint,
                               String partnerId,
                               RequestHttpCallback<RogoSchedule> updateScheduleCallback) {
        // A null schedule returns without sending anything and reports onFailure(-1, "null").
        if (rogoSchedule != null) {
            getAccessToken((userId, accessToken) -> {
                String endUrl = String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_SCHEDULE, userId)
                        + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);
                postRequest(endUrl, accessToken, rogoSchedule, response -> {
                    if (response.isSuccessCode()) {
                        // Only the editable fields are copied onto the stored row, so the other
                        // local fields survive. If no local row exists for that uuid, the server
                        // copy is fetched and stored instead.
                        RogoSchedule schedule = AppDao.scheduleDb().get(rogoSchedule.getUuid());
                        if (schedule == null) {
                            // The callback passed on here receives the server copy that
                            // syncSchedule parses and stores, so the caller still gets onSuccess
                            // or an error.
                            syncSchedule(rogoSchedule.getUuid(), updateScheduleCallback);
                            return;
                        }
                        schedule.setLabel(rogoSchedule.getLabel());
                        schedule.setTime(rogoSchedule.getTime());
                        schedule.setWeekdays(rogoSchedule.getWeekdays());
                        schedule.setExtraInfo(rogoSchedule.getExtraInfo());
                        schedule.setCmd(rogoSchedule.getCmd());
                        schedule.setMode(rogoSchedule.getMode());
                        // updatedAt comes from the local clock at response time, not from the
                        // server response.
                        schedule.setUpdatedAt(getCurrentTimeUTC());
                        // The merged row is written back with insert, and the same timestamp goes
                        // into the sync info.
                        AppDao.scheduleDb().insert(schedule);
                        AppDao.updateSyncInfo(5, schedule.getUuid(), schedule.getUpdatedAt());
                        updateScheduleCallback.onSuccess(schedule);
                    } else {
                        notifyError(response, updateScheduleCallback);
                    }
                });
            });
        } else
            updateScheduleCallback.onFailure(-1, "null");
    }

    /**
     * Uploads the given schedule as a whole and stores it locally on success
     */
    public void updateScheduleCmd(RogoSchedule rogoSchedule, String fromAppId,
                                  String endpoint,
                                  String partnerId,
                                  RequestHttpCallback<RogoSchedule> updateScheduleCallback) {
        // A null schedule sends nothing and, unlike updateSchedule, calls neither onSuccess nor
        // onFailure.
        if (rogoSchedule != null) {
            getAccessToken((userId, accessToken) -> {
                String endUrl = String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_SCHEDULE, userId)
                        + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);
                // The argument is posted whole, so every field it carries is uploaded.
                postRequest(endUrl, accessToken, rogoSchedule, response -> {
                    if (response.isSuccessCode()) {
                        // On success the argument object itself is stamped with the local UTC time
                        // and stored as the local row.
                        rogoSchedule.setUpdatedAt(getCurrentTimeUTC());
                        AppDao.scheduleDb().insert(rogoSchedule);
                        AppDao.updateSyncInfo(5, rogoSchedule.getUuid(), rogoSchedule.getUpdatedAt());
                        updateScheduleCallback.onSuccess(rogoSchedule);
                    } else {
                        notifyError(response, updateScheduleCallback);
                    }
                });
            });
        }
    }

    /**
     * Changes the mode of a locally stored schedule
     */
    public void updateScheduleMode(String scheduleId, int mode, String fromAppId,
                                   String endpoint,
                                   String partnerId,
                                   RequestHttpCallback<RogoSchedule> updateScheduleCallback) {
        // An id missing from the local table sends nothing and reports onFailure(-1, "null").
        // Otherwise the stored row is sent whole with only its mode changed.
        RogoSchedule rogoSchedule = AppDao.scheduleDb().get(scheduleId);
        if (rogoSchedule != null) {
            // The mode is set on the loaded object before the request, so after a failed request
            // the in-memory object keeps the new mode while the stored row is unchanged.
            rogoSchedule.setMode(mode);
            getAccessToken((userId, accessToken) -> {
                String endUrl = String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_SCHEDULE, userId)
                        + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);
                postRequest(endUrl, accessToken, rogoSchedule, response -> {
                    if (response.isSuccessCode()) {
                        rogoSchedule.setUpdatedAt(getCurrentTimeUTC());
                        AppDao.scheduleDb().insert(rogoSchedule);
                        AppDao.updateSyncInfo(5, rogoSchedule.getUuid(), rogoSchedule.getUpdatedAt());
                        updateScheduleCallback.onSuccess(rogoSchedule);
                    } else {
                        notifyError(response, updateScheduleCallback);
                    }
                });
            });
        } else
            updateScheduleCallback.onFailure(-1, "null");
    }

    /**
     * Loads the stored schedule, converts the given time and weekdays with setTimeToUtc0 and
     * setWeekdaysToUtc0, uploads the whole row, and on success stamps, stores and records it like
     * updateScheduleMode; an unknown id reports onFailure(-1, "null") without a request.
     */
    public void updateScheduleTime(String scheduleId, int time, int[] weekday, final String fromAppId,
                                   String endpoint,
                                   String partnerId,
                                   final RequestHttpCallback<RogoSchedule> updateScheduleCallback) {
        RogoSchedule rogoSchedule = AppDao.scheduleDb().get(scheduleId);
        if (rogoSchedule != null) {
            rogoSchedule.setTimeToUtc0(time);
            // setWeekdaysToUtc0 is given the same time value along with the weekday array, and it
            // runs after the time itself has been set.
            rogoSchedule.setWeekdaysToUtc0(time, weekday);
            getAccessToken((userId, accessToken) -> {
                postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_SCHEDULE, userId)
                                + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId),
                        accessToken,
                        rogoSchedule,
                        response -> {
                            if (response.isSuccessCode()) {
                                rogoSchedule.setUpdatedAt(getCurrentTimeUTC());
                                AppDao.scheduleDb().insert(rogoSchedule);
                                AppDao.updateSyncInfo(5, rogoSchedule.getUuid(), rogoSchedule.getUpdatedAt());
                                updateScheduleCallback.onSuccess(rogoSchedule);
                            } else {
                                notifyError(response, updateScheduleCallback);
                            }
                        });
            });
        } else
            updateScheduleCallback.onFailure(-1, "null");
    }

    /**
     * Fetches every schedule of the user and replaces the local table with the result.
     */
    public void syncSchedules(final SuccessStatusCallback syncDataCallback) {
        getAccessToken((userId, accessToken) -> {
            getRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_ALL_SCHEDULES, userId), accessToken, response -> {
                if (response.isSuccessCode()) {
                     // The anonymous TypeToken subclass carries the generic
                     // ArrayList<RogoSchedule> type so Gson can build a list of schedules.
                     ArrayList<RogoSchedule> rogoSchedules = getJsonUtils().fromJson(response.getResult(), new TypeToken<ArrayList<RogoSchedule>>() {
                    }.getType());
                    for (RogoSchedule rogoSchedule:rogoSchedules) {
                        if(rogoSchedule.getExtraInfo()!=null){
                            rogoSchedule.setLabel(rogoSchedule.getExtraInfo().getLabel());
                        }
                    }
                    // Clearing before insertAll drops every local row missing from the server
                    // list. Sync info is not updated here, unlike the single-schedule paths.
                    AppDao.scheduleDb().clear();
                    AppDao.scheduleDb().insertAll(rogoSchedules);
                    syncDataCallback.onSuccess();
                } else {
                    notifyError(response, syncDataCallback);
                }
            });
        });
    }

    //region Sync from cloud

    public void syncSchedule(String scheduleId, RequestHttpCallback<RogoSchedule> syncScheduleCallback) {
        getAccessToken((userId, accessToken) -> {
            // This template takes the schedule id first and the user id second, and no notify path
            // is added.
            String url = String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_SCHEDULE, scheduleId, userId);
            getRequest(url, accessToken, response -> {
                if (response.isSuccessCode()) {
                    LogR.D(TAG, "syncSchedule success::" + scheduleId);
                    RogoSchedule schedule = getJsonUtils().fromJson(response.getResult(), RogoSchedule.class);
                    if(schedule.getExtraInfo()!=null){
                        schedule.setLabel(schedule.getExtraInfo().getLabel());
                    }
                    // Here the sync info is recorded before the row is inserted, the reverse of
                    // the order in addSchedule.
                    AppDao.updateSyncInfo(5, schedule.getUuid(), schedule.getUpdatedAt());
                    AppDao.scheduleDb().insert(schedule);
                    // A null callback is allowed on success, so the fetch can also be used only to
                    // refresh the local row.
                    if (syncScheduleCallback != null) {
                        syncScheduleCallback.onSuccess(schedule);
                    }
                } else {
                    LogR.D(TAG, "syncSchedule failure::" + scheduleId);
                    // On failure nothing is stored locally; the id is logged and the response
                    // passed to notifyError.
                    notifyError(response, syncScheduleCallback);
                }

            });
        });
    }

    //endregion
}
