/*
 * Declares storage for RogoAutomation records. Writes take one record or a collection, and
 * deletion works by object, by id, by device id or for all rows. Reads select by id, by device id,
 * by device id with an event code, by an array of device ids, or by lid. The _S reads return
 * IoTAutomation, and getAll_T returns IoTAutoBase.
 */
package rogo.iot.module.rogocore.dao.entity;

import java.util.Collection;
import java.util.List;

import rogo.iot.module.rogocore.define.entity.RogoAutomation;
import rogo.iot.module.rogocore.sdk.entity.IoTAutoBase;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomation;

public interface AutomationDb {

    void insert(RogoAutomation data);

    void insertAll(Collection<RogoAutomation> dataList);

    void delete(RogoAutomation data);

    void clear();

    void deleteId(String id);

    void deleteByDeviceId(String did);

    RogoAutomation get(String id);

    List<RogoAutomation> getByDeviceId(String did);

    RogoAutomation getByDeviceIdAndEventType(String did, int event);

    List<RogoAutomation> getByListDeviceIds(String[] did);

    List<RogoAutomation> getAll();

    List<RogoAutomation> getAll(String lid);

    IoTAutomation get_S(String id);

    List<IoTAutomation> getAll_S();

    List<IoTAutomation> getAll_S(String lid);

    List<IoTAutomation> getByDeviceId_S(String did);

    List<IoTAutomation> getByListDeviceIds_S(String[] did);

    List<IoTAutoBase> getAll_T(String lid);
}
