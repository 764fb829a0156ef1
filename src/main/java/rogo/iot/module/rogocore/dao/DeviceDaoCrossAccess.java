/*
 * Looks a device up by uuid through AppDao's device table.
 */
package rogo.iot.module.rogocore.dao;

import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public class DeviceDaoCrossAccess {
    public static IoTDevice getDevice(String uuid) {
        return AppDao.deviceDb().getByUuid_S(uuid);
    }
}
