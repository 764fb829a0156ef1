/*
 * Adds, updates, deletes and syncs user locations against the cloud, mirroring each server result
 * into AppDao.locationDb. The methods share one piece of state, the app location id read by
 * getAppLocationId and set by setAppLocationId, which getInstanceLocation resolves to a local row.
 * addLocation sets that id when no current location resolves, and deleteLocation clears it when
 * the current location is deleted. Each successful write records the server's updatedAt as kind-3
 * sync info. addLocation and both sync methods also call AppDao.loadLocationState for the
 * locations they store.
 */
package rogo.iot.module.rogocore.cloud.clouddb;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoLocation;
import rogo.iot.module.rogocore.utils.LogR;

public abstract class CloudDbLocation extends CloudDbGroup {
    private final String TAG = "CloudDbRogo";

    public CloudDbLocation(Context mContext) {
        super(mContext);
    }

    /**
     * Looks up the stored app location id in the local table. The result is null when the table
     * has no row for that id.
     */
    public RogoLocation getInstanceLocation() {
        LogR.D(TAG, "getInstanceLocation::" + getAppLocationId());
        return AppDao.locationDb().get(getAppLocationId());
    }

    /**
     * add new RogoLocation to database
     *
     * @param newRogoLocation
     * @param fromAppId
     * @param endpoint
     * @param partnerId
     * @param addLocationCallback
     */
    public void addLocation(RogoLocation newRogoLocation, String fromAppId, String endpoint, String partnerId, final RequestHttpCallback<RogoLocation> addLocationCallback) {
        // The notify path built from fromAppId, endpoint and partnerId is appended after the
        // formatted add path.
        getAccessToken((accessToken, authToken) -> {
            String url = CloudUrl.ROOTURL
                    + (String.format(CloudUrl.URL_ADD_LOCATION, accessToken))
                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);

            postRequest(url, authToken, newRogoLocation, response -> {
                if (response.isSuccessCode()) {

                    // The stored object is parsed from the server reply, not taken from
                    // newRogoLocation, so its uuid and updatedAt are the server's values.
                    RogoLocation rogoLocation = getJsonUtils().fromJson(response.getResult(), RogoLocation.class);
                    // Makes the new location the app location whenever none currently resolves.
                    // This covers both a first location and a stored id whose row is gone.
                    if (getInstanceLocation() == null) {
                        setAppLocationId(rogoLocation.getUuid());
                    }
                    // Sync info, the row and the location state are all written before onSuccess,
                    // so the callback sees a fully stored location.
                    AppDao.updateSyncInfo(3, rogoLocation.getUuid(), rogoLocation.getUpdatedAt());
                    AppDao.locationDb().insert(rogoLocation);
                    AppDao.loadLocationState(rogoLocation);
                    addLocationCallback.onSuccess(rogoLocation);
                } else {
                    notifyError(response, addLocationCallback);
                }
            });
        });
    }

    /**
     * update RogoLocation from database
     *
     * @param rogoLocationUpdate  RogoLocation need to update
     * @param fromAppId
     * @param endpoint
     * @param partnerId
     * @param updateLocationCallback
     */
    public void updateLocation(RogoLocation rogoLocationUpdate, String fromAppId, String endpoint, String partnerId, final RequestHttpCallback<RogoLocation> updateLocationCallback) {

        // Unlike addLocation, this neither reloads location state nor touches the app location id;
        // it only refreshes the row and its sync info from the reply.
        getAccessToken((accessToken, authToken) -> {
            String url = CloudUrl.ROOTURL
                    + (String.format(CloudUrl.URL_UPDATE_LOCATION, accessToken))
                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);

            postRequest(url, authToken, rogoLocationUpdate, response -> {
                if (response.isSuccessCode()) {
                    RogoLocation newRogoLocation = getJsonUtils().fromJson(response.getResult(), RogoLocation.class);
                    AppDao.updateSyncInfo(3, newRogoLocation.getUuid(), newRogoLocation.getUpdatedAt());
                    AppDao.locationDb().insert(newRogoLocation);
                    updateLocationCallback.onSuccess(newRogoLocation);
                } else {
                    notifyError(response, updateLocationCallback);
                }
            });

        });
    }

    /**
     * delete RogoLocation form database
     *
     * @param rogoLocation
     * @param fromAppId
     * @param endpoint
     * @param partnerId
     * @param deleteLocationCallback
     */
    public void deleteLocation(RogoLocation rogoLocation, String fromAppId, String endpoint, String partnerId, final RequestHttpCallback<RogoLocation> deleteLocationCallback) {
        getAccessToken((accessToken, authToken) -> {
            String url = CloudUrl.ROOTURL
                    + (String.format(CloudUrl.URL_DELETE_LOCATION, accessToken))
                    + CloudUrl.getPathNotify(fromAppId, endpoint, partnerId);

            // Only the uuid is sent. On success the caller's object, not a fresh lookup, is
            // deleted locally.
            deleteRequest(url, authToken, rogoLocation.getUuid(), response -> {
                if (response.isSuccessCode()) {
                    AppDao.locationDb().delete(rogoLocation);
                    // Clears the app location id when it points at the deleted location, so
                    // getInstanceLocation stops resolving to a removed row. The null check comes
                    // first because getAppLocationId can be null.
                    if (getAppLocationId() != null && getAppLocationId().equals(rogoLocation.getUuid()))
                        setAppLocationId(null);
                    // Removes the location's state id and its kind-3 sync info so no stale entries
                    // outlive the row.
                    AppDao.removeStateId(rogoLocation.getUuid());
                    AppDao.removeSyncInfo(3, rogoLocation.getUuid());
                    deleteLocationCallback.onSuccess(rogoLocation);
                } else {
                    notifyError(response, deleteLocationCallback);
                }
            });
        });
    }

    /**
     * sync all rogolocations to local database
     *
     * @param syncDataCallback
     */
    public void syncLocations(final SuccessStatusCallback syncDataCallback) {
        // Replaces all local locations with the server's list and then loads state for each one.
        // The app location id is not changed here.
        getAccessToken((accessToken, authToken) -> {
            String url = CloudUrl.ROOTURL + (String.format(CloudUrl.URL_GET_USER_LOCATIONS, accessToken));
            getRequest(url, authToken, response -> {
                if (response.isSuccessCode()) {
                    ArrayList<RogoLocation> groups = getJsonUtils().fromJson(response.getResult(), new TypeToken<ArrayList<RogoLocation>>() {
                    }.getType());

                    // Clearing first drops any local location that is not in the reply.
                    AppDao.locationDb().clear();
                    AppDao.locationDb().insertAll(groups);

                    for (RogoLocation tmpG : groups) {
                        AppDao.loadLocationState(tmpG);
                    }
                    if (syncDataCallback != null)
                        syncDataCallback.onSuccess();

                } else {
                    notifyError(response, syncDataCallback);
                }

            });
        });

    }

    /**
     * sync RogoLocation by locationId to local
     *
     * @param locationId
     * @param syncLocationCallback
     */
    public void syncLocation(String locationId, final RequestHttpCallback<RogoLocation> syncLocationCallback) {
        // Fetches one location by id, stores it with its sync info and state, and calls the
        // callback if one was given.
        getAccessToken((accessToken, authToken) -> {
            String url = CloudUrl.ROOTURL + (String.format(CloudUrl.URL_GET_ITEM_LOCATION, locationId, accessToken));
            getRequest(url, authToken, response -> {
                if (response.isSuccessCode()) {
                    RogoLocation rogoLocation = getJsonUtils().fromJson(response.getResult(), RogoLocation.class);
                    AppDao.updateSyncInfo(3, rogoLocation.getUuid(), rogoLocation.getUpdatedAt());
                    AppDao.locationDb().insert(rogoLocation);
                    AppDao.loadLocationState(rogoLocation);
                    if (syncLocationCallback != null)
                        syncLocationCallback.onSuccess(rogoLocation);
                } else {
                    notifyError(response, syncLocationCallback);
                }
            });
        });
    }

}
