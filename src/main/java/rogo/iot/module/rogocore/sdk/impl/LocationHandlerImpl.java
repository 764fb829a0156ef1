/*
 * Manages locations. The current location is the one whose id the service reports. Create, update
 * and delete go to the cloud API, and a successful request passes an ELC, ELU or ELD change with
 * the location's uuid and cid to the service. Update and delete first look up the location in the
 * local database; if it is missing, they fail at once with -1 and make no network call.
 */
package rogo.iot.module.rogocore.sdk.impl;

import java.util.Collection;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.EventChangeType;
import rogo.iot.module.rogocore.define.entity.RogoLocation;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;
import rogo.iot.module.rogocore.sdk.handler.LocationHandler;
import rogo.iot.module.rogocore.service.RogoServiceCore;

public class LocationHandlerImpl implements LocationHandler {
    private RogoServiceCore service;

    public LocationHandlerImpl(RogoServiceCore service) {
        this.service = service;
    }

    @Override
    public IoTLocation getCurrentLocation() {
        return AppDao.locationDb().get_S(service.getAppLocationId());
    }

    @Override
    public void createLocation(String label, String desc, RequestCallback<IoTLocation> successStatus) {
        // No id is set here; the uuid used afterwards comes from the server's response.
        RogoLocation location = new RogoLocation();
        location.setLabel(label);
        location.setDesc(desc);
        service.getCloudCoreApi().addLocation(location, service.getAppIdString(),
                service.getEndpoint(),
                service.getParnerId(),new RequestHttpCallback<RogoLocation>() {
            @Override
            public void onSuccess(RogoLocation rogoLocation) {
                service.fakeSystemNotification(rogoLocation.getUuid(), EventChangeType.ELC,rogoLocation.getCid());
                // Answers with the response converted by blind(), where the group handler reads
                // the record back from the database.
                successStatus.onSuccess(rogoLocation.blind());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                successStatus.onFailure(errorCode,message);
            }
        });
    }

    @Override
    public void updateLocation(String id, String newLabel, String newDesc, RequestCallback<IoTLocation> successStatus) {
        // The new label and description are set on the object returned by the database lookup, and
        // then that object is sent to the cloud.
        RogoLocation location = AppDao.locationDb().get(id);
        if(location != null){
            location.setLabel(newLabel);
            location.setDesc(newDesc);
            service.getCloudCoreApi().updateLocation(location, service.getAppIdString(),
                    service.getEndpoint(),
                    service.getParnerId(),new RequestHttpCallback<RogoLocation>() {
                        @Override
                        public void onSuccess(RogoLocation rogoLocation) {
                            service.fakeSystemNotification(rogoLocation.getUuid(), EventChangeType.ELU,rogoLocation.getCid());
                            successStatus.onSuccess(rogoLocation.blind());
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            successStatus.onFailure(errorCode,message);
                        }
                    });
        }else{
            // Reported synchronously with code -1; no request is sent.
            successStatus.onFailure(-1,"not found location in database");
        }
    }

    @Override
    public IoTLocation get(String id) {
        return AppDao.locationDb().get_S(id);
    }

    @Override
    public Collection<IoTLocation> getAll() {
        // Returns every stored location, with no filter on the current location.
        return AppDao.locationDb().getAll_S();
    }

    @Override
    public void delete(String id, RequestCallback<Boolean> successCallback) {
        // Only a location found locally can be deleted, because the cloud call takes the whole
        // entity, not just its id.
        RogoLocation location = AppDao.locationDb().get(id);
        if(location != null){
            service.getCloudCoreApi().deleteLocation(location, service.getAppIdString(),
                    service.getEndpoint(),
                    service.getParnerId(),new RequestHttpCallback<RogoLocation>() {
                        @Override
                        public void onSuccess(RogoLocation rogoLocation) {
                            service.fakeSystemNotification(rogoLocation.getUuid(), EventChangeType.ELD,rogoLocation.getCid());
                            successCallback.onSuccess(true);
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            successCallback.onFailure(errorCode,msg);
                        }
                    });
        }else{
            // Reported synchronously with code -1; no request is sent.
            successCallback.onFailure(-1,"location item is not exist in database");
        }
    }
}
