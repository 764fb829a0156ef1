/*
 * Manages groups. Create, update and delete go to the cloud API with the app id, endpoint and
 * partner id from the service. When a request succeeds, the handler passes the group's uuid and
 * cid to the service with the matching EGC, EGU or EGD change type before it answers the caller.
 * Reads come from the local database, and getAll is limited to the app's current location.
 */
package rogo.iot.module.rogocore.sdk.impl;

import java.util.Collection;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.EventChangeType;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogocore.sdk.handler.GroupHandler;
import rogo.iot.module.rogocore.service.RogoServiceCore;

public class GroupHandlerImpl implements GroupHandler {

    private RogoServiceCore service;

    public GroupHandlerImpl(RogoServiceCore service) {
        this.service = service;
    }

    @Override
    public void createGroup(String label, String desc, RequestCallback<IoTGroup> successStatus) {
        RogoGroup group = new RogoGroup();
        // A new group is always placed in the app's current location.
        group.setLocationId(service.getAppLocationId());
        group.setDesc(desc);
        group.setLabel(label);
        service.getCloudCoreApi().addGroup(group, service.getAppIdString(), service.getEndpoint(), service.getParnerId(), new RequestHttpCallback<RogoGroup>() {
            @Override
            public void onSuccess(RogoGroup rogoGroup) {
                // The change is passed to the service before the group is read back, and the
                // caller receives the local database copy, not the response object.
                service.fakeSystemNotification(rogoGroup.getUuid(), EventChangeType.EGC,rogoGroup.getCid());
                successStatus.onSuccess(AppDao.groupDb().get_S(rogoGroup.getUuid()));
            }

            @Override
            public void onFailure(int errorCode, String message) {
                successStatus.onFailure(errorCode,message);
            }
        });
    }


    @Override
    public void updateGroup(String id, String newLabel, String newDesc, RequestCallback<IoTGroup> successStatus) {
        service.getCloudCoreApi().updateGroupInfo(id, newLabel, newDesc,
                service.getAppIdString(),
                service.getEndpoint(),
                service.getParnerId(), new RequestHttpCallback<RogoGroup>() {
                    @Override
                    public void onSuccess(RogoGroup rogoGroup) {
                        service.fakeSystemNotification(rogoGroup.getUuid(), EventChangeType.EGU,rogoGroup.getCid());
                        // The updated group is read back from the local database by the uuid in
                        // the response.
                        successStatus.onSuccess(AppDao.groupDb().get_S(rogoGroup.getUuid()));
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        successStatus.onFailure(errorCode,message);
                    }
                });
    }

    @Override
    public IoTGroup get(String id) {
        // Reads only from the local database; no cloud request is made.
        return AppDao.groupDb().get_S(id);
    }

    @Override
    public Collection<IoTGroup> getAll() {
        return AppDao.groupDb().getByLocation_S(service.getAppLocationId());
    }

    @Override
    public void delete(String id, RequestCallback<Boolean> successCallback) {
        service.getCloudCoreApi().deleteGroup(id, service.getAppIdString(), service.getEndpoint(), service.getParnerId(), new RequestHttpCallback<RogoGroup>() {
            @Override
            public void onSuccess(RogoGroup rogoGroup) {
                // The server's group object is used only for the notification; the caller just
                // gets true.
                service.fakeSystemNotification(rogoGroup.getUuid(), EventChangeType.EGD,rogoGroup.getCid());
                successCallback.onSuccess(true);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                successCallback.onFailure(errorCode,message);
            }
        });
    }

}
