/*
 * Handles groups the same way the device layer handles devices. Each method gets a token, calls a
 * group endpoint, and on a success code updates AppDao's group table, sync-info kind 2 and group
 * state before calling back; other responses go to notifyError. Delete and update work only on
 * groups already stored locally, and fail with code -1 otherwise. syncGroups replaces the whole
 * group table, while syncGroup and addGroup insert a single group.
 */
package rogo.iot.module.rogocore.cloud.clouddb;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoGroup;

/**
 * Top of the cloud-database chain shown here, extending the device layer with group operations.
 */
public abstract class CloudDbGroup extends CloudDbDevice {
    private final String TAG = "CloudDbGroup";

    public CloudDbGroup(Context context) {
        super(context);
    }

    /**
     * The reply is parsed as a single group. Its state is loaded before the row is inserted, while
     * syncGroup does these two steps the other way round.
     */
    public void addGroup(final RogoGroup newRogoGroup, String fromAppId, String endpoint, String partnerId,
                         final RequestHttpCallback<RogoGroup> addGroupCallback) {
        getAccessToken((token, accessToken) ->
                postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_ADD_GROUP, token)
                                + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId), accessToken,
                        newRogoGroup, response -> {
                                if (response.isSuccessCode()) {
                                    RogoGroup rogoGroup = getJsonUtils().fromJson(response.getResult(), RogoGroup.class);
                                    AppDao.updateSyncInfo(2, rogoGroup.getUuid(), rogoGroup.getUpdatedAt());
                                    AppDao.loadGroupState(rogoGroup);
                                    AppDao.groupDb().insert(rogoGroup);
                                    addGroupCallback.onSuccess(rogoGroup);
                                } else
                                    notifyError(response, addGroupCallback);
                        }));

    }

    /**
     * Unlike deleteDevice, only a success code counts as deleted; a 400 goes to notifyError. The
     * callback must not be null, because the unknown-group path calls it directly.
     */
    public void deleteGroup(final String uuidGroup, String fromAppId, String endpoint, String partnerId,
                            final RequestHttpCallback<RogoGroup> deleteGroupCallback) {
        final RogoGroup groupIot = AppDao.groupDb().get(uuidGroup);
        if (groupIot != null) {
            getAccessToken((token, accessToken) ->
                    deleteRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_DELETE_GROUP, token)
                                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId), accessToken,
                            groupIot.getUuid(), response -> {
                                    if (response.isSuccessCode()) {
                                        // Cleanup removes the kind-2 sync info, the group row and
                                        // the stored state under the group's uuid.
                                        AppDao.removeSyncInfo(2, uuidGroup);
                                        AppDao.groupDb().delete(groupIot);
                                        AppDao.removeStateId(groupIot.getUuid());
                                        deleteGroupCallback.onSuccess(groupIot);
                                    } else
                                        notifyError(response, deleteGroupCallback);
                            }));
        } else
            deleteGroupCallback.onFailure(-1, "groupIot null");
    }

    /**
     * Both label and desc are sent and applied locally as given, including null values. updatedAt
     * comes from the local UTC clock.
     */
    public void updateGroupInfo(final String uuid, final String label, final String desc, final String fromAppId,
                                String endpoint, final String partnerId, final RequestHttpCallback<RogoGroup> updateGroupCallback) {
        final RogoGroup rogoGroup = AppDao.groupDb().get(uuid);
        if (rogoGroup != null) {
            getAccessToken((token, accessToken) ->
                    postRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_UPDATE_GROUP, token)
                                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId), accessToken,
                            new RogoGroup(uuid, label, desc), response -> {
                                    if (response.isSuccessCode()) {
                                        rogoGroup.setLabel(label);
                                        rogoGroup.setDesc(desc);
                                        rogoGroup.setUpdatedAt(getCurrentTimeUTC());
                                        AppDao.updateSyncInfo(2, rogoGroup.getUuid(), rogoGroup.getUpdatedAt());
                                        AppDao.groupDb().insert(rogoGroup);
                                        updateGroupCallback.onSuccess(rogoGroup);
                                    } else
                                        notifyError(response, updateGroupCallback);
                            }));
        } else
            updateGroupCallback.onFailure(-1, "rogoGroup null");
    }

    /**
     * Unlike syncDevices, there is no in-flight guard, so overlapping calls each clear and refill
     * the table. State is loaded only after all groups have been inserted.
     */
    public void syncGroups(final SuccessStatusCallback syncDataCallback) {
        getAccessToken((token, accessToken) ->
                getRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_USER_GROUPS, token), accessToken,
                        response -> {
                                if (response.isSuccessCode()) {
                                    ArrayList<RogoGroup> rogoGroups = getJsonUtils().fromJson(response.getResult(), new TypeToken<ArrayList<RogoGroup>>() {
                                    }.getType());
                                    AppDao.groupDb().clear();
                                    AppDao.groupDb().insertAll(rogoGroups);

                                    for (RogoGroup rogoGroup : rogoGroups) {
                                        AppDao.loadGroupState(rogoGroup);
                                    }
                                    syncDataCallback.onSuccess();
                                } else
                                    notifyError(response, syncDataCallback);
                        }));

    }

    /**
     * The uuid and token are formatted into the URL in that order. A null callback is skipped on
     * success but still passed to notifyError on failure.
     */
    public void syncGroup(String uuid, final RequestHttpCallback<RogoGroup> syncGroupCallback) {
        getAccessToken((token, accessToken) ->
                getRequest(String.format(CloudUrl.ROOTURL + CloudUrl.URL_GET_GROUP, uuid, token), accessToken,
                        response -> {
                            if (response.isSuccessCode()) {
                                RogoGroup rogoGroup = getJsonUtils().fromJson(response.getResult(), RogoGroup.class);
                                AppDao.updateSyncInfo(2, rogoGroup.getUuid(), rogoGroup.getUpdatedAt());
                                AppDao.groupDb().insert(rogoGroup);
                                AppDao.loadGroupState(rogoGroup);
                                if (syncGroupCallback != null)
                                    syncGroupCallback.onSuccess(rogoGroup);
                            } else {
                                notifyError(response, syncGroupCallback);
                            }
                        }));
    }

}
