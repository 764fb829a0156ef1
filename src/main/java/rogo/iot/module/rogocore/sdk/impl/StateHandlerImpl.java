/*
 * Answers state and sensor-log queries from the local AppDao store and passes device ping requests
 * to the service core. Reads go straight to AppDao, and pings are sent only through the service.
 * Device lookups for pings use AppDao's device table by uuid.
 */
package rogo.iot.module.rogocore.sdk.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDataLog;
import rogo.iot.module.rogocore.sdk.entity.IoTDataLog;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.sdk.handler.StateHandler;
import rogo.iot.module.rogocore.service.RogoServiceCore;

public class StateHandlerImpl implements StateHandler {
    private RogoServiceCore service;

    public StateHandlerImpl(RogoServiceCore service) {
        this.service = service;
    }

    @Override
    public IoTState getState(String uuid) {
        if (uuid != null) {
            return AppDao.getState(uuid);
        }

        return AppDao.getState(service.getAppLocationId());
    }

    @Override
    public HashMap<String, IoTState> getStates(Collection<String> uuids) {
        return AppDao.getStates(uuids);
    }

    @Override
    public void pingDeviceState(String uuid) {
        IoTDevice ioTDevice = AppDao.deviceDb().getByUuid_S(uuid);
        // An unknown uuid is ignored, so nothing is pinged.
        if (ioTDevice == null) {
            return;
        }

        service.pingDeviceState(ioTDevice, 15);
    }


    @Override
    public void pingDevicesAttrState(Collection<IoTDevice> ioTDevices, int[] attr) {
        service.pingDeviceAttributeState(ioTDevices, attr);
    }

    @Override
    public void pingLogSensorDevice(String id, int type) {
        if (type != 50)
            service.pingLogSensorDevice(AppDao.deviceDb().getByUuid_S(id), type, 15);
        else
            // log type 50 is pinged with a longer interval
            service.pingLogSensorDevice(AppDao.deviceDb().getByUuid_S(id), type, 60);
    }

    @Override
    public Collection<IoTDataLog> getLogs(String uuid, int type) {
        // Each stored RogoDataLog is copied into a new list typed as IoTDataLog, so callers get a
        // separate collection.
        Collection<RogoDataLog> iotDataLogs = AppDao.logSensorDb().getAll(uuid, type);
        ArrayList<IoTDataLog> rs = new ArrayList<>();
        for (IoTDataLog ds : iotDataLogs) {
            rs.add(ds);
        }
        return rs;
    }

    @Override
    public HashMap<String, IoTState> getDevicesStates(Collection<IoTDevice> ioTDevice) {
        return null;
    }

    @Override
    public IoTDataLog getCurrentLog(String uuid, int type) {
        IoTState ioTState = AppDao.getState(uuid);
        if (ioTState != null) {
            // The first entry of the sensor log info is used as the block number for the current
            // log. It is then looked up with getLog, so a missing state gives null.
            int currentBlog = ioTState.getLogSensorInfo(type)[0];
            return getLog(uuid, type, currentBlog);
        } else {
            return null;
        }


    }

    @Override
    public IoTDataLog getLog(String uuid, int type, int block) {
        return AppDao.logSensorDb().get(uuid, type, block);
    }
}
