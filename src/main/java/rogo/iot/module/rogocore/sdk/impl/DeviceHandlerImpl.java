/*
 * Reads devices from the local database, limited to the app's current location or to a group, and
 * sends changes through the cloud API or the service. Results are reported through
 * RequestCallback. After a label update succeeds, the caller receives the locally stored device,
 * and an EDU change is passed to the service for that device.
 */
package rogo.iot.module.rogocore.sdk.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.EventChangeType;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.handler.DeviceHandler;
import rogo.iot.module.rogocore.service.RogoServiceCore;
import rogo.iot.module.rogocore.utils.LogR;

public class DeviceHandlerImpl implements DeviceHandler {

    private RogoServiceCore service;

    public DeviceHandlerImpl(RogoServiceCore service) {
        this.service = service;
    }

    @Override
    public void updateDeviceLabel(String id, String newLabel, HashMap<Integer,String> newLablesEndpoint, RequestCallback<IoTDevice> successStatusCallback) {
        // Sends both the device label and the per-endpoint labels in one cloud request, together
        // with the app id, endpoint and partner id from the service.
        service.getCloudCoreApi().updateDeviceInfo(id, newLabel, newLablesEndpoint,
                service.getAppIdString(),
                service.getEndpoint(),
                service.getParnerId(), new RequestHttpCallback<RogoDevice>() {
                    @Override
                    public void onSuccess(RogoDevice rogoDevice) {
                        // The device returned to the caller is read from the local database using
                        // the uuid in the server's response, not taken from the response object.
                        successStatusCallback.onSuccess(AppDao.deviceDb().getByUuid(rogoDevice.getUuid()));
                        // Passes 1 as the last argument, where the group and location handlers
                        // pass the cid from the response.
                        service.fakeSystemNotification(rogoDevice.getUuid(), EventChangeType.EDU,1L);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        successStatusCallback.onFailure(errorCode,message);
                    }
                });
    }

    @Override
    public IoTDevice get(String id) {
        return AppDao.deviceDb().getByUuid_S(id);
    }

    @Override
    public Collection<IoTDevice> getAll() {
        LogR.E("DeviceHandlerImpl","getAll",service.getAppLocationId());
        return AppDao.deviceDb().getLocationDevices_S(service.getAppLocationId());
    }

    @Override
    public Collection<IoTDevice> getByGroup(String groupId) {
        return AppDao.deviceDb().getGroupDevices_S(groupId);
    }

    @Override
    public Collection<IoTDevice> getByControlable() {
        // Filters getAll, so only devices in the current location are considered; an empty
        // location gives an empty list.
        Collection<IoTDevice> listDevices = getAll();
        ArrayList<IoTDevice> listControlableDevice = new ArrayList<>();
        for(IoTDevice device : listDevices){
            if(device.isControlable())
                listControlableDevice.add(device);
        }
        return listControlableDevice;
    }


    @Override
    public void delete(String id, RequestCallback<Boolean> successCallback) {
        // The deleted device is not passed on; success is reported as true.
        service.deleteDevice(id, false, new RequestCallback<RogoDevice>() {
            @Override
            public void onSuccess(RogoDevice deviceItem) {
                successCallback.onSuccess(true);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                successCallback.onFailure(errorCode,message);
            }
        });
    }

    @Override
    public void forceDelete(String id, RequestCallback<IoTDevice> requestCallback) {
        // Makes the same service call with the same false flag as delete; the only difference is
        // that success is reported as null.
        service.deleteDevice(id, false, new RequestCallback<RogoDevice>() {
            @Override
            public void onSuccess(RogoDevice deviceItem) {
                requestCallback.onSuccess(null);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                requestCallback.onFailure(errorCode,message);
            }
        });
    }


}
