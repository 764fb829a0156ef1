/*
 * Declares storage for RogoDevice records. Writes take one device or a collection, deletion works
 * by object, by uuid or for all rows, and reads select by uuid, by mac, by hid or in full. Further
 * reads return IoTDevice or IoTControlInfo for all devices, one did, a lid or a gid.
 */
package rogo.iot.module.rogocore.dao.entity;

import java.util.Collection;
import java.util.List;

import rogo.iot.module.rogocore.define.entity.IoTControlInfo;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public interface DeviceDb {

    void insert(RogoDevice device);

    void insertAll(Collection<RogoDevice> devices);

    void delete(RogoDevice device);

    void clear();

    void deleteId(String uuid);

    List<RogoDevice> getAll();

    RogoDevice getByUuid(String uuid);

    RogoDevice getByMac(String mac);

    List<RogoDevice> getDevicesOfHub(String hid);

    List<IoTDevice> getAll_S();

    List<IoTControlInfo> getAllControlInfo();

    IoTControlInfo getControlInfo(String did);

    IoTDevice getByUuid_S(String uuid);

    List<IoTControlInfo> getLocationControlList_S(String lid);

    List<IoTDevice> getLocationDevices_S(String lid);

    List<IoTControlInfo> getGroupControlList_S(String gid);

    List<IoTDevice> getGroupDevices_S(String gid);
}
